package com.welrira.hztourapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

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
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The app's start (README): the stub server, then MainActivity as Android starts it, printing each
 * screen reached. -Dtaps=id,list:row,list:more,text:label,... taps in order (list:more is the
 * load-more footer, text:label the first view showing that text; views of an open pop-up or dialog
 * count too; back is the back key); -Dtype=id=text,... fills each field on the first screen that shows it, before the tap
 * there (an id given twice fills the next such screen too; sms:<mobile> types the SMS code the stub
 * server sent to that mobile).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() {
        AppDriver.boot();
        Activity screen = AppDriver.launch();
        Deque<Activity> back = new ArrayDeque<>();
        screen = follow(screen, back);
        int n = 0;
        show(screen, n++);
        List<String> typing = new ArrayList<>(Arrays.asList(System.getProperty("type", "").split(",")));
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) continue;
            List<String> filled = new ArrayList<>();
            for (Iterator<String> it = typing.iterator(); it.hasNext(); ) {
                String typed = it.next();
                int eq = typed.indexOf('=');
                String field = eq > 0 ? typed.substring(0, eq) : "";
                View input = eq > 0 && !filled.contains(field) ? AppDriver.view(screen, field) : null;
                if (input != null && input.isShown()) {
                    String text = typed.substring(eq + 1);
                    // sms:<mobile> is the code the stub server's SMS stand-in last sent to that mobile
                    if (text.startsWith("sms:")) text = StubServer.smsCode(text.substring(4));
                    if (text == null) continue;
                    AppDriver.type(screen, field, text);
                    filled.add(field);
                    it.remove();
                }
            }
            System.out.println(">> tap " + tap);
            int colon = tap.indexOf(':');
            if (tap.equals("back")) {
                // the back key, as a device sends it: the screen's key handling, then onBackPressed
                screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                AppDriver.idle();
            } else if (tap.startsWith("text:")) AppDriver.clickText(screen, tap.substring(5));
            else if (colon < 0) AppDriver.click(screen, tap);
            else if (tap.endsWith(":more")) AppDriver.loadMore(screen, tap.substring(0, colon));
            else AppDriver.clickRow(screen, tap.substring(0, colon), Integer.parseInt(tap.substring(colon + 1)));
            screen = follow(screen, back);
            show(screen, n++);
        }
    }

    /** Follows the screens started meanwhile, and goes back (with its result) past a finished one. */
    private static Activity follow(Activity screen, Deque<Activity> back) {
        for (int i = 0; i < 6; i++) {
            AppDriver.settle(1500);
            Intent asked = shadowOf(screen).peekNextStartedActivity();
            if (asked != null && (asked.getComponent() == null
                    || !asked.getComponent().getPackageName().equals(screen.getPackageName()))) {
                // another app is asked for (a browser, the dialler, the map app): say so and stay
                shadowOf(screen).getNextStartedActivity();
                System.out.println("(asks another app: " + asked.getAction() + " " + asked.getData()
                        + (asked.getPackage() != null ? " in " + asked.getPackage() : "") + ")");
                continue;
            }
            Activity next = AppDriver.next(screen);
            if (next != null) {
                back.push(screen);
                screen = next;
            } else if (screen.isFinishing() && !back.isEmpty()) {
                Activity done = screen;
                screen = back.pop();
                try {
                    shadowOf(screen).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                } catch (RuntimeException notStartedForResult) {
                    // an ordinary start: nothing to hand back
                }
            } else {
                break;
            }
        }
        return screen;
    }

    private static String toast;

    private static void show(Activity screen, int n) {
        String latest = ShadowToast.getTextOfLatestToast();
        if (latest != null && !latest.equals(toast)) System.out.println("(toast: " + latest + ")");
        toast = latest;
        System.out.println(AppDriver.describe(screen));
        File png = new File("target/screens/" + n + "-" + screen.getClass().getSimpleName() + ".png");
        AppDriver.png(screen, png);
        System.out.println("(screen written to " + png + ")");
    }
}
