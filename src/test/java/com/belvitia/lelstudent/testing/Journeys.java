package com.belvitia.lelstudent.testing;

import android.app.Activity;
import android.widget.TextView;
import com.belvitia.lelstudent.launch.AppDriver;

/** The ways through the app that many tests begin with, done as a person does them. */
public final class Journeys {
    /** The seed account of stubs/server. */
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "lel123456";

    private Journeys() {
    }

    /** A first start from the launcher up to the login screen: agreement, permissions, video, guide, region. */
    public static AppDriver toLogin() {
        return toLogin("Chinese Mainland", "PasswordActivity");
    }

    /** The same first start in that region, up to its login screen (the web login page outside CN, HK and MO). */
    public static AppDriver toLogin(String region, String loginScreen) {
        return toLogin(region, loginScreen, "");
    }

    /** The same first start on the phone's screens, or with "Lan" on the pad's (WelcomLanActivity, ...). */
    private static AppDriver toLogin(String region, String loginScreen, String pad) {
        TestServer.ensure();
        AppDriver phone = new AppDriver();
        phone.start();
        phone.tapAndSettle("tvPAAgree");
        phone.tapAndSettle("tvChoiceSumbit");
        phone.waitFor("Welcom" + pad + "Activity", 10_000);
        phone.tapAndSettle("tvSkip");
        phone.waitFor("AreaChoice" + pad + "Activity", 10_000);
        phone.waitForView(region, 10_000);
        phone.tapAndSettle(region);
        phone.tapAndSettle("tvAreaConfirm");
        phone.waitFor(loginScreen, 10_000);
        return phone;
    }

    /** A first start that logs in as the seed user and reaches the main screen. */
    public static AppDriver toMain() {
        return toMainAs(PHONE, PASSWORD);
    }

    /** A first start that logs in to that account and reaches the main screen. */
    public static AppDriver toMainAs(String account, String password) {
        AppDriver phone = toLogin();
        logIn(phone, account, password);
        return phone;
    }

    /** The first start and login on a tablet (the pad's screens, a test run with a pad's qualifiers), up to the pad's main screen. */
    public static AppDriver toPadMain() {
        AppDriver pad = toLogin("Chinese Mainland", "PasswordLanActivity", "Lan");
        logIn(pad, PHONE, PASSWORD, "LepMainLanActivity");
        return pad;
    }

    /** On the login screen: logs in to that account and waits for the main screen, then closes what lies over it at first, as a person does. */
    public static void logIn(AppDriver phone, String account, String password) {
        logIn(phone, account, password, "LepMainActivity");
    }

    private static void logIn(AppDriver phone, String account, String password, String mainScreen) {
        phone.type("etLoginUser", account);
        phone.type("etLoginPwd", password);
        phone.tapAndSettle("tvLoginSubmit");
        phone.waitFor(mainScreen, 15_000);
        closeFirstRun(phone);
    }

    /** Answers the app's multiplication check (VerificationDialog) as a person does: reads it, taps the product's digits. */
    public static void passVerification(AppDriver phone) {
        String[] q = ((TextView) phone.waitForView("tv_left", 5_000)).getText().toString().replace("=", "").split("x");
        int product = Integer.parseInt(q[0].trim()) * Integer.parseInt(q[1].trim());
        for (char digit : String.valueOf(product).toCharArray()) phone.tap(String.valueOf(digit));
        phone.settle(500);
    }

    /** From the library tab, the add-book page: the scan button, the parents' check, then "add by serial number". */
    public static void toAddBookPage(AppDriver phone) {
        phone.tapAndSettle("ivFinLibScan");
        passVerification(phone);
        phone.waitFor("SweepAddActivity", 5_000);
        phone.tapAndSettle("tvAddTitleInfo");
        phone.waitFor("LelAddBookActivity", 5_000);
    }

    /** From the main screen, the book of that serial (see openBook), its lesson of that name, and that lesson's module of that name. */
    public static AppDriver openModule(String serial, String lesson, String module) {
        AppDriver phone = openBook(toMain(), serial);
        phone.pick("rvNewThinkList", lesson);
        phone.waitFor("QueryUnitDataActivity", 10_000);
        phone.pick("rvWordfun", module);
        return phone;
    }

    /** From a book's resource list, a picture book's follow reading: its download first, unless an earlier test of this run made it (the phone's shared storage keeps it). */
    public static void openFollowReading(AppDriver phone) {
        phone.tapAndSettle("ivPicFllow");
        if (phone.view("tvYes") != null) {
            phone.tapAndSettle("tvYes");
            phone.waitForGone("rlNewBFChildItemNoDown", 10_000);
            phone.tapAndSettle("ivPicFllow");
        }
        phone.waitFor("PicGayFollowActivity", 10_000);
    }

    /** The words of that text view, once it shows (5 s at most). */
    public static String text(AppDriver phone, String view) {
        return ((TextView) phone.waitForView(view, 5_000)).getText().toString();
    }

