package com.welrira.hztourapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Bundle;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.vellavia.appbase.utils.SharedPreferenceUtils;
import com.welrira.hztourapp.activities.guards.LoginActivity;
import com.welrira.hztourapp.activities.guards.RegistActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Test helper: starts the stub server and drives the app the way Android would (launcher activity,
 * window focus, the started activities followed), and reads back what the screen shows.
 */
public class AppDriver {

    public static final double LAT = 30.2590, LNG = 120.1500;

    /** Starts the stub server (once per JVM) and gives the device a location fix in Hangzhou. */
    public static void boot() {
        StubServer.start();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location l = new Location(provider);
            l.setLatitude(LAT);
            l.setLongitude(LNG);
            l.setTime(System.currentTimeMillis());
            shadowOf(lm).setLastKnownLocation(provider, l);
        }
    }

    private static int members;

    /** Registers a new member through RegistActivity, then signs it in; returns its mobile. */
    public static String signInNewMember() {
        String mobile = String.format("139%08d", (System.currentTimeMillis() * 10 + members++) % 100000000);
        Context app = RuntimeEnvironment.getApplication();
        Activity regist = start(RegistActivity.class, new Intent(app, RegistActivity.class));
        type(regist, "phone_et", mobile);
        click(regist, "sendmsm_btn");
        if (!waitFor(() -> StubServer.smsCode(mobile) != null)) throw new AssertionError("no SMS code");
        type(regist, "verifiedcode_et", StubServer.smsCode(mobile));
        type(regist, "resetpassword_et1", "pw123456");
        type(regist, "resetpassword_et2", "pw123456");
        click(regist, "submit_btn");
        if (!waitFor(regist::isFinishing)) throw new AssertionError("not registered");
        signIn(mobile, "pw123456");
        return mobile;
    }

    /** Signs in through LoginActivity (sent from an order screen, so it only finishes afterwards). */
    public static void signIn(String mobile, String password) {
        Context app = RuntimeEnvironment.getApplication();
        Bundle bundler = new Bundle();
        bundler.putString("statu", "hotelorder");
        Activity login = start(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("Bundler", bundler));
        type(login, "phone_et", mobile);
        type(login, "password_et", password);
        click(login, "submit_btn");
        if (!waitFor(() -> !"".equals(SharedPreferenceUtils.getParam(app, "Id", "")))) throw new AssertionError("not signed in");
        while (shadowOf(login).getNextStartedActivity() != null) {
            // the screens registration and sign-in started are not the caller's to follow
        }
    }

    /** Starts an activity with the intent its caller sends, visible and focused, as Android does. */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        activity.onWindowFocusChanged(true);
        idle();
        return activity;
    }

    /** Starts a screen while every API call fails (HTTP 503); returns it once it has toasted 网络异常. */
    public static <T extends Activity> T startInOutage(Class<T> cls, Intent intent) {
        StubServer.setDown(true);
        try {
            T screen = start(cls, intent);
            if (!waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()))) throw new AssertionError("no 网络异常");
            return screen;
        } finally {
            StubServer.setDown(false);
        }
    }

    /** The launcher: MainActivity, its splash delay, then the screen it enters. */
    public static Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        Activity splash = start(MainActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        return next(splash);
    }

    /** The activity that {@code from} started last (null if none), started as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) return null;
        try {
            return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper on, its clock keeping pace with real time (delayed posts run as on a device). */
    private static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper until the condition holds (Volley answers on its own threads). */
    public static boolean waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            tick();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Lets pending requests answer for a while (the launcher, which has no condition to wait on). */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            tick();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public static int id(String name) {
        Context c = RuntimeEnvironment.getApplication();
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }

    /** The view with that id name on the screen, or else in its open pop-up window or dialog. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V view(Activity activity, String idName) {
        View v = activity.getWindow().getDecorView().findViewById(id(idName));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (v == null && popup != null && popup.isShowing()) v = popup.getContentView().findViewById(id(idName));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (v == null && dialog != null && dialog.isShowing()) v = dialog.findViewById(id(idName));
        return (V) v;
    }

    public static void click(Activity activity, String idName) {
        View v = view(activity, idName);
        if (v == null) throw new AssertionError("no view " + idName + " on " + activity.getClass().getSimpleName());
        v.performClick();
        idle();
    }

    /** Taps data row {@code row} of a list (header rows are not counted). */
    public static void clickRow(Activity activity, String listId, int row) {
        AdapterView<?> list = view(activity, listId);
        int pos = row + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
        View v = list.getAdapter().getView(pos, null, list);
        list.performItemClick(v, pos, list.getAdapter().getItemId(pos));
        idle();
    }

    /** Taps the first visible view that shows this text (e.g. a map marker's title). */
    public static void clickText(Activity activity, String text) {
        View v = withText(activity.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("nothing shows " + text + " on " + activity.getClass().getSimpleName());
        v.performClick();
        idle();
    }

    private static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps a list's load-more footer (its last footer row). */
    public static void loadMore(Activity activity, String listId) {
        ListView list = view(activity, listId);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        idle();
    }

    public static void type(Activity activity, String idName, String text) {
        EditText e = view(activity, idName);
        e.setText(text);
    }

    /** The texts of the visible TextViews, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof AdapterView) return;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** The texts of each data row of a list, as its adapter draws them. */
    public static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        if (list.getAdapter() == null) return out;
        int from = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        int to = list.getAdapter().getCount() - (list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0);
        for (int i = from; i < to; i++) {
            out.add(String.join(" | ", texts(list.getAdapter().getView(i, null, list))));
        }
        return out;
    }

    public static List<AdapterView<?>> lists(View v) {
        List<AdapterView<?>> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof AdapterView) out.add((AdapterView<?>) v);
        else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(lists(g.getChildAt(i)));
        }
        return out;
    }

    /** What the screen shows: activity, title, texts and list rows. */
    public static String describe(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        StringBuilder sb = new StringBuilder();
        sb.append("== ").append(activity.getClass().getSimpleName()).append(" — ").append(activity.getTitle()).append('\n');
        for (String t : texts(decor)) sb.append("  ").append(t).append('\n');
        for (AdapterView<?> list : lists(decor)) {
            String name = list.getId() > 0 ? activity.getResources().getResourceEntryName(list.getId()) : "list";
            if (list instanceof ListView) {
                for (int i = 0; i < ((ListView) list).getHeaderViewsCount(); i++) {
                    List<String> header = texts(list.getAdapter().getView(i, null, list));
                    if (!header.isEmpty()) sb.append("  [").append(name).append(":header] ").append(String.join(" | ", header)).append('\n');
                }
            }
            List<String> rows = rows(list);
            for (int i = 0; i < rows.size(); i++) sb.append("  [").append(name).append(':').append(i).append("] ").append(rows.get(i)).append('\n');
        }
        return sb.toString();
    }

    /** Draws the screen into a PNG file (real pixels where Robolectric's native graphics runs). */
    public static void png(Activity activity, File file) {
        View decor = activity.getWindow().getDecorView();
        int w = Math.max(1, decor.getWidth()), h = Math.max(1, decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            System.out.println("(no PNG: " + e + ")");
        }
    }
}
