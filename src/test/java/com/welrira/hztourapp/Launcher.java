package com.welrira.hztourapp;

import android.app.Activity;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): the stub server, then MainActivity as Android starts it, printing each
 * screen reached. -Dtaps=id,list:row,... taps in order; -Dtype=id=text,... fills each field on the
 * first screen that has it, before the tap there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() {
        AppDriver.boot();
        Activity screen = AppDriver.launch();
        int n = 0;
        show(screen, n++);
        Deque<Activity> back = new ArrayDeque<>();
        List<String> typing = new ArrayList<>(Arrays.asList(System.getProperty("type", "").split(",")));
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) continue;
            for (Iterator<String> it = typing.iterator(); it.hasNext(); ) {
                String typed = it.next();
                int eq = typed.indexOf('=');
                if (eq > 0 && AppDriver.view(screen, typed.substring(0, eq)) != null) {
                    AppDriver.type(screen, typed.substring(0, eq), typed.substring(eq + 1));
                    it.remove();
                }
            }
            System.out.println(">> tap " + tap);
            if (tap.contains(":")) AppDriver.clickRow(screen, tap.substring(0, tap.indexOf(':')), Integer.parseInt(tap.substring(tap.indexOf(':') + 1)));
            else AppDriver.click(screen, tap);
            Activity next = AppDriver.next(screen);
            if (next != null) {
                back.push(screen);
                screen = next;
            }
            while (screen.isFinishing() && !back.isEmpty()) screen = back.pop();
            show(screen, n++);
        }
    }

    private static void show(Activity screen, int n) {
        AppDriver.settle(2500);
        System.out.println(AppDriver.describe(screen));
        File png = new File("target/screens/" + n + "-" + screen.getClass().getSimpleName() + ".png");
        AppDriver.png(screen, png);
        System.out.println("(screen written to " + png + ")");
    }
}
