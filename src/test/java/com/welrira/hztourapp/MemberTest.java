/*
 * Exercises sign-in, registration, password reset, Weibo sign-in and the personal centre's screens
 * against StubServer. Results are read from toasts, from started intents and from the values the
 * app writes through SharedPreferenceUtils. Member state lives under keys such as Id, phone,
 * cussex, headpic, thridid and logstatu. Several tests clear Id to sign the member out without
 * using the UI. The helpers do three jobs: they open a screen by clicking an entry and requiring
 * the next activity's exact class, they fill SMS-code forms with the code StubServer recorded for
 * a mobile, and they read preferences with an empty-string default.
 */
package com.welrira.hztourapp;

import static com.welrira.hztourapp.AppDriver.click;
import static com.welrira.hztourapp.AppDriver.type;
import static com.welrira.hztourapp.AppDriver.view;
import static com.welrira.hztourapp.AppDriver.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.net.inch.android.hztour.R;

import com.android.http.RequestManager;
import com.android.volley.RequestQueue;
import com.vellavia.appbase.utils.SharedPreferenceUtils;
import com.welrira.hztourapp.activities.guards.LoginActivity;
import com.welrira.hztourapp.activities.guards.MyHidenActivity;
import com.welrira.hztourapp.activities.guards.RegistActivity;
import com.welrira.hztourapp.activities.guards.ResetPwdActivity;
import com.welrira.hztourapp.activities.plays.MakeOrderActivity;
import com.welrira.hztourapp.activities.routes.RouteCreateActivity;
import com.welrira.hztourapp.activities.strategies.StrategyEditActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Issue 11: sign-in, registration, password reset and the personal centre, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    /**
     * The application context used for intents and preferences. Values written through it stay
     * visible to every activity in the same test.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Counter mixed into generated mobiles, so two registrations within the same millisecond still
     * get different numbers.
     */
    private static int mobiles;

    @Before
    public void boot() {
        AppDriver.boot();
    }

    @Test
    public void registerFromLoginThenSignIn() {
        Activity regist = open(login("main"), "regist_btn", RegistActivity.class);
        // Builds "137" plus eight zero-padded digits from (millis * 10 + counter) mod 100000000.
        // For example, with millis ending in 2345678 and a counter of 3: 23456780 + 3 gives
        // 23456783, so the mobile is 13723456783.
        String mobile = String.format("137%08d", (System.currentTimeMillis() * 10 + mobiles++) % 100000000);
        askCode(regist, mobile, "pw123456");
        // A finished registration leads on to a LoginActivity, where the new credentials are used.
        Activity login = AppDriver.next(regist);
        assertTrue(login instanceof LoginActivity);
        type(login, "phone_et", mobile);
        type(login, "password_et", "pw123456");
        click(login, "submit_btn");
        // The login screen finishing is the success signal. With statu "main", the next activity
        // is the personal centre.
        assertTrue(waitFor(login::isFinishing));
        Activity centre = AppDriver.next(login);
        assertTrue(centre instanceof PersonCenterActivity);
        assertEquals(mobile, text(centre, "usename"));
        assertEquals(mobile, pref("phone"));
        // A newly registered member is stored with cussex "1", and its headpic is an uploaded file
        // URL on the server.
        assertEquals("1", pref("cussex"));
        assertTrue(pref("headpic").startsWith("http://api.example/app/upload/"));
        assertFalse(pref("Id").isEmpty());
    }

    @Test
    public void signInContinuesWhereTheUserWasSent() {
        String mobile = AppDriver.signInNewMember();
        // Each statu decides which screen opens after sign-in. "hotelorder" and "spotorder" open
        // none.
        assertEquals(PersonCenterActivity.class.getName(), started(signInFrom(mobile, "main")));
        assertEquals(RouteCreateActivity.class.getName(), started(signInFrom(mobile, "route")));
        assertEquals(StrategyEditActivity.class.getName(), started(signInFrom(mobile, "strategy")));
        Activity tour = signInFrom(mobile, "SurroundTourDetailActivity");
        // peekNextStartedActivity leaves the intent in place, so started(tour) can still take it
        // afterwards.
        Intent order = shadowOf(tour).peekNextStartedActivity();
        assertEquals(MakeOrderActivity.class.getName(), started(tour));
        Bundle b = order.getBundleExtra("Bundle");
        // The pid, pname and price given by signInFrom are passed on in the order form's "Bundle"
        // extra.
        assertEquals("7 周边游 199", b.getString("pid") + " " + b.getString("pname") + " " + b.getString("price"));
        assertNull(started(signInFrom(mobile, "hotelorder")));
        assertNull(started(signInFrom(mobile, "spotorder")));
    }

    @Test
    public void emptyMobileAndWrongPasswordShowTheScreensMessage() {
        Activity login = login("main");
        // The empty-mobile toast is read at once, without waitFor, so it appears synchronously on
        // submit.
        click(login, "submit_btn");
        assertEquals("手机号不为空", ShadowToast.getTextOfLatestToast());
        type(login, "phone_et", "13800000000");
        type(login, "password_et", "not-the-password");
        click(login, "submit_btn");
        assertTrue(waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A failed sign-in keeps the login screen open and leaves Id empty.
        assertFalse(login.isFinishing());
        assertEquals("", pref("Id"));
    }

    @Test
    public void resetPasswordThenSignInWithTheNewOne() {
        // Registration and reset send the password in the request body, never in a URL.
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        RequestManager.getInstance().getRequestQueue().addRequestFinishedListener(
                (RequestQueue.RequestFinishedListener<Object>) r -> asked.add(r.getUrl()));
        String mobile = AppDriver.signInNewMember();
        // Clearing Id signs the member out in preferences, so the reset flow runs as it would for
        // a signed-out user.
        SharedPreferenceUtils.setParam(app, "Id", "");
        Activity reset = open(login("main"), "resetpwd_tv", ResetPwdActivity.class);
        askCode(reset, mobile, "newpw789");
        Activity login = AppDriver.next(reset);
        type(login, "phone_et", mobile);
        type(login, "password_et", "pw123456");
        click(login, "submit_btn");
        // Once the reset has run, the old password must be refused.
        assertTrue(waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        type(login, "password_et", "newpw789");
        click(login, "submit_btn");
        assertTrue(waitFor(login::isFinishing));
        assertFalse(pref("Id").isEmpty());
        String urls = String.join("\n", asked);
        assertTrue(urls, urls.contains("newRegister") && urls.contains("resetPwd"));
        // Neither password may appear in any recorded request URL; the joined URLs serve as the
        // failure message.
        assertFalse(urls, urls.contains("pw123456") || urls.contains("newpw789"));
    }

    @Test
    public void weiboSignInStoresTheMember() {
        Activity login = login("main");
        click(login, "micro_blog_iv");
        // Weibo sign-in is judged done once the login screen has started another activity, not by
        // the screen finishing.
        assertTrue(waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        Activity centre = AppDriver.next(login);
        assertTrue(centre instanceof PersonCenterActivity);
        assertEquals("SinaWeibo用户", text(centre, "usename"));
        // The thridid key is written exactly as spelled here, holding the Weibo user's id.
        assertEquals("SinaWeibo-user", pref("thridid"));
        String id = pref("Id");
        assertFalse(id.isEmpty());
        // Signing in again finds the member registered the first time.
        SharedPreferenceUtils.setParam(app, "Id", "");
        Activity again = login("main");
        click(again, "micro_blog_iv");
        assertTrue(waitFor(() -> shadowOf(again).peekNextStartedActivity() != null));
        assertEquals(id, pref("Id"));
        // While the sign-in is pending (logstatu "1") the centre registers by the stored third-party id.
        SharedPreferenceUtils.setParam(app, "Id", "");
        SharedPreferenceUtils.setParam(app, "logstatu", "1");
        AppDriver.start(PersonCenterActivity.class, new Intent(app, PersonCenterActivity.class));
        assertTrue(waitFor(() -> !pref("Id").isEmpty()));
        assertEquals(id, pref("Id"));
    }

    @Test
    public void personalCentreShowsTheMemberAndOpensItsEntries() {
        String mobile = AppDriver.signInNewMember();
        Activity centre = open(AppDriver.launch(), "user_iv", PersonCenterActivity.class);
        assertEquals(mobile, text(centre, "usename"));
        ImageView avatar = view(centre, "tit_imv");
        // The avatar counts as loaded once its drawable no longer comes from the default
        // R.mipmap.head resource.
        assertTrue(waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.mipmap.head));
        // entries and screens are parallel arrays: clicking entries[i] must start screens[i].
        String[] entries = {"makeorder", "myhide", "travalline", "mystrategy", "content", "online", "about", "tit_imv"};
        Class<?>[] screens = {MyOrdersList.class, MyHidenActivity.class, MyTravailLineActicity.class, MyStrategyList.class,
                PersonCOntentActivity.class, PersonOnLineActivity.class, PersonCAbuobtActivity.class, OnesMessageActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(centre, entries[i]);
            // started removes the intent it returns, so each loop step sees only the click it just
            // made. The entry's id names the failing case.
            assertEquals(entries[i], screens[i].getName(), started(centre));
        }
    }

    @Test
    public void signOutClearsThePrefsAndHomeAsksToSignIn() {
        AppDriver.signInNewMember();
        Activity home = AppDriver.launch();
        Activity centre = open(home, "user_iv", PersonCenterActivity.class);
        click(centre, "unlogin");
        // Sign-out finishes the centre at once and starts LoginActivity, leaving Id empty.
        assertTrue(centre.isFinishing());
        assertEquals(LoginActivity.class.getName(), started(centre));
        assertEquals("", pref("Id"));
        click(home, "user_iv");
        // The home screen, still open, now sends its user icon to LoginActivity with statu "main".
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("main", next.getBundleExtra("Bundler").getString("statu"));
    }

    @Test
    public void profileChangesAreHeldByTheServer() throws Exception {
        String mobile = AppDriver.signInNewMember();
        Activity profile = open(AppDriver.start(PersonCenterActivity.class, new Intent(app, PersonCenterActivity.class)),
                "tit_imv", OnesMessageActivity.class);
        click(profile, "rel_sex");
        // totakephoto in the sex popup is the choice that stores cussex "0", which is later shown
        // as 女.
        popup("totakephoto");
        assertTrue(waitFor(() -> "0".equals(pref("cussex"))));

        Activity nick = open(profile, "rel_nickname", ChangeNickNameActivity.class);
        type(nick, "putval", "湖畔行者");
        click(nick, "btn_save");
        assertTrue(waitFor(nick::isFinishing));
        // After the nickname screen finishes, the next activity is a profile screen, and it
        // already shows the new name.
        profile = AppDriver.next(nick);
        assertEquals("湖畔行者", text(profile, "nickname"));

        // The avatar: pick from the gallery, crop, upload.
        click(profile, "rel_tophoto");
        // cometoChe starts a gallery pick for a result. The result is fed back by hand below.
        popup("cometoChe");
        File photo = new File(app.getCacheDir(), "DCIM-1.jpg");
        byte[] original = png(300, 200);
        Files.write(photo.toPath(), original);
        Uri picked = Uri.parse("content://media/external/images/media/1");
        // Registers a provider for the "media" authority. It answers any query with one row
        // holding the photo's path, using whatever columns the app asked for.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() { // the gallery's media store
            public Cursor query(Uri u, String[] columns, String w, String[] a, String o) {
                MatrixCursor row = new MatrixCursor(columns);
                row.addRow(new Object[]{photo.getPath()});
                return row;
            }
            public boolean onCreate() { return true; }
            public String getType(Uri u) { return "image/jpeg"; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String w, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String w, String[] a) { return 0; }
        });
        // Returns the pick result with the content URI. The app must resolve it through the
        // provider above to the file path.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        // The crop request reads the picked file itself, given as a file URI.
        assertEquals(Uri.fromFile(photo), crop.getData());
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The crop writes to its own output file, so the picked picture is never overwritten.
        assertNotEquals(photo, cropped);
        byte[] square = png(400, 400);
        // No crop app runs here, so the test writes the cropped square to the requested output,
        // creating its folder first, and then returns the crop result.
        cropped.getParentFile().mkdirs();
        Files.write(cropped.toPath(), square);
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        // The upload is done once headpic points into the server's upload/head/ folder.
        assertTrue(waitFor(() -> pref("headpic").contains("upload/head/")));
        assertArrayEquals(original, Files.readAllBytes(photo.toPath()));

        // Signed in again, the server's member carries all three changes.
        SharedPreferenceUtils.setParam(app, "headpic", null);
        SharedPreferenceUtils.setParam(app, "Id", "");
        AppDriver.signIn(mobile, "pw123456");
        Activity again = AppDriver.start(OnesMessageActivity.class, new Intent(app, OnesMessageActivity.class));
        assertEquals("湖畔行者", text(again, "nickname"));
        assertEquals("女", text(again, "sex"));
        // The file served at headpic must be the cropped square, byte for byte, not the original.
        try (InputStream in = new URL(pref("headpic")).openStream()) {
            assertArrayEquals(square, in.readAllBytes());
        }
    }

    @Test
    public void feedbackContactAndAbout() {
        AppDriver.signInNewMember();
        Activity centre = AppDriver.start(PersonCenterActivity.class, new Intent(app, PersonCenterActivity.class));
        Activity about = open(centre, "about", PersonCAbuobtActivity.class);
        assertTrue(waitFor(() -> text(about, "loadabout").contains("杭州旅游指南为来杭游客提供")));
        Activity online = open(centre, "online", PersonOnLineActivity.class);
        // The online-contact page is recognised by a leading text anywhere in its window.
        assertTrue(AppDriver.texts(online.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("如有问题或建议")));
        type(online, "contens", "湖边想多些座椅");
        type(online, "email", "13912340000");
        click(online, "sub_btn");
        // StubServer.feedback returns what the server stored for that contact, which shows the
        // submission arrived.
        assertTrue(waitFor(() -> "湖边想多些座椅".equals(StubServer.feedback("13912340000"))));
        Activity feedback = open(centre, "content", PersonCOntentActivity.class);
        type(feedback, "contens", "断桥的指示牌不清楚");
        type(feedback, "email", "visitor.example");
        click(feedback, "sub_btn");
        // An e-mail without "@" is refused at once with this toast, and the screen stays open.
        assertEquals("您输入错误的邮箱，请重新输入!!", ShadowToast.getTextOfLatestToast());
        type(feedback, "email", "visitor@mail.example");
        click(feedback, "sub_btn");
        assertTrue(waitFor(feedback::isFinishing));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // After a successful submission, the feedback screen goes back to the personal centre.
        assertEquals(PersonCenterActivity.class.getName(), started(feedback));
    }

    @Test
    public void aboutFailingOnTheNetworkClosesItsDialogWithAMessage() {
        // With the server down the about page's request fails. The finally block brings the server
        // back up so later tests are not affected.
        StubServer.setDown(true);
        try {
            AppDriver.start(PersonCAbuobtActivity.class, new Intent(app, PersonCAbuobtActivity.class));
            assertTrue(waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast())));
            // The loading dialog must be closed, not left spinning, once the error toast has been
            // shown.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            StubServer.setDown(false);
        }
    }

    private Activity login(String statu) {
        // Starts LoginActivity with statu as the only entry of its "Bundler" extra.
        Bundle bundler = new Bundle();
        bundler.putString("statu", statu);
        return AppDriver.start(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("Bundler", bundler));
    }

    /** Signs in from a LoginActivity sent with this statu (and a tour's pid, pname, price). */
    private Activity signInFrom(String mobile, String statu) {
        Bundle bundler = new Bundle();
        bundler.putString("statu", statu);
        bundler.putString("pid", "7");
        bundler.putString("pname", "周边游");
        bundler.putString("price", "199");
        Activity login = AppDriver.start(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("Bundler", bundler));
        while (shadowOf(login).getNextStartedActivity() != null) ;
        type(login, "phone_et", mobile);
        type(login, "password_et", "pw123456");
        click(login, "submit_btn");
        // statu is the failure message, naming the case that did not finish.
        assertTrue(statu, waitFor(login::isFinishing));
        return login;
    }

    /** The class name of the activity {@code from} started last, or null. */
    private static String started(Activity from) {
        // getNextStartedActivity removes the intent it returns, so a second call will not return
        // it. It returns null when none is pending.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Asks for an SMS code on a RegistActivity or ResetPwdActivity, then submits code and password. */
    private static void askCode(Activity screen, String mobile, String password) {
        type(screen, "phone_et", mobile);
        click(screen, "sendmsm_btn");
        // Waits for StubServer to hold a code for this mobile and for the sent toast, so the code
        // read next exists.
        assertTrue(waitFor(() -> StubServer.smsCode(mobile) != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        type(screen, "verifiedcode_et", StubServer.smsCode(mobile));
        type(screen, "resetpassword_et1", password);
        type(screen, "resetpassword_et2", password);
        click(screen, "submit_btn");
        // The screen finishing is the only success signal; a rejected code or password would make
        // the wait fail.
        assertTrue(waitFor(screen::isFinishing));
    }

    private static Activity open(Activity from, String entry, Class<?> screen) {
        // Requires the exact class, so a subclass of the expected screen also fails.
        click(from, entry);
        Activity next = AppDriver.next(from);
        assertEquals(screen, next.getClass());
        return next;
    }

    private static void popup(String idName) {
        // Looks up the button by its id name inside the latest popup window the application
        // showed, clicks it, and runs pending work.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        window.getContentView().findViewById(AppDriver.id(idName)).performClick();
        AppDriver.idle();
    }

    private static String text(Activity activity, String idName) {
        return ((TextView) view(activity, idName)).getText().toString();
    }

    private String pref(String key) {
        // Missing keys read as "", the same as an empty value. The cast assumes the key holds a
        // String.
        return (String) SharedPreferenceUtils.getParam(app, key, "");
    }

    private static byte[] png(int w, int h) throws Exception {
        // Encodes an all-black w by h PNG. Its bytes let files be compared exactly.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
