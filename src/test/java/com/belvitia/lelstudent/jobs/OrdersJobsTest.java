/*
 * Robolectric journeys through the main screen's money and account features: each test logs in
 * with `Journeys`, drives the app through `AppDriver` taps, waits and bridge calls, and checks
 * what the screens show. Where a check needs state the UI cannot reach, `server` calls the backend
 * directly, for example to create an order, mark it paid, or read an order list back. `server`
 * reads the token of whoever is logged in, so a `Journeys` login must come before it. `toMe` and
 * `buyOnMemberPage` are shared openings: the My tab, and an order made from the member page whose
 * id is read off the pay page's URL.
 */
package com.belvitia.lelstudent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.activity.base.ScanProjectscActivity;
import com.belvitia.lelstudent.activity.base.ViewShowActivity;
import com.belvitia.lelstudent.launch.AppDriver;
import com.belvitia.lelstudent.launch.PhoneWeChat;
import com.belvitia.lelstudent.testing.Journeys;
import com.belvitia.lelstudent.utils.Des3Util;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The main screen and its home tab, membership, paying, orders, addresses, coupons, coins, auto-renew, study abroad, web pages, sharing, push, the membership socket, projection and entry activities. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrdersJobsTest {
    @Test
    public void mainScreenTabsOpenTheirPages() {
        // Each tab is proved open by waiting up to 5,000 ms for a text that only its page shows;
        // the masked phone number stands for the My tab.
        AppDriver phone = Journeys.toMain();
        phone.tapAndSettle("btn_library");
        assertNotNull(phone.waitForView("Sunny English 1", 5_000));
        phone.tapAndSettle("btn_class");
        assertNotNull(phone.waitForView("GSE report", 5_000));
        phone.tapAndSettle("btn_my");
        assertNotNull(phone.waitForView("138****0000", 5_000));
        phone.tapAndSettle("btn_home");
        assertNotNull(phone.waitForView("Vocabulary", 5_000));
    }

    @Test
    public void homeTabShowsTheLearnerAndTheSkillShortcuts() {
        AppDriver phone = Journeys.toMain();
        assertNotNull(phone.waitForView("Grammar", 5_000));
        assertEquals("Lily", ((TextView) phone.view("tv_name")).getText().toString()); // the child that the login acts for
        assertNotNull(phone.view("Word cards"));
        // the banner shows its pages and opens its book (the storage question first)
        Journeys.scrollTo(phone, "recyclerView", "v_banner");
        // The tap falls on a banner page inside the home list, which is scrolled first so that the
        // banner exists on screen.
        phone.tapAndSettle("v_banner/1/1/1");
        // The storage question does not always appear, so its OK is tapped only when the dialog is
        // there; the book screen then gets ten seconds.
        if (phone.view("tvComDialogOk") != null) phone.tapAndSettle("tvComDialogOk");
        phone.waitFor("NewThinkingActivity", 10_000);
    }

    @Test
    public void ordersListOpensAnOrdersDetail() {
        AppDriver phone = toMe();
        // The orders row leads to the parents' check, which must be passed before the list opens.
        Journeys.meRow(phone, "llAllOrder");
        Journeys.passVerification(phone);
        phone.waitFor("MyOrderListsActivity", 5_000);
        // The label uses a full-width colon, and the text must match exactly to be found.
        phone.waitForView("Order No.：20250615093000001", 5_000);
        assertEquals("To be received", ((TextView) phone.view("tvMyOrdersHasClose")).getText().toString());
        assertEquals("Shipped", ((TextView) phone.view("tvMyOrdersHasDone")).getText().toString());
        phone.tapAndSettle("Sunny English 1");
        phone.waitFor("OrderDetailActivity", 5_000);
        // Waiting for the receiver's name makes sure the detail has loaded before the tracking and
        // status rows are read.
        assertNotNull(phone.waitForView("Li Na", 5_000));
        assertNotNull(phone.view("Tracking number: SF1402938475612"));
        assertNotNull(phone.view("Out for delivery"));
        assertNotNull(phone.view("Order total: ")); // a shipped order's total is no amount due
        phone.tapAndSettle("tvPayInto"); // Confirm receipt: the order fetched again is received, so the button goes
        // The pause lets the order be fetched again and the screen redrawn before the button is
        // checked.
        phone.settle(1_000);
        assertFalse(phone.onScreen("tvPayInto"));
    }

    @Test
    public void coinsPageShowsTheBalanceAndWhereCoinsCameFrom() {
        AppDriver phone = toMe();
        Journeys.meRow(phone, "rlMyCurrency");
        phone.waitFor("CurrencysActivity", 5_000);
        assertNotNull(phone.waitForView("Welcome gift", 5_000));
        // The balance shown is the seeded account's coin count.
        assertEquals("100", ((TextView) phone.view("tvCurrencyNumb")).getText().toString());
        phone.tapAndSettle("ivCurrencyPay");
        assertNotNull(phone.waitForView("Paid part of an order", 5_000));
        assertFalse(phone.onScreen("Welcome gift")); // the spent list is the page shown, not a list below the earned one
        // the invitation poster: the page hands its style and QR text, the poster is drawn and the share panel opens
        phone.tapAndSettle("ivCurrencyInvitation");
        phone.waitFor("WebShareActivity", 5_000);
        // The test plays the web page's part: the JSON names the poster style and the text that
        // the QR code carries.
        phone.callPage("webView", "JsCallAndroid", "getCurrencyShareInfo", "{\"style\":\"1\",\"qrcodeString\":\"https://example.com/invite\"}");
        phone.settle(1_000);
        // The WeChat share background becoming visible shows that the poster was drawn and the
        // panel opened.
        assertTrue(phone.view("rlCommonShowWechartBg").isShown());
    }

    @Test
    public void couponsPageListsMyCoupons() {
        AppDriver phone = toMe();
        // The coupons row, like the orders row, sits behind the parents' check.
        Journeys.meRow(phone, "rlCoupon");
        Journeys.passVerification(phone);
        phone.waitFor("CouponActivity", 5_000);
        assertNotNull(phone.waitForView("¥20 off a 12-month membership", 5_000));
    }

    @Test
    public void addressesListTheSavedOneAndEditIt() {
        AppDriver phone = toMe();
        Journeys.meRow(phone, "harvestAddress");
        Journeys.passVerification(phone);
        phone.waitFor("MyHarvestAddressActivity", 5_000);
        phone.waitForView("Li Na", 5_000);
        phone.tapAndSettle("tvEdit");
        phone.waitFor("EditHarvestAddressActivity", 5_000);
        // `type` puts the new name into the name field; after Save the list screen must show it,
        // which proves the edit reached the list.
        phone.type("etName", "Wang Fang");
        phone.tapAndSettle("tvSave");
        phone.waitFor("MyHarvestAddressActivity", 5_000);
        assertNotNull(phone.waitForView("Wang Fang", 5_000));
    }

    @Test
    public void memberPageOrdersAMembershipAndOpensItsPayPage() throws Exception {
        AppDriver phone = Journeys.toMain();
        phone.tapAndSettle("to_vip_an");
        phone.waitFor("WebActivity", 5_000);
        // The order exists once the pay page is showing; its id drives every later check.
        String orderId = buyOnMemberPage(phone, "500101");
        // the page's Pay with WeChat: its reply goes to the app, which hands the pay request to WeChat; no paid answer comes
        JsonObject pay = new JsonObject();
        pay.addProperty("code", 0);
        // The test asks the server to pay with channel 6 itself, then wraps the reply as
        // `{code:0,result:…}` so the page hook gets the shape it receives from the page.
        pay.add("result", server("H5_ORDER_PAY", "{\"orderId\":\"" + orderId + "\",\"payChannel\":\"6\"}"));
        phone.callPage("webViewLibrary", "JsCallAndroid", "commodityPayment", pay.toString());
        phone.settle(1_000);
        // `PhoneWeChat.handed()` holds what the app passed to WeChat, and the whole list is the
        // failure message; the first entry must carry this order's prepay id.
        assertTrue(PhoneWeChat.handed().toString(), PhoneWeChat.handed().get(0).startsWith("pay appId=YOUR_WECHAT_APP_ID partnerId=1900000109 prepayId=wx" + orderId));
        // Because WeChat never reports back, the order must still be listed under status filter 1.
        String waiting = server("GET_MY_ORDER", "{\"productOrderStatus\":1,\"pageNum\":1}").toString();
        assertTrue(waiting, waiting.contains(orderId));
    }

    @Test
    public void payPageTakesACouponAndCoinsAndShowsSuccessOncePaid() throws Exception {
        // A separate seed account is used, so that becoming a member does not change the account
        // the other tests log in with.
        AppDriver phone = Journeys.toMainAs(MEMBER_TESTS, Journeys.PASSWORD);
        phone.tapAndSettle("to_vip_an");
        phone.waitFor("WebActivity", 5_000);
        String orderId = buyOnMemberPage(phone, "500102");
        // An empty `myCouponId` means the page has no coupon chosen yet when it opens the coupon
        // list.
        phone.callPage("webViewLibrary", "JsCallAndroid", "OpenCouponList", "{\"myCouponId\":\"\",\"orderId\":\"" + orderId + "\",\"productSkuId\":500102}");
        phone.waitFor("CouponChoiceActivity", 5_000);
        phone.waitForView("¥20 off a 12-month membership", 5_000);
        // A positive height shows that the checkbox is laid out, so the tap below lands on it.
        assertTrue(phone.view("cbCouponItemChoice").getHeight() > 0);
        phone.tapAndSettle("cbCouponItemChoice");
        phone.tapAndSettle("ivCouponChoConfirm");
        phone.waitFor("PayDetailActivity", 5_000);
        String url = phone.pageUrl("webViewLibrary");
        // Confirming a coupon sends the pay page back with the chosen coupon's id in its URL.
        assertTrue(url, url.contains("myCouponId=MC0101"));

        phone.callPage("webViewLibrary", "JsCallAndroid", "OpenCurrencyInfo", "{\"orderId\":\"" + orderId + "\",\"use\":0}");
        phone.waitFor("CurrencyChooseActivity", 5_000);
        // The chooser's total must equal the 100 coins shown on the coins page.
        assertEquals("100", ((TextView) phone.waitForView("tvCurrencyChTotal", 5_000)).getText().toString());
        // The select and unselect marks must both have height before one of them is tapped.
        assertTrue(phone.view("ivCurrencyChChoice").getHeight() > 0 && phone.view("ivCurrencyChUnChoice").getHeight() > 0);
        phone.tapAndSettle("ivCurrencyChChoice");
        phone.tapAndSettle("ivCurrencyChSubmit");
        phone.waitFor("PayDetailActivity", 5_000);

        // The billing service tells the backend the order is paid; the pay page's status check then shows success.
        server("TEST_MARK_ORDER_PAID", "{\"orderId\":\"" + orderId + "\"}");
        // Once the server has recorded the payment, the status check called from the page opens
        // the success screen; it gets up to ten seconds.
        phone.callPage("webViewLibrary", "JsCallAndroid", "beginOrderStatusInquire");
        phone.waitFor("PaySuccessfulActivity", 10_000);
    }

    @Test
    public void autoRenewCanBeTurnedOff() throws Exception {
        AppDriver phone = Journeys.toMainAs(MEMBER_TESTS, Journeys.PASSWORD);
        // A paid membership order is made straight through the server, so that the manage page has
        // an auto-renew entry to turn off.
        JsonObject out = server("GET_BOOK_ORDERID", "{\"consumerType\":1,\"productNumber\":\"1\",\"productId\":\"5001\",\"productSkuId\":\"500105\"}");
        // The new order's id sits inside the result's `out` object.
        server("TEST_MARK_ORDER_PAID", "{\"orderId\":\"" + out.getAsJsonObject("out").get("orderId").getAsString() + "\"}");
        Journeys.meRow(phone, "closePay");
        Journeys.passVerification(phone);
        phone.waitFor("ManagePayActivity", 5_000);
        phone.waitForView("llManagePayBg", 5_000);
        phone.tapAndSettle("viewManagePaBtn");
        phone.tapAndSettle("tvManageDiaClosePay");
        phone.waitForView("Auto-renew is off", 5_000);
        phone.tapAndSettle("tvComDialogOk");
        // The manage page's no-data view replaces the renewal entry once it is off.
        assertNotNull(phone.waitForView("flManagePayNoData", 5_000));
        // The backend is asked directly as well, so the check does not rest on the screen alone.
        assertEquals("0", server("querySubscribe", "{}").get("subscribe").getAsString());
    }

    @Test
    public void membershipBoughtElsewhereReachesTheOpenAppThroughTheSocket() throws Exception {
        AppDriver phone = Journeys.toMainAs(MEMBER_TESTS, Journeys.PASSWORD);
        // Services are started so that the membership socket can connect; the pause gives it a
        // second before the payment is made.
        phone.startServices();
        phone.settle(1_000);
        JsonObject out = server("GET_BOOK_ORDERID", "{\"consumerType\":1,\"productNumber\":\"1\",\"productId\":\"5001\",\"productSkuId\":\"500104\"}");
        server("TEST_MARK_ORDER_PAID", "{\"orderId\":\"" + out.getAsJsonObject("out").get("orderId").getAsString() + "\"}");
        // The payment reaches the app only by push, so the user info is polled every 200 ms for up
        // to ten seconds until the member type is 3; on a timeout the assertions below report the
        // values actually held.
        long end = System.currentTimeMillis() + 10_000;
        while (MyApplication.instance.getPUserInfo().getMemType() != 3 && System.currentTimeMillis() < end) phone.settle(200);
        assertEquals(1, MyApplication.instance.getPUserInfo().getIsMember());
        assertEquals(3, MyApplication.instance.getPUserInfo().getMemType());
    }

    @Test
    public void studyAbroadShowsTheLectures() throws Exception {
        AppDriver phone = Journeys.toMain();
        Journeys.scrollTo(phone, "recyclerView", "ivStudyAbIcon");
        phone.tapAndSettle("ivStudyAbIcon");
        phone.waitFor("StudyAbMainActivity", 5_000);
        phone.settle(1_000);
        assertNotNull(phone.waitForView("Studying in the UK", 5_000));
        // an article's page shows the article that its id names, its title and text
        phone.tap("tvComDialogOk");
        phone.tapAndSettle("Five questions to ask on a school visit");
        phone.waitFor("WebActivity", 5_000);
        // The page is fetched again straight from the WebView's URL and read as UTF-8, so the
        // article served for that id is checked, not the rendering.
        String page = new String(new URL(phone.pageUrl("webView")).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("<h1>Five questions to ask on a school visit</h1>") && page.contains("<p>Ask how big the classes are"));
    }

    @Test
    public void olderHomePageOpensTheDailyWordCards() {
        AppDriver phone = toMe();
        // Switching the language to English and completing it brings back a main screen with the
        // older home page's top buttons.
        Journeys.meRow(phone, "rlChangeLanguage");
        phone.waitFor("LanguageActivity", 5_000);
        phone.tapAndSettle("tvLanguageEn");
        phone.tapAndSettle("tvLanguageComplete");
        phone.waitFor("MainActivity", 5_000);
        phone.tapAndSettle("tvTopRemberWord");
        phone.waitFor("WordCardActivity", 5_000);
        assertTrue(((TextView) phone.waitForView("word_card_eng", 5_000)).getText().length() > 0);
        // the picture-book hall lists its books over its background
        phone.back();
        phone.waitFor("MainActivity", 5_000);
        phone.tapAndSettle("tvTopLearn");
        phone.waitFor("PictureGalleryActivity", 5_000);
        assertNotNull(phone.waitForView("The Red Kite, Moon Walk", 5_000));
        assertTrue(phone.view("rvPicGallery").getHeight() > 0);
        // its free book (The Red Kite) downloads and opens on its first page, picture (the page's size) and words
        phone.scrollTo("rvPicGallery", 1);
        // The first tap on the book offers a download, Yes accepts it, and three seconds let it
        // finish; the second tap then opens the reader.
        phone.tapAndSettle("ivReadPic");
        phone.tapAndSettle("tvYes");
        phone.settle(3_000);
        phone.tapAndSettle("ivReadPic");
        phone.waitFor("PicGayDetailActivity", 5_000);
        assertNotNull(((ImageView) phone.waitForView("ivBookImg", 5_000)).getDrawable());
        // The picture must fill more than half the pager's height, which shows it takes the page's
        // size.
        assertTrue(phone.view("ivBookImg").getHeight() > phone.view("vpPicPage").getHeight() / 2);
        assertNotNull(phone.waitForView("Sam has a red kite.", 5_000));
    }

    @Test
    public void webPageBridgeGivesTheTokenAndOpensAppScreens() throws Exception {
        AppDriver phone = Journeys.toMain();
        phone.tapAndSettle("to_vip_an");
        phone.waitFor("WebActivity", 5_000);
        // The bridge's token must equal the logged-in token under `Des3Util` with its spaces
        // removed, the same form that `server` sends.
        assertEquals(Des3Util.encode(MyApplication.instance.getPUserToken()).replace(" ", ""), phone.callPage("webView", "JsCallAndroid", "getToken"));
        phone.callPage("webView", "JsCallAndroid", "openCurrencyPage");
        phone.waitFor("CurrencysActivity", 5_000);
    }

    @Test
    public void shareCopiesThePagesLink() throws Exception {
        AppDriver phone = Journeys.toMain();
        phone.tapAndSettle("to_vip_an");
        phone.waitFor("WebActivity", 5_000);
        // The page's share call takes a JSON object with a URL and a title, and opens the share
        // panel whose copy button follows.
        phone.callPage("webView", "JsCallAndroid", "share", "{\"url\":\"http://localhost/h5/share?id=7\",\"title\":\"My result\"}");
        phone.tapAndSettle("share_copy_url");
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://localhost/h5/share?id=7", String.valueOf(clip.getPrimaryClip().getItemAt(0).getText()));
    }

    @Test
    public void tappingACouponNotificationOpensMyCoupons() {
        AppDriver phone = Journeys.toMain();
        // This is a JPush notification-opened broadcast, aimed at this app's package; its `key1`
        // extra of `coupon_list` selects the coupons screen.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("key1", "coupon_list"));
        phone.waitFor("CouponActivity", 5_000);
        assertNotNull(phone.waitForView("¥20 off a 12-month membership", 5_000));
    }

    @Test
    public void projectorCodeScanHandsTheCodeBack() throws Exception {
        AppDriver phone = Journeys.toMain();
        // A 300-pixel black QR code of `projector-42` is written as a PNG into the cache
        // directory, and the camera is then fed that picture.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "projector.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            QRCodeEncoder.syncEncodeQRCode("projector-42", 300, 0xFF000000).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        phone.holdToCamera(picture);
        try {
            assertTrue(phone.open("ScanProjectscActivity"));
            Activity scan = phone.current();
            assertTrue(scan instanceof ScanProjectscActivity);
            // Two seconds give the scanner time to decode the frame.
            phone.settle(2_000);
            assertTrue(scan.isFinishing());
            // A successful scan finishes the screen and returns the decoded text under
            // `ProjectionScreenData`.
            assertEquals("projector-42", shadowOf(scan).getResultIntent().getStringExtra("ProjectionScreenData"));
        } finally {
            // The camera picture is cleared even when an assertion fails, so later tests do not
            // scan it.
            phone.holdToCamera(null);
        }
    }

    @Test
    public void entryActivityOpensTheMainScreen() {
        AppDriver phone = Journeys.toMain();
        // The main screen is left on the My tab: Vocabulary shows only on the home tab, so finding
        // it proves the entry activity opened the main screen at home.
        phone.tapAndSettle("btn_my");
        host(new Intent(RuntimeEnvironment.getApplication(), ViewShowActivity.class));
        phone.waitFor("LepMainActivity", 5_000);
        assertNotNull(phone.waitForView("Vocabulary", 5_000));
    }

    /** Starts an activity as the host (a shortcut, a deep link) does. */
    private static void host(Intent intent) {
        // The application context is not an activity, so Android requires `FLAG_ACTIVITY_NEW_TASK`
        // to start an activity from it.
        RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** A call of the test's own to the backend stand-in, as the logged-in user; its result. */
    static JsonObject server(String api, String data) throws Exception {
        // The token is encoded exactly as the web bridge hands it out, with spaces removed.
        String token = Des3Util.encode(MyApplication.instance.getPUserToken()).replace(" ", "");
        // The base URL comes from the `lel.server` system property and falls back to port 8393 on
        // localhost; the api name is appended after `api/`.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("lel.server", "http://localhost:8393/") + "api/" + api).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // `data` is spliced in unquoted, so callers must pass valid JSON; the body is
        // `{"token":…,"data":…}`.
        c.getOutputStream().write(("{\"token\":\"" + token + "\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
        JsonObject reply = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        // Any code other than 0 fails the test, with the full reply as the message.
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
        // A result that is not a JSON object becomes an empty object, so callers can always treat
        // it as one.
        return reply.get("result").isJsonObject() ? reply.getAsJsonObject("result") : new JsonObject();
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    @Test
    public void confirmingReceiptMarksAShippedOrderReceived() throws Exception {
        AppDriver phone = toMe();
        Journeys.meRow(phone, "llAllOrder");
        Journeys.passVerification(phone);
        phone.waitFor("MyOrderListsActivity", 5_000);
        phone.waitForView("Confirm receipt", 5_000);
        // The button is found by its label; the order it acts on is the seeded shipped order.
        phone.tapAndSettle("Confirm receipt");
        phone.settle(1_000);
        // After the confirm, the seeded order must appear in the server's list under status filter
        // 11.
        assertTrue(server("GET_MY_ORDER", "{\"productOrderStatus\":11,\"pageNum\":1}").toString().contains("20250615093000001"));
    }

    @Test
    public void aReceivedOrderOffersNoPayNowOrCancelOrder() {
        AppDriver phone = toMe();
        Journeys.meRow(phone, "llAllOrder");
        Journeys.passVerification(phone);
        phone.waitFor("MyOrderListsActivity", 5_000);
        phone.tapAndSettle("Confirm receipt");
        phone.settle(1_000);
        // The All tab is opened so that the received order is listed there with its row buttons.
        phone.tapAndSettle("tvMyOrdersAll");
        // The search climbs from the status label through its parents until it reaches the row
        // that holds the buttons.
        View row = phone.waitForView("Received", 5_000);
        while (row.findViewById(R.id.tvPayInto) == null) row = (View) row.getParent();
        assertFalse(row.findViewById(R.id.tvPayInto).isShown());
        assertFalse(row.findViewById(R.id.tvCancelOrder).isShown());
    }

    @Test
    public void cancellingAnUnpaidOrderTakesItOffTheList() throws Exception {
        AppDriver phone = toMe();
        // A fresh unpaid order is made through the server, so the test has its own order to
        // cancel.
        String orderId = server("GET_BOOK_ORDERID", "{\"consumerType\":1,\"productNumber\":\"1\",\"productId\":\"5001\",\"productSkuId\":\"500101\"}")
                .getAsJsonObject("out").get("orderId").getAsString();
        Journeys.meRow(phone, "llNeedPay");
        Journeys.passVerification(phone);
        phone.waitFor("MyOrderListsActivity", 5_000);
        phone.tapAndSettle("tvMyOrdersNeedPay");
        View row = phone.waitForView("Order No.：" + orderId, 5_000);
        while (row.findViewById(R.id.tvCancelOrder) == null) row = (View) row.getParent();
        assertEquals("Pay now", ((TextView) row.findViewById(R.id.tvPayInto)).getText().toString());
        assertEquals("Cancel order", ((TextView) row.findViewById(R.id.tvCancelOrder)).getText().toString());
        // `performClick` clicks that row's own button directly, because a tap by id could hit
        // another row's cancel.
        row.findViewById(R.id.tvCancelOrder).performClick();
        phone.settle(300);
        // Cancelling asks for confirmation first, and Yes accepts it.
        phone.tapAndSettle("tvYes");
        phone.settle(1_000);
        // The cancelled order must appear in the server's list under status filter 2.
        assertTrue(server("GET_MY_ORDER", "{\"productOrderStatus\":2,\"pageNum\":1}").toString().contains(orderId));
    }

    /** The member page's plan button: the bridge's ShowVipFunction, the parents' check, then the pay page; its order id. */
    private static String buyOnMemberPage(AppDriver phone, String skuId) throws Exception {
        // The JSON mirrors the page's plan button and differs only in the SKU id.
        phone.callPage("webView", "JsCallAndroid", "ShowVipFunction", "{\"advertisementId\":\"\",\"consumerType\":1,\"productNumber\":\"1\",\"productId\":\"5001\",\"productSkuId\":\"" + skuId + "\"}");
        Journeys.passVerification(phone);
        phone.waitFor("PayDetailActivity", 10_000);
        String url = phone.pageUrl("webViewLibrary");
        // The first run of digits after `orderId=` is taken; for example, `…?orderId=123&sku=5`
        // gives `123`, and a URL without it fails the assertion.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("orderId=(\\d+)").matcher(url);
        assertTrue(url, m.find());
        return m.group(1);
    }

    /** A seed account of its own for the tests that make it a member (stubs/server/seed/accounts.json). */
    private static final String MEMBER_TESTS = "13800000099";

    private static AppDriver toMe() {
        AppDriver phone = Journeys.toMain();
        phone.tapAndSettle("btn_my");
        // Waiting for the masked phone number means callers start on a loaded My tab.
        phone.waitForView("138****0000", 5_000);
        return phone;
    }
}
