/*
 * Drives the app through account and user-centre tasks under Robolectric as a user would, by
 * tapping views found by id or text, typing and waiting for named activities, against a TestServer
 * whose sent codes and stored data the tests read back. Journeys supplies starting points (the
 * login screen, the main screen as a given account or child) and shared steps such as passing the
 * verification check. Tests that change an account use their own seed accounts, and checks that a
 * change persisted log out and in again so the shown values come from the server. WeChat's answer
 * is simulated through the WeChat SDK's message channel, and native graphics mode makes drawn
 * bitmaps such as the QR code hold real pixels.
 */
package com.belvitia.lelstudent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.activity.SweepAddActivity;
import com.belvitia.lelstudent.launch.AppDriver;
import com.belvitia.lelstudent.launch.PhoneWeChat;
import com.belvitia.lelstudent.testing.Journeys;
import com.belvitia.lelstudent.testing.TestServer;
import com.belvitia.lelstudent.utils.lelConsts;
import com.melvivik.lelstudent.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The account and the user centre, done as a person does them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountJobsTest {
    /** Seed accounts that only these tests change (password lel123456): Amy has no child, Ben one, Cat's password is reset. */
    private static final String AMY = "13800000002";
    /**
     * Only newChildProfileIsCreatedAndChosen logs in as BEN.
     */
    private static final String BEN = "13800000003";
    /**
     * Both reset tests use CAT; the wrong-code test only requests a code and never logs in, so
     * their order does not affect each other.
     */
    private static final String CAT = "13800000004";

    /** Logs out from the Me tab and logs in again, so that what shows comes from the server. */
    private static void logOutAndIn(AppDriver phone, String account, String password) {
        phone.tapAndSettle("btn_my");
        phone.tapAndSettle("tvQuit");
        phone.tapAndSettle("tvYes");
        // Waiting for the password screen makes sure the log-out finished before the credentials
        // are typed.
        phone.waitFor("PasswordActivity", 5_000);
        Journeys.logIn(phone, account, password);
    }

    /** The WeChat app's answer once the person agrees to log in: WeChat's code, handed to WXEntryActivity. */
    private static void wechatAnswers(AppDriver phone, String code) {
        // The code identifies the WeChat user to the server: the first test answers with the same
        // code twice and the second time reaches the same, now bound, account.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = phone.current().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = answer;
        // Starts this app's WXEntryActivity with the response bundle, the way the WeChat app hands
        // back its answer.
        MMessageActV2.send(phone.current(), args);
        // Gives the entry activity time to handle the answer and call the server.
        phone.settle(2_000);
    }

    /** Drags the slider (by id name) from its thumb to its end, as a person passes the slide check. */
    private static void slide(AppDriver phone, String id) {
        android.widget.SeekBar bar = (android.widget.SeekBar) phone.waitForView(id, 5_000);
        // Thumb bounds are relative to the padded track, so the left padding is added to reach the
        // thumb's centre in view coordinates.
        float x = bar.getPaddingLeft() + bar.getThumb().getBounds().centerX(), y = bar.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, each a tenth of the remaining distance: with width 300 and start 20 the
        // finger passes 48, 76 and so on up to 300.
        for (int i = 1; i <= 10; i++) {
            bar.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + (bar.getWidth() - x) * i / 10, y, 0));
        }
        // Lifting at the full width leaves the bar at its end, which is what passes the check.
        bar.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, bar.getWidth(), y, 0));
        phone.settle(1_000);
    }

    @Test
    public void wechatLoginOfANewWechatAccountBindsAPhoneAndThenLogsStraightIn() throws Exception {
        AppDriver phone = Journeys.toLogin();
        // the WeChat button hands WeChat the login request; WeChat answers once the person agrees
        phone.tapAndSettle("tvLoginWechat");
        // PhoneWeChat records each request handed to WeChat; the first must be the login request
        // with its scope and state.
        assertEquals("login scope=snsapi_userinfo state=wechat_sdk_demo", PhoneWeChat.handed().get(0));
        wechatAnswers(phone, "wechat-dan");
        // A WeChat account the server does not know yet has no bound phone, so the app asks for
        // one.
        phone.waitFor("UserInputActivity", 10_000);
        phone.type("etBingPhPhone", "13900000008");
        phone.tapAndSettle("tvBingPhSubmit");
        // Submitting shows the slide check before any code is sent.
        assertNotNull(phone.waitForView("Slide to verify", 5_000));
        slide(phone, "seekBar");
        phone.waitFor("VerificationCodeActivity", 5_000);
        phone.settle(1_000);
        // TestServer records the code sent to each number, so the test types what a person would
        // read from the text message.
        phone.type("etVerCode", TestServer.sentCode("13900000008"));
        phone.tapAndSettle("tvVerCodeSubmit");
        phone.waitFor("LepMainActivity", 15_000);
        phone.tapAndSettle("btn_my");
        phone.tapAndSettle("tvQuit");
        phone.tapAndSettle("tvYes");
        phone.waitFor("PasswordActivity", 5_000);
        // The same WeChat answer again, now for an account that has a phone, goes straight to the
        // main screen without the binding step.
        wechatAnswers(phone, "wechat-dan");
        phone.waitFor("LepMainActivity", 15_000);
        assertEquals("13900000008", MyApplication.instance.getPUserInfo().getContactPhone());
    }

    @Test // rule: outside CN, HK and MO (the web login page) a new WeChat account binds an e-mail
    public void wechatLoginOutsideChinaBindsAnEmail() throws Exception {
        // Starting in this region opens the web login page rather than the phone login screen.
        AppDriver phone = Journeys.toLogin("Taiwan, China", "LoginWebActivity");
        wechatAnswers(phone, "wechat-eve");
        phone.waitFor("UserInputActivity", 10_000);
        // Outside those areas the binding page asks for an e-mail, and its title says so.
        assertEquals("Bind email", ((TextView) phone.view("tvBingPhTitle")).getText().toString());
        phone.type("etBingPhEmail", "eve@example.com");
        phone.tapAndSettle("tvBingPhSubmit");
        slide(phone, "seekBar");
        phone.waitFor("VerificationCodeActivity", 5_000);
        phone.settle(1_000);
        phone.type("etVerCode", TestServer.sentCode("eve@example.com"));
        phone.tapAndSettle("tvVerCodeSubmit");
        phone.waitFor("LepMainActivity", 15_000);
        assertEquals("eve@example.com", MyApplication.instance.getPUserInfo().getEmail());
        // the account keeps the area that its sign-up came from
        for (com.google.gson.JsonElement a : com.google.gson.JsonParser.parseString(Files.readString(new File("target/test-server-data/accounts.json").toPath())).getAsJsonArray())
            if ("eve@example.com".equals(a.getAsJsonObject().get("email").getAsString())) assertEquals("TW", a.getAsJsonObject().get("area").getAsString());
    }

    @Test
    public void registerWithTheTextedCodeLeadsToCreatingAChild() throws Exception {
        AppDriver phone = Journeys.toLogin();
        // A new number that registers has no child yet, so the flow ends on the child creation
        // screen.
        phone.tapAndSettle("tvLoginRegister");
        phone.waitFor("LepRegisterActivity", 5_000);
        phone.type("etLepRegUser", "13900000006");
        phone.tapAndSettle("tvLepRegCode");
        // The verification check has to be passed before the server sends a code.
        Journeys.passVerification(phone);
        phone.settle(1_000);
        phone.type("etLepRegCode", TestServer.sentCode("13900000006"));
        phone.type("etLepRegPwd", "abc12345");
        phone.tapAndSettle("tvLepRegSubmit");
        phone.waitFor("CreatChildActivity", 10_000);
    }

    @Test
    public void logOutLeadsBackToTheLoginScreen() {
        AppDriver phone = Journeys.toMain();
        phone.tapAndSettle("btn_my");
        phone.tapAndSettle("tvQuit");
        phone.tapAndSettle("tvYes");
        phone.waitFor("PasswordActivity", 5_000);
    }

    @Test
    public void forgottenPasswordIsResetWithTheTextedCode() throws Exception {
        AppDriver phone = Journeys.toLogin();
        phone.tapAndSettle("tvLoginForget");
        // The forgot-password flow starts by proving ownership of the account with a texted code.
        phone.waitFor("BindAccountActivity", 5_000);
        phone.type("etLepBindUser", CAT);
        phone.tapAndSettle("tvLepBindCode");
        Journeys.passVerification(phone);
        phone.settle(1_000);
        phone.type("etLepBindCode", TestServer.sentCode(CAT));
        phone.tapAndSettle("tvLepBindSubmit");
        phone.waitFor("FindPasswordActivity", 5_000);
        phone.type("etBackPwdUser", "newpass88");
        phone.type("etLepBackPwdAgain", "newpass88");
        phone.tapAndSettle("tvLepBackPwdSubmit");
        // After a reset the app returns to the password login screen; logging in with the new
        // password proves the server changed it.
        phone.waitFor("PasswordActivity", 5_000);
        Journeys.logIn(phone, CAT, "newpass88");
    }

    @Test
    public void switchingToAnotherChildShowsThatChild() {
        AppDriver phone = Journeys.toMain();
        phone.tapAndSettle("iv_head");
        // For the default account the chooser shows no flCChildItemSuo row.
        assertNull(phone.view("flCChildItemSuo"));
        phone.tapAndSettle("Tom");
        phone.tapAndSettle("ivChoiceChildBtn");
        phone.settle(1_000);
        // Choosing a child restarts into the main screen, which then shows the chosen child's
        // name.
        phone.waitFor("LepMainActivity", 5_000);
        assertNotNull(phone.waitForView("Tom", 5_000));
    }

    @Test
    public void editedNameAndRegionAreKeptByTheServer() {
        AppDriver phone = Journeys.toMainAs(AMY, Journeys.PASSWORD);
        phone.tapAndSettle("btn_my");
        phone.tapAndSettle("edit_info");
        // The edit page title is checked first, so a wrong screen fails here rather than at a
        // later tap.
        phone.waitFor("UpadateUserInfoActivity", 5_000);
        assertEquals("Edit profile", ((TextView) phone.view("tvMidName")).getText().toString());
        // the boy/girl sheet shows only when the sex row is tapped, and its cancel closes it
        assertNull(phone.view("tvCancle"));
        phone.tapAndSettle("rlInputSex");
        phone.tapAndSettle("Cancel");
        assertNull(phone.view("tvCancle"));
        phone.type("etInputName", "Amy Mum");
        phone.tapAndSettle("rlInputCity");
        // Picking a region opens a city list whose confirm button returns to the edit page.
        phone.waitFor("ChoiceCityActivity", 5_000);
        phone.tapAndSettle("Shanghai");
        phone.tapAndSettle("tvChoiceCityConfirm");
        phone.waitFor("UpadateUserInfoActivity", 5_000);
        phone.tapAndSettle("tvSaveRegistInfo");
        phone.waitFor("LepMainActivity", 5_000);
        // Logging out and in again means the name shown afterwards was read back from the server,
        // not left over from the edit.
        logOutAndIn(phone, AMY, Journeys.PASSWORD);
        assertNotNull(phone.waitForView("Amy Mum", 5_000));
    }

    @Test
    public void chosenAvatarIsKeptByTheServer() {
        AppDriver phone = Journeys.toMainAs(AMY, Journeys.PASSWORD);
        phone.tapAndSettle("btn_my");
        phone.tapAndSettle("iv_show_img");
        phone.waitFor("ModifierHeadActivity", 5_000);
        phone.settle(500);
        phone.tapItem("recyclerView", 4);
        // getGlobalVisibleRect gives both rectangles in window coordinates, so they can be
        // compared directly.
        View row = ((androidx.recyclerview.widget.RecyclerView) phone.view("recyclerView")).getChildAt(3);
        android.graphics.Rect ring = new android.graphics.Rect(), picture = new android.graphics.Rect();
        row.findViewById(R.id.v_parent).getGlobalVisibleRect(ring);
        row.findViewById(R.id.iv_img).getGlobalVisibleRect(picture);
        assertTrue(ring + " " + picture, ring.contains(picture)); // the ring lies over the picture, so a finger on the picture picks it
        phone.tapAndSettle("rl_save_head");
        phone.waitFor("LepMainActivity", 5_000);
        logOutAndIn(phone, AMY, Journeys.PASSWORD);
        // The avatar picked from the list is what the server returns after logging in again.
        assertTrue(MyApplication.instance.getPUserInfo().getHeadPortrait().endsWith("avatar5.png"));
    }

    @Test // the older home's Update shows only for a version that the server offers: with the newest there is none
    public void olderHomeOffersNoUpdateItHasNoVersionFor() {
        AppDriver phone = Journeys.toOlderHome(Journeys.toMain());
        assertTrue(phone.view("ivMainFScan").isShown());
        // The update icon counts as absent whether the view does not exist or is not shown.
        assertTrue(phone.view("ivUpdate") == null || !phone.view("ivUpdate").isShown());
    }

    @Test
    public void pushNotificationsTurnedOffStayOff() {
        AppDriver phone = Journeys.toMainAs(AMY, Journeys.PASSWORD);
        phone.tapAndSettle("btn_my");
        phone.tapAndSettle("ivMySet");
        phone.waitFor("UserSetActivity", 5_000);
        assertEquals("Receive push messages", ((TextView) phone.view("swhChoose")).getText().toString());
        // Push messages start switched on for this account; one tap turns them off.
        assertTrue(((Checkable) phone.view("swhChoose")).isChecked());
        phone.tapAndSettle("swhChoose");
        phone.settle(500);
        phone.back();
        phone.waitFor("LepMainActivity", 5_000);
        // Logging in again makes the switch's state come from the server rather than from the page
        // just left.
        logOutAndIn(phone, AMY, Journeys.PASSWORD);
        phone.tapAndSettle("btn_my");
        phone.tapAndSettle("ivMySet");
        phone.waitFor("UserSetActivity", 5_000);
        assertFalse(((Checkable) phone.view("swhChoose")).isChecked());
    }

    @Test
    public void chosenLanguageShowsOnTheRestartedHomeAndFollowingTheSystemBringsEnglishBack() {
        AppDriver phone = Journeys.toMain();
        Journeys.meRow(phone, "rlChangeLanguage");
        String home = homeTabAfterChoosing(phone, "tvLanguageZh");
        // The Home tab's text is compared with the resource read in that locale, and with the
        // English one, so the check cannot pass if both translations were the same.
        assertEquals(homeTabIn(Locale.SIMPLIFIED_CHINESE), home);
        assertNotEquals(homeTabIn(Locale.ENGLISH), home);
        Journeys.meRow(phone, "tvMainTabMy", "rlChangeLanguage");
        phone.waitFor("LanguageActivity", 5_000);
        // Back on the language page, the chosen row is marked and the follow-the-system row is
        // not.
        assertTrue(phone.view("tvLanguageZh").isSelected());
        assertFalse(phone.view("tvLanguageAuto").isSelected());
        assertEquals(homeTabIn(Locale.TRADITIONAL_CHINESE), homeTabAfterChoosing(phone, "tvLanguageCt"));
        // Course content also switches to the traditional script, not just the tab label.
        phone.waitForView("陽光英語 1", 10_000);
        Journeys.meRow(phone, "tvMainTabMy", "rlChangeLanguage");
        phone.waitFor("LanguageActivity", 5_000);
        phone.tapAndSettle("tvLanguageComplete"); // Done alone keeps the language chosen before
        phone.waitFor("MainActivity", 5_000);
        phone.waitForView("陽光英語 1", 10_000);
        Journeys.meRow(phone, "tvMainTabMy", "rlChangeLanguage");
        // Following the system gives the US English text, the locale the tests' system runs in.
        assertEquals(homeTabIn(Locale.US), homeTabAfterChoosing(phone, "tvLanguageAuto"));
        phone.waitForView("Sunny English 1", 10_000);
    }

    /** On the language page, that row and Done: the text of the Home tab of the home screen that opens. */
    private static String homeTabAfterChoosing(AppDriver phone, String row) {
        phone.waitFor("LanguageActivity", 5_000);
        phone.tapAndSettle(row);
        phone.tapAndSettle("tvLanguageComplete");
        // Choosing a language restarts into MainActivity, whose Home tab is read.
        phone.waitFor("MainActivity", 5_000);
        return ((TextView) phone.view("tvMainTabHome")).getText().toString();
    }

    /** The Home tab's resource text as a phone set to that language reads it. */
    private static String homeTabIn(Locale locale) {
        // A copy, so setting the locale here never changes the application's own configuration.
        Configuration configuration = new Configuration(MyApplication.instance.getResources().getConfiguration());
        configuration.setLocale(locale);
        // A configuration context reads the string in that locale without switching the running
        // app's language.
        return MyApplication.instance.createConfigurationContext(configuration).getString(R.string.main_tab_home);
    }

    @Test
    public void newChildProfileIsCreatedAndChosen() {
        AppDriver phone = Journeys.toMainAs(BEN, Journeys.PASSWORD);
        phone.tapAndSettle("iv_head");
        phone.tapAndSettle("llCChildItemAdd");
        phone.waitFor("CreatChildActivity", 5_000);
        // Swiping the banner moves the avatar gallery off its first picture, which the avatar
        // check further down relies on.
        phone.swipe("tvCChildBanner", true);
        phone.type("etCChildName", "Zoe");
        phone.tapAndSettle("llCChildGirl");
        phone.tapAndSettle("llCChildBirth");
        assertTrue(phone.swipe("numberpicker_input", "down")); // the year wheel turns back from this year
        phone.tapAndSettle("OK");
        // The birth year shown after turning the wheel back must be earlier than the current year.
        assertTrue(Integer.parseInt(((TextView) phone.view("tvCChildBirth")).getText().toString()) < java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));
        // The other two pickers are opened and accepted with their default values.
        for (String row : new String[]{"llCChildGrade", "llCChildLong"}) {
            phone.tapAndSettle(row);
            phone.tapAndSettle("OK");
        }
        phone.tapAndSettle("llCChildLocal");
        phone.waitFor("ChoiceCityActivity", 5_000);
        phone.tapAndSettle("Shanghai");
        phone.tapAndSettle("tvChoiceCityConfirm");
        phone.waitFor("CreatChildActivity", 5_000);
        phone.tapAndSettle("tvCChildSubmit");
        phone.waitFor("LepMainActivity", 5_000);
        // A newly created child becomes the current user at once.
        assertEquals("Zoe", MyApplication.instance.getPUserInfo().getNickName());
        // the avatar swiped to in the gallery is the child's, not the first
        assertFalse(MyApplication.instance.getPUserInfo().getHeadPortrait().endsWith("avatar1.png"));
        phone.tapAndSettle("btn_my");
        phone.tapAndSettle("btn_home");
        phone.tapAndSettle("iv_head");
        assertNotNull(phone.waitForView("Zoe", 5_000));
    }

    @Test
    public void feedbackOffersTheServersServiceDesks() {
        AppDriver phone = Journeys.toMain();
        Journeys.meRow(phone, "rlFeedBack");
        Journeys.passVerification(phone);
        // The desks listed come from the server: two it offers are shown and one it does not is
        // absent.
        assertNotNull(phone.waitForView("Account help", 5_000));
        assertNotNull(phone.view("Course advice"));
        assertNull(phone.view("Orders and delivery"));
    }

    @Test
    public void helpOpensTheHelpPageInTheAppsLanguageAndArea() {
        AppDriver phone = Journeys.toMain();
        Journeys.meRow(phone, "use_help");
        phone.waitFor("UserHelpActivity", 5_000);
        phone.waitForView("webView", 5_000);
        String url = phone.pageUrl("webView");
        // The help page URL carries the H5 help path and the default account's area CN.
        assertTrue(url, url.contains("/h5/HTMLWEB_USERHELP?") && url.contains("area=CN"));
    }

    @Test
    public void aboutTellsTheVersionIsTheLatestAndOpensTheAgreement() throws Exception {
        AppDriver phone = Journeys.toMain();
        Journeys.meRow(phone, "rlAboutFinger");
        phone.waitFor("AboutFingerActivity", 5_000);
        assertNotNull(phone.view("You have the latest version"));
        phone.back();
        phone.waitFor("LepMainActivity", 5_000);
        Journeys.meRow(phone, "tvRegistAgreement");
        phone.waitFor("WebActivity", 5_000);
        assertTrue(phone.view("v_finish").getHeight() > 0); // the back icon shows; "Join a class" only on the class page
        assertTrue(phone.view("tvAddClass") == null || !phone.view("tvAddClass").isShown());
        // The agreement page gets its address as the intent's url extra; type=2 in that URL is
        // what is checked.
        String url = ((Activity) phone.current()).getIntent().getStringExtra("url");
        assertTrue(url, url.contains("type=2"));
        // The page is fetched straight from the test server to check that the URL really serves
        // the agreement.
        String page = new String(new java.net.URL(url).openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(page, page.contains("<h1>User Agreement</h1>"));
    }

    @Test
    public void clearingTheCacheDeletesDownloadedLessons() throws Exception {
        AppDriver phone = Journeys.toMain();
        File lesson = new File(lelConsts.INSTANCE.ONLINELESSON_FILE(phone.current()), "L1/page1.mp3");
        lesson.getParentFile().mkdirs();
        // A three-byte file is enough for the downloaded lesson to exist before the cache is
        // cleared.
        Files.write(lesson.toPath(), new byte[]{1, 2, 3});
        phone.tapAndSettle("btn_my");
        phone.tapAndSettle("clear_cache");
        phone.tapAndSettle("tvYes");
        phone.settle(500);
        assertFalse(lesson.exists());
    }

    @Test
    public void reportTabShowsTheProgressAndGseReports() throws Exception {
        AppDriver phone = Journeys.toMain();
        phone.tapAndSettle("btn_class");
        assertNotNull(phone.waitForView("GSE report", 5_000));
        String url = phone.pageUrl("webView");
        // The report tab loads the progress report page in its web view.
        assertTrue(url, url.contains("Learning_report/Progress_Report.html"));
        String page = new String(new java.net.URL(url).openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        // The page is fetched and must name the default child and report zero exercises done.
        assertTrue(page, page.contains("Lily's progress") && page.contains("Exercises done: 0</li>"));
    }

    @Test // the older home's achievements chart has a bar for each kind of module done, named as the lesson lists name it
    public void achievementsChartNamesTheModulesDone() {
        AppDriver phone = Journeys.toOlderHome(Journeys.toMainOn("Tom"));
        phone.tapAndSettle("tvBtnLeaAchieve");
        assertNotNull(phone.waitForView("You have completed 4 of the exercises, a completion rate of 100%", 5_000)); // Tom's 4 modules done, none below 60
        assertTrue(phone.swipe("vpChildrenContain", "up")); // the chart lies below the counts
        assertNotNull(phone.waitForView("Colour cards", 5_000)); // the seed: Tom's first pathway stage's lessons
        assertNotNull(phone.view("Animal sounds"));
        assertTrue(phone.swipe("vpChildrenContain", "down"));
        phone.tapAndSettle("tvLAchiChangeBook");
        // onScreen reports whether a view with that id is visible, here a row of the book list
        // dialog.
        assertTrue("a book row takes the tap", phone.onScreen("v_parent"));
        phone.tapAndSettle("v_parent");
        phone.tapAndSettle("tvMakeSure");
        // Confirming the chosen book closes the dialog.
        assertFalse(phone.onScreen("tvMakeSure"));
    }

    /** The login code that the home tab's "my code" screen shows (back on the main screen after). */
    private static String shownLoginCode(AppDriver phone) {
        phone.tapAndSettle("v_scan_code");
        // The verification check guards the code screen as well.
        Journeys.passVerification(phone);
        phone.waitFor("ScanLoginActivity", 5_000);
        ImageView code = (ImageView) phone.waitForView("ivScanCode", 5_000);
        long end = System.currentTimeMillis() + 5_000;
        while (!(code.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < end) phone.settle(100);
        // Decodes the drawn QR bitmap back into the key text that a scanner would read.
        String key = QRCodeDecoder.syncDecodeQRCode(((BitmapDrawable) code.getDrawable()).getBitmap());
        phone.back();
        phone.waitFor("LepMainActivity", 5_000);
        return key;
    }

    @Test
    public void loginCodeShownOnOnePhoneLogsInTheOneThatScansIt() {
        AppDriver phone = Journeys.toMain();
        String key = shownLoginCode(phone);
        // The other phone: Amy's, whose scanner reads the code (its camera hands the text to the scan screen).
        logOutAndIn(phone, AMY, Journeys.PASSWORD);
        phone.tapAndSettle("btn_home");
        phone.tapAndSettle("v_scan");
        Journeys.passVerification(phone);
        ((SweepAddActivity) phone.waitFor("SweepAddActivity", 5_000)).onScanQRCodeSuccess(key);
        phone.settle(1_000);
        // Logged in to Lily's parent's account: the phone asks which child learns.
        phone.tapAndSettle("Lily");
        phone.tapAndSettle("ivChoiceChildBtn");
        phone.settle(1_000);
        assertEquals("Lily", MyApplication.instance.getPUserInfo().getNickName());
    }

    /** A login code that a newer one has replaced no longer logs in. */
    @Test
    public void aLoginCodeRefreshedAwayIsRefused() {
        AppDriver phone = Journeys.toMain();
        String old = shownLoginCode(phone);
        // Opening the code screen again must show a different key, which makes the first one
        // outdated.
        assertNotEquals(old, shownLoginCode(phone));
        logOutAndIn(phone, AMY, Journeys.PASSWORD);
        phone.tapAndSettle("btn_home");
        phone.tapAndSettle("v_scan");
        Journeys.passVerification(phone);
        ((SweepAddActivity) phone.waitFor("SweepAddActivity", 5_000)).onScanQRCodeSuccess(old);
        assertNotNull(phone.waitForView("This code has expired; show a new one", 5_000));
    }

    @Test
    public void permissionsScreenAsksForWhatIsMissingAndShowsItOn() {
        AppDriver phone = Journeys.toMain();
        // The eighth entry of the club list opens the learning materials, whose help icon leads to
        // the permissions screen.
        phone.tapItem("rv_club_plus", 7);
        phone.waitFor("LearnMaterialsActivity", 5_000);
        phone.tapAndSettle("iv_help");
        phone.waitFor("JurisdictionActivity", 5_000);
        phone.settle(1_000);
        List<View> states = phone.views("tvJurisdictionItemBtn");
        // Five permission rows; rows 1, 2 and 4 must read On, and the other two are not checked.
        assertEquals(5, states.size());
        for (int row : new int[]{1, 2, 4}) assertEquals("On", ((TextView) states.get(row)).getText().toString());
        assertTrue(phone.view("ivJurisdictionBack").getHeight() > 0); // its back icon shows
    }

    @Test
    public void anAccountAlreadyTakenOrAWrongProductSendsNoCode() throws Exception {
        AppDriver phone = Journeys.toLogin();
        phone.tapAndSettle("tvLoginRegister");
        phone.type("etLepRegUser", Journeys.PHONE);
        phone.tapAndSettle("tvLepRegCode");
        Journeys.passVerification(phone);
        // A number that already has an account gets this message and no code is sent to it.
        phone.waitForView("This account is already registered", 5_000);
        assertNull(TestServer.sentCode(Journeys.PHONE));
        // Confirming dismisses the message so a second number can be tried on the same screen.
        phone.tapAndSettle("Confirm");

        phone.type("etLepRegUser", "13900000007");
        phone.tapAndSettle("tvLepRegCode");
        // The check shows a sum such as "3 x 4 =": removing "=" and splitting on x gives 3 and 4.
        String[] q = ((TextView) phone.waitForView("tv_left", 5_000)).getText().toString().replace("=", "").split("x");
        // One more than the product, so 13 for that sum, is typed digit by digit on the on-screen
        // keys.
        String wrong = String.valueOf(Integer.parseInt(q[0].trim()) * Integer.parseInt(q[1].trim()) + 1);
        for (char digit : wrong.toCharArray()) phone.tap(String.valueOf(digit));
        phone.settle(1_000);
        assertEquals("Verification failed", ShadowToast.getTextOfLatestToast());
        // A failed check must leave the server without a code for that number.
        assertNull(TestServer.sentCode("13900000007"));
    }

    @Test
    public void aWrongCodeDoesNotLetThePasswordBeReset() throws Exception {
        AppDriver phone = Journeys.toLogin();
        phone.tapAndSettle("tvLoginForget");
        phone.type("etLepBindUser", CAT);
        phone.tapAndSettle("tvLepBindCode");
        Journeys.passVerification(phone);
        phone.settle(1_000);
        String code = TestServer.sentCode(CAT);
        // Whatever code was sent, the one typed differs from it: 654321 if the sent code is
        // 123456, otherwise 123456.
        phone.type("etLepBindCode", code.equals("123456") ? "654321" : "123456");
        phone.tapAndSettle("tvLepBindSubmit");
        assertEquals("Incorrect verification code", ShadowToast.getTextOfLatestToast());
        // A wrong code keeps the user on the bind screen instead of opening the new-password page.
        assertEquals("BindAccountActivity", Journeys.name(phone.current()));
    }
}