    /**
     * From the main screen, opens a book by its serial number through the library's add-book page:
     * the first time the serial unlocks the book (pick it, confirm twice, close), then the same
     * serial opens the unlocked book, up to its units.
     */
    public static AppDriver openBook(AppDriver phone, String serial) {
        return openBook(phone, serial, "NewThinkingActivity");
    }

    /** As openBook, for a book whose first screen is that activity. */
    public static AppDriver openBook(AppDriver phone, String serial, String screen) {
        phone.tapAndSettle("btn_library");
        if (phone.view("tv_close") != null) phone.tapAndSettle("tv_close");
        toAddBookPage(phone);
        phone.callPage("webView", "jsCallAndroid", "jsCallAndroidImmediately", serial);
        phone.settle(1_000);
        if (phone.view("rv_book_list") != null) {
            phone.tapAndSettle("v_parent");
            phone.tapAndSettle("tvYes");
            phone.tapAndSettle("tvYes");
            phone.waitForView("Book added successfully", 5_000);
            phone.tapAndSettle("tvYes");
            phone.callPage("webView", "jsCallAndroid", "jsCallAndroidImmediately", serial);
            phone.settle(1_000);
        }
        phone.tapAndSettle("tvComDialogOk");
        phone.waitFor(screen, 10_000);
        return phone;
    }

    /** The seed user's main screen on that child's profile, chosen as a person does (another test may have switched it). */
    public static AppDriver toMainOn(String child) {
        AppDriver phone = toMain();
        phone.tapAndSettle("iv_head");
        phone.tapAndSettle(child);
        phone.tapAndSettle("ivChoiceChildBtn");
        phone.waitForGone("ivChoiceChildBtn", 10_000);
        phone.waitFor("LepMainActivity", 5_000);
        phone.waitForView(child, 5_000);
        return phone;
    }

    /** From the main screen, Me and a row of its page: the page is scrolled up until the row shows (most lie below the fold). */
    public static void meRow(AppDriver phone, String row) {
        meRow(phone, "btn_my", row);
    }

    /** As meRow, through that Me tab (the older home screen's is tvMainTabMy). */
    public static void meRow(AppDriver phone, String tab, String row) {
        phone.tapAndSettle(tab);
        scrollTo(phone, "svMyCenter", row);
        phone.tapAndSettle(row);
    }

    /** Scrolls that list or page up (a drag, a page at a time) until the view shows, as a person looks for it; what lies over the main screen at first is closed first. */
    public static void scrollTo(AppDriver phone, String scroll, String what) {
        closeFirstRun(phone);
        for (int i = 0; i < 20 && !phone.onScreen(what); i++) phone.swipe(scroll, "up", true);
    }

    /**
     * Closes what lies over the main screen at first, as a person does: its guide (Close), the AI
     * guide's dimmed cover (a tap on it), then the popups that follow one another once it is gone
     * (membership, advertisement, coupons), until none has come for 3 s. One that three touches
     * leave on the screen (a window above it takes them, or its touch does nothing) fails the journey,
     * as do popups that still come after a minute.
     */
    public static void closeFirstRun(AppDriver phone) {
        if (phone.view("masking_viewpager") != null && phone.onScreen("tv_close")) phone.tapAndSettle("tv_close");
        java.util.Map<android.view.View, Integer> touched = new java.util.IdentityHashMap<>();
        for (long end = System.currentTimeMillis() + 3_000, last = end + 60_000; System.currentTimeMillis() < end; phone.settle(100)) {
            if (System.currentTimeMillis() > last) throw new AssertionError("popups still come after a minute\n" + phone.screen());
            for (String close : new String[] {"New: tap AI reading to read with your AI partner", "New: tap AI speaking to talk in English with AI",
                    "ivVipPopClose", "ivAdvertisementClose", "ivCouponDialogClose"}) {
                if (!phone.onScreen(close)) continue;
                android.view.View shown = phone.view(close);
                if (touched.merge(shown, 1, Integer::sum) > 3) throw new AssertionError("three touches did not close " + close + "\n" + phone.screen());
                phone.touch(close, 1, 1);
                for (long gone = System.currentTimeMillis() + 5_000; shown.isShown() && System.currentTimeMillis() < gone; ) phone.settle(100);
                end = System.currentTimeMillis() + 3_000;
            }
        }
    }

    /** From the main screen, the older home screen (MainActivity) that a change of language opens: Me, Language, done. */
    public static AppDriver toOlderHome(AppDriver phone) {
        meRow(phone, "rlChangeLanguage");
        phone.tapAndSettle("tvLanguageComplete");
        phone.waitFor("MainActivity", 10_000);
        return phone;
    }

    public static String name(Activity a) {
        return a == null ? "none" : a.getClass().getSimpleName();
    }
}
