package com.belvitia.lelstudent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.belvitia.lelstudent.launch.AppDriver;
import com.belvitia.lelstudent.testing.Journeys;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Exams, classes, homework, wrong answers, messages and events. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClassJobsTest {

    /** The class list page (Me, My Class), a web page whose buttons call the app's bridge. */
    private static AppDriver toMyClassPage() {
        AppDriver phone = Journeys.toMainOn("Lily");
        Journeys.meRow(phone, "rlMyClass");
        phone.waitFor("WebActivity", 5_000);
        return phone;
    }

    /** A class session's page, opened from the class list as its "Class page" button does. */
    private static AppDriver toClassSession() throws Exception {
        AppDriver phone = toMyClassPage();
        String page = phone.pageUrl("webView");
        String base = page.substring(0, page.indexOf("h5/"));
        phone.callPage("webView", "JsCallAndroid", "enterClassInfo", base + "h5/CLASSLIVEDETAIL?classGuid=class-0001&pageIndex=1");
        phone.waitFor("ClassInfoDetailActivity", 5_000);
        return phone;
    }

    /** A class's QR code as a picture, as the teacher's app shows it: {"type": "2", "invitationCode": code}. */
    private static File classCode(String code) throws Exception {
        Bitmap picture = QRCodeEncoder.syncEncodeQRCode("{\"type\":\"2\",\"invitationCode\":\"" + code + "\"}", 400, Color.BLACK);
        File file = File.createTempFile("class-" + code, ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The class page's "join" page, its scan button, and a photo of a class's code picked from the album. */
    private static void scanClassCode(AppDriver phone, String code) throws Exception {
        phone.tapAndSettle("tvAddClass");
        phone.waitFor("LelAddClassActivity", 5_000);
        phone.callPage("webView", "JsCallAndroid", "clickScanJojnClass");
        phone.waitFor("SweepAddActivity", 5_000);
        phone.settle(500);
        if (phone.view("tvComDialogOk") != null) phone.tapAndSettle("tvComDialogOk"); // why it asks for the camera, once
        phone.willPick(classCode(code));
        phone.tapAndSettle("tvPhoto");
    }

    /** A class's code, scanned from a photo, joins Lily to that class; the server then counts her in. */
    @Test
    public void joiningAClassByItsCode() throws Exception {
        AppDriver phone = toMyClassPage();
        scanClassCode(phone, "1B2025");
        assertNotNull(phone.waitForView("Class: Class 1B", 5_000));
        phone.tapAndSettle("tvYes");
        phone.waitFor("WebActivity", 5_000);
        // the server now counts her in: the same code again is refused with its message
        scanClassCode(phone, "1B2025");
        phone.tapAndSettle("tvYes");
        assertNotNull(phone.waitForView("You are already in this class", 5_000));
    }

    /** The class list's "Notices" button lists that class's notices from the server. */
    @Test
    public void classNoticesOpenFromTheClassPage() throws Exception {
        AppDriver phone = toMyClassPage();
        phone.callPage("webView", "JsCallAndroid", "getThisClassAnnouncement", "{\"classGuid\":\"class-0001\",\"className\":\"Class 3A\"}");
        phone.waitFor("SingleClassMsg", 5_000);
        assertNotNull(phone.waitForView("Class 3A: please finish unit 3 homework.", 5_000));
    }

    /** The older home (after a language change) lists the class's news: its posts and homework. */
    @Test
    public void classDynamicsListTheClassNews() {
        AppDriver phone = Journeys.toMainOn("Lily");
        Journeys.meRow(phone, "rlChangeLanguage");
        phone.tapAndSettle("English");
        phone.tapAndSettle("Done");
        phone.waitFor("MainActivity", 5_000);
        View tab = phone.view("tvBtnClassDy");
        int[] at = new int[2];
        tab.getLocationInWindow(at);
        assertTrue(at[1] + tab.getHeight() <= tab.getRootView().getHeight()); // the news tab lies on the screen
        phone.tapAndSettle("tvBtnClassDy");
        phone.settle(2_000);
        Journeys.scrollTo(phone, "rvClassDyList", "Tell us about your pet"); // the post lies below the homework
        assertNotNull(phone.waitForView("Tell us about your pet", 5_000));
        String start = ((TextView) phone.view("tvCDItemFirstBegain")).getText().toString();
        assertTrue(start, start.matches("\\d{4}-\\d\\d-\\d\\d .*Start")); // a homework row says when it starts
    }

    /** A session that is over says so when its live class is joined, one on now joins; its shared handout opens. */
    @Test
    public void classSessionJoinsItsLiveClassAndOpensItsHandout() throws Exception {
        AppDriver phone = toClassSession();
        assertTrue(phone.pageUrl("webView").contains("classGuid=class-0001"));
        // a class notice opens once: Back goes from it to the session's page
        phone.callPage("webView", "JsCallAndroid", "enterClassMsgDetail", "{\"noticeId\":\"N0016\",\"isRead\":0}");
        phone.waitFor("NoticeDetailActivity", 5_000);
        phone.back();
        phone.waitFor("ClassInfoDetailActivity", 5_000);
        phone.callPage("webView", "JsCallAndroid", "jionClassdetailsLive", "{\"classGuid\":\"class-0001\",\"roomid\":\"room-3a-1001\"}");
        phone.settle(1_000);
        assertEquals("该直播已结束", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        phone.callPage("webView", "JsCallAndroid", "jionClassdetailsLive", "{\"classGuid\":\"class-0001\",\"roomid\":\"room-3a-1002\"}");
        phone.settle(1_000);
        assertEquals(toasts, ShadowToast.shownToastCount()); // neither ended nor not begun
        // the session's shared handout is downloaded and opens as a PDF
        String base = phone.pageUrl("webView").substring(0, phone.pageUrl("webView").indexOf("h5/"));
        phone.callPage("webView", "JsCallAndroid", "previewDocuments", "{\"fileName\":\"Unit1-Lesson1-handout.pdf\",\"webPath\":\""
                + base + "files/media/sample.pdf\",\"contentType\":\"2\"}");
        phone.waitFor("OpenPdfActivity", 5_000);
    }

    /** The session's after-class quiz is answered (one answer wrong) and its report marks each question. */
    @Test
    public void afterClassExerciseIsAnsweredAndReported() throws Exception {
        AppDriver phone = toClassSession();
        phone.callPage("webView", "JsCallAndroid", "goToHomework", "2");
        phone.waitForView("Unit 1 picture quiz", 5_000);
        phone.tapAndSettle("ivECAItemStart");
        phone.waitFor("LessonControllerActivity", 5_000);
        phone.waitForView("Which picture is number two?", 5_000);
        String[] picks = {"ivQtImageA", "ivQtImageA", "ivQtImageC"}; // B, A and C are right
        for (int page = 0; page < picks.length; page++) {
            phone.views(picks[page]).get(page).performClick();
            phone.tapAndSettle("ivNext");
        }
        phone.tapAndSettle("tvYes");
        phone.waitFor("ExerciseAfterClassActivity", 5_000);
        phone.tapAndSettle("ivECAItemReport");
        phone.waitFor("CheckReportActivity", 5_000);
        phone.waitForView("score", 5_000);
        List<View> scores = phone.views("score");
        assertEquals("(0)", ((TextView) scores.get(0)).getText().toString());
        assertEquals("(100)", ((TextView) scores.get(1)).getText().toString());
        assertEquals("(100)", ((TextView) scores.get(2)).getText().toString());
    }

    /** The home page's events button opens the events page with the server's tabs. */
    @Test
    public void eventsPageShowsTheServersTabs() {
        AppDriver phone = Journeys.toMain();
        phone.waitForView("ivEventBusIcon", 5_000);
        Journeys.scrollTo(phone, "recyclerView", "ivEventBusIcon");
        phone.tapAndSettle("ivEventBusIcon");
        phone.waitFor("EventBusActivity", 5_000);
        assertNotNull(phone.waitForView("Featured", 5_000));
        assertNotNull(phone.view("Events"));
        // each tab shows its own page, titled as the tab
        phone.settle(2_000);
        assertEquals("Featured", ((TextView) phone.view("tv_page_title")).getText().toString());
        phone.tapAndSettle("Events");
        phone.settle(2_000);
        assertEquals("Events", ((TextView) phone.view("tv_page_title")).getText().toString());
        // the page's Share: the poster is drawn from its parts and the share panel opens
        phone.callPage("webView", "JsCallAndroid", "getCurrencyShareInfo", "{\"style\":\"1\",\"qrcodeString\":\"https://example.org/e\"}");
        phone.settle(2_000);
        assertTrue(phone.onScreen("llCommonShowshareFriend"));
    }

    /** A written answer to the interactive homework is handed in; an answered one shows the teacher's answer. */
    @Test
    public void interactiveHomeworkIsHandedIn() throws Exception {
        AppDriver phone = toClassSession();
        phone.callPage("webView", "JsCallAndroid", "goToHomework", "3");
        phone.waitForView("Tell us about your pet", 5_000);
        phone.tapAndSettle("ivIEItemStart");
        phone.waitFor("SubjectiveQuestionsActivity", 5_000);
        assertNotNull(((android.widget.ImageView) phone.view("tvUploadHomeWork")).getDrawable()); // the hand-in button shows
        phone.type("etReleaseText", "My cat is black.");
        phone.tapAndSettle("tvReleaseSendText");
        phone.tapAndSettle("tvUploadHomeWork");
        phone.tapAndSettle("tvYes");
        phone.waitFor("InteractiveExerActivity", 5_000);
        phone.settle(2_000); // the list reloads on resume; a tap before that finds it empty
        phone.tapAndSettle("ivIEItemStart");
        phone.waitFor("SubjectiveQuestionsActivity", 10_000);
        phone.settle(1_000);
        // handed in: the server keeps the answer, and the work can't be handed in again
        assertNotNull(phone.view("My cat is black."));
        assertNull(phone.view("tvUploadHomeWork"));
        // the next homework, which the teacher answered with four stars, opens its report
        phone.tapAndSettle("previewPage");
        phone.waitFor("InteractiveExerActivity", 5_000);
        phone.swipeLeft("rvIEList");
        phone.tapAndSettle("ivIEItemReport");
        phone.waitFor("TeacherSuggestActivity", 5_000);
        assertNotNull(phone.waitForView("Well done, Lily! Next time tell us how they taste.", 5_000));
        phone.tapAndSettle("previewPage");
        phone.waitFor("InteractiveExerActivity", 5_000);
    }

    /** The wrong-answer book lists this child's wrong answers, and one is practised again right. */
    @Test
    public void wrongAnswerIsPractisedAgain() {
        AppDriver phone = Journeys.toMainOn("Lily");
        Journeys.meRow(phone, "rlMyErrorList");
        phone.waitFor("WrongListActivity", 5_000);
        assertNotNull(phone.waitForView("Question No. H004", 5_000));
        assertNotNull(phone.view("Teacher's homework"));
        phone.tapAndSettle("rlWrongExercise");
        phone.waitFor("LessonControllerActivity", 5_000);
        phone.waitForView("Which picture shows a smile?", 5_000);
        phone.tapAndSettle("ivQtImageC");
        phone.tapAndSettle("ivNext");
        phone.waitForView("2/2", 5_000); // the book lesson's question too
        phone.tap("ivQtImageB", 2);
        phone.tapAndSettle("ivNext");
        phone.waitForView("rvGrade", 5_000);
        phone.tapAndSettle("tvCancle");
        phone.back();
        phone.waitFor("WrongListActivity", 5_000);
        phone.swipe("rvTopicList", "down", true); // a pull asks again: the one answered right has left
        for (long end = System.currentTimeMillis() + 10_000; phone.view("Question No. H004") != null && System.currentTimeMillis() < end; ) phone.settle(100);
        assertNull(phone.view("Question No. H004"));
        phone.tapAndSettle("ivBack"); // the top's Back icon leaves the list
        phone.waitFor("LepMainActivity", 5_000);
        // answered right, it has left the book; the other, wrong again, stays a book exercise
        phone.tapAndSettle("rlMyErrorList");
        phone.waitFor("WrongListActivity", 5_000);
        assertNotNull(phone.waitForView("Question No. H002", 5_000));
        assertNull(phone.view("Question No. H004"));
        assertNotNull(phone.view("Book exercise"));
        // practised right too, the last one leaves: a pull empties the list
        phone.tapAndSettle("rlWrongExercise");
        phone.waitForView("Which picture is number one?", 5_000);
        phone.tapAndSettle("ivQtImageA");
        phone.tapAndSettle("ivNext");
        phone.waitForView("rvGrade", 5_000);
        phone.tapAndSettle("tvCancle");
        phone.back();
        phone.waitFor("WrongListActivity", 5_000);
        phone.swipe("rvTopicList", "down", true);
        for (long end = System.currentTimeMillis() + 10_000; phone.view("Question No. H002") != null && System.currentTimeMillis() < end; ) phone.settle(100);
        assertNull(phone.view("Question No. H002"));
        assertTrue(phone.onScreen("rlNoTopic"));
    }

    /** A school notice opens and is read; "all read" marks the others. */
    @Test
    public void schoolNoticesAreReadAndMarkedRead() {
        AppDriver phone = Journeys.toMainOn("Lily");
        Journeys.meRow(phone, "rlMsg");
        phone.tapAndSettle("tvMsgPageSchool");
        phone.waitForView("School notice 3", 5_000);
        phone.tapAndSettle("School notice 3");
        phone.waitFor("NoticeDetailActivity", 5_000);
        assertNotNull(phone.waitForView("Sunshine English School: parent meeting 3 on Friday.", 5_000));
        phone.back();
        phone.waitFor("SchoolMsg", 5_000);
        assertNotNull(phone.waitForView("tvReadStatus", 5_000));
        phone.tapAndSettle("tvAllHaveRead");
        phone.settle(1_000);
        assertNull(phone.view("tvReadStatus"));
        // system notices show their content too, an HTML one as its text
        phone.back();
        phone.tapAndSettle("tvMsgPageSystem");
        String holiday = "Holiday timetable: lessons pause for three days.";
        assertNotNull(phone.waitForView(holiday, 5_000));
        // an opened notice's row keeps its content
        int shown = phone.views(holiday).size();
        phone.tapAndSettle("System notice 10");
        phone.back();
        phone.waitFor("SysMsg", 5_000);
        assertTrue(phone.views(holiday).size() >= shown); // (a read row loses its Unread line, so more rows may show)
    }

    /** A PET sign-up, opened from a web page, is filled in with the server's choices, goes to payment and shows in the exam records. */
    @Test
    public void petSignUpGoesToPayment() throws Exception {
        AppDriver phone = toMyClassPage();
        phone.callPage("webView", "JsCallAndroid", "intoSignUp");
        phone.waitFor("PetSignupActivity", 5_000);
        String[][] choices = {{"tvPetSignUpCity", "Beijing"}, {"tvPetSignUpExamCenter", "Beijing Centre"},
                {"tvPetSignUpExamSchool", "Beijing Test Centre No. 1"}, {"tvLepLibChoiceBtn", null},
                {"tvPetSignUpExamLevel", "A2 Key"}, {"tvPetSignUpExamDate", "2027-03-20 09:00"}};
        for (String[] c : choices) {
            phone.tapAndSettle(c[0]);
            if (c[1] != null) phone.tapAndSettle(c[1]);
        }
        phone.tapAndSettle("tvPetSignUpContinue");
        phone.waitFor("PetSignupSecondActivity", 5_000);
        assertEquals("Please choose a grade", ((TextView) phone.view("tvPSUSecExamGrade")).getHint().toString());
        phone.type("etPSUSecLastName", "Li");
        phone.type("etPSUSecName", "Lily");
        phone.willPick(new File("stubs/server/seed/files/avatar/avatar1.png"));
        phone.tapAndSettle("ivPSUSecPhotoAdd");
        phone.settle(1_000);
        phone.type("etPSUSecIDCard", "110105201503070028");
        phone.type("etPSUSecPhone", "13800000000");
        phone.type("etPSUSecSchoolName", "Sunshine Primary School");
        phone.type("etPSUSecAddress", "1 Example Road");
        String[][] more = {{"tvPSUSecSchProvince", "Beijing"}, {"tvPSUSecSchCity", "Beijing"}, {"tvPSUSecExamGrade", "Grade 3"},
                {"tvPSUSecAddressProvince", "Beijing"}, {"tvPSUSecAddressCity", "Beijing"}};
        for (String[] c : more) {
            phone.tapAndSettle(c[0]);
            phone.tapAndSettle(c[1]);
        }
        phone.tapAndSettle("tvPetSUSecPay");
        phone.waitFor("PetSignSuccessActivity", 5_000);
        assertEquals("Beijing Centre", ((TextView) phone.view("tvPetSigSucCenter")).getText().toString());
        assertEquals("2027-03-20 09:00", ((TextView) phone.view("tvPetSigSucExamDate")).getText().toString());
        phone.tapAndSettle("tvPetSigSucPaySubmit");
        Journeys.passVerification(phone);
        // the server took a seat and made the order that the pay page now shows
        phone.waitFor("PayDetailActivity", 5_000);
        String url = phone.pageUrl("webViewLibrary");
        assertTrue(url.contains("orderId=PET"));
        // the page's paid check keeps it while the sign-up is unpaid; paid (the billing service tells the backend), it leaves for the success screen
        phone.callPage("webViewLibrary", "JsCallAndroid", "beginOrderStatusInquire");
        phone.settle(3_000);
        assertEquals("PayDetailActivity", Journeys.name(phone.current()));
        OrdersJobsTest.server("TEST_MARK_ORDER_PAID", "{\"orderId\":\"" + url.substring(url.indexOf("orderId=") + 8) + "\"}");
        phone.waitFor("PaySuccessfulActivity", 10_000);
        // the exam records name the city and the centre, and the sign-up its grade
        for (int i = 0; i < 5 && !"LepMainActivity".equals(Journeys.name(phone.current())); i++) phone.back();
        Journeys.toOlderHome(phone);
        phone.tapAndSettle("btn_pte_yl");
        phone.tapAndSettle("tvPetYlExam");
        phone.waitFor("ExamRecordActivity", 5_000);
        assertEquals("Beijing", ((TextView) phone.waitForView("tvExamRecItemCity", 5_000)).getText().toString());
        assertEquals("Beijing Centre", ((TextView) phone.view("tvExamRecItemMechanism")).getText().toString());
        phone.tapAndSettle("tvExamRecItemCheck");
        phone.waitFor("PetSignSuccessActivity", 5_000);
        assertEquals("Grade 3", ((TextView) phone.view("tvPetSigSucGrade")).getText().toString());
    }

    /** A paid sign-up's record (Tom's, in the seed) opens from the exam records with no Pay now. */
    @Test
    public void aPaidSignUpsRecordOffersNoPayNow() {
        AppDriver phone = Journeys.toOlderHome(Journeys.toMainOn("Tom"));
        phone.tapAndSettle("btn_pte_yl");
        phone.tapAndSettle("tvPetYlExam");
        phone.waitForView("tvExamRecItemCheck", 5_000);
        phone.tapAndSettle("tvExamRecItemCheck");
        phone.waitFor("PetSignSuccessActivity", 5_000);
        assertEquals("Beijing Centre", ((TextView) phone.view("tvPetSigSucCenter")).getText().toString());
        assertNull(phone.view("tvPetSigSucPaySubmit"));
    }

    // ------------------------------------------------------------------ rules the jobs rest on

    /** A code that no class has is refused with the server's message. */
    @Test
    public void anUnknownClassCodeIsRefused() throws Exception {
        AppDriver phone = toMyClassPage();
        scanClassCode(phone, "ZZ0000");
        assertNotNull(phone.waitForView("No class has this invitation code", 5_000));
    }

    /** The PET sign-up asks for each choice in turn before it goes on: the city first. */
    @Test
    public void petSignUpAsksForTheCityFirst() throws Exception {
        AppDriver phone = toMyClassPage();
        phone.callPage("webView", "JsCallAndroid", "intoSignUp");
        phone.waitFor("PetSignupActivity", 5_000);
        assertEquals("Please choose the exam city", ((TextView) phone.view("tvPetSignUpCity")).getHint().toString());
        assertFalse(phone.onScreen("tvLepLibChoiceBtn")); // the school panel waits for the school row's tap
        phone.tapAndSettle("tvPetSignUpContinue");
        assertEquals(RuntimeEnvironment.getApplication().getString(com.belvitia.lelstudent.R.string.qingxuanzhecanjiakaoshichengshi),
                ShadowToast.getTextOfLatestToast());
        assertEquals("PetSignupActivity", Journeys.name(phone.current()));
    }

    @Test
    public void petPracticeHubsMockTestEndsOnItsResult() {
        AppDriver phone = Journeys.toOlderHome(Journeys.toMain());
        phone.tapAndSettle("btn_pte_yl");
        // the level list's first row, highlighted at first, is chosen by its tap
        phone.tapAndSettle("tvPetYlLevel");
        phone.tapAndSettle("Firstwords");
        phone.tapAndSettle("tvComListDiaConfirm");
        assertFalse(phone.onScreen("tvComListDiaConfirm"));
        // no exam sign-ups yet: the records say so
        phone.tapAndSettle("tvPetYlExam");
        assertEquals("No exam records yet", ((TextView) phone.waitForView("tvExamRecNoData", 5_000)).getText().toString());
        phone.back();
        // a special test opens once its PDF is downloaded
        phone.tapAndSettle("llPetYlSpeTra");
        phone.waitFor("SpecialTestActivity", 10_000);
        phone.back();
        phone.tapAndSettle("llPetYlSimReal");
        phone.waitFor("PracticeTestActivity", 10_000);
        phone.tapAndSettle("Mock test 1");
        phone.tapAndSettle("stvPraTestStart");
        phone.waitFor("OpwRecordActivity", 10_000);
        phone.waitForView("Part 2: Grammar", 5_000);
        phone.tapAndSettle("tvOpwRecordStart");
        phone.waitFor("PartPageActivity", 10_000);
        phone.tapAndSettle("tvPartPageNext");
        phone.waitFor("ContrallLessonActivity", 10_000);
        for (String answer : new String[]{"black", "at half past seven", "It rained."}) {
            phone.tapAndSettle(answer);
            if (phone.view("ivContraLesNext") != null) phone.tapAndSettle("ivContraLesNext");
        }
        phone.tapAndSettle("tvContraLesSubmit");
        phone.tapAndSettle("tvYes");
        phone.waitForView("Grammar part", 10_000);
        phone.tapAndSettle("ivContraLesNext");
        phone.tapAndSettle("ivContraLesNext");
        phone.tapAndSettle("tvContraLesSubmit");
        phone.tapAndSettle("tvYes");
        phone.waitFor("PraTestResultActivity", 10_000);
        assertEquals("3", ((TextView) phone.waitForView("tvPraTesReadScore", 5_000)).getText().toString());
    }

    @Test // the PET evaluation's result shows a shield a fifth of each part's answers right, the level's text, its books and Share
    public void petEvaluationShowsEachPartsShields() {
        AppDriver phone = Journeys.toOlderHome(Journeys.toMain());
        phone.tapAndSettle("tvTopTest");
        phone.tapAndSettle("tvTestPET");
        phone.tapAndSettle("tvOpwRecordSkip");
        phone.waitFor("PartPageActivity", 10_000);
        phone.tapAndSettle("tvPartPageNext");
        phone.tapAndSettle("red");
        phone.tapAndSettle("ivContraLesNext");
        phone.tapAndSettle("seven"); // listening: one of two right
        phone.tapAndSettle("tvContraLesSubmit");
        phone.waitForView("Reading: grammar", 10_000);
        phone.tapAndSettle("tvPartPageNext");
        fillBlank(phone, 1, "an"); // reading: both right
        phone.tapAndSettle("ivContraLesNext");
        fillBlank(phone, 2, "is");
        phone.tapAndSettle("tvContraLesSubmit");
        phone.waitFor("EvaPetResultActivity", 10_000);
        phone.settle(500);
        assertEquals(3, ((ViewGroup) phone.view("rv1")).getChildCount());
        assertEquals(5, ((ViewGroup) phone.view("rv2")).getChildCount());
        assertTrue(Journeys.text(phone, "tv_you_can_do").startsWith("能够听懂简单的指令及提问\n能够听懂对人物的简单描述"));
        assertEquals("Moon Walk", Journeys.text(phone, "tv_recommend_book2")); // level 5: the seed's level-2 books
        phone.tapAndSettle("tv_share");
        assertEquals(View.VISIBLE, phone.view("ll_qrCode").getVisibility());
        phone.tapAndSettle("tvGameCommonShowWC");
        assertNull(phone.view("rlCommonShowWechartBg")); // Cancel hides the panel
        phone.tapAndSettle("ll_recommend_book1");
        phone.waitFor("NewThinkingActivity", 10_000);
    }

    /** The n-th question's blank tapped (as a finger reaches it) and filled in. */
    private static void fillBlank(AppDriver phone, int n, String word) {
        phone.touch("tv_content", n, 150, 15, 0);
        phone.settle(300);
        phone.type("et_answer", word);
        phone.tapAndSettle("btn_fill_blank");
    }

    @Test
    public void studyCentreLeadsToMyCoursesAndALessonsReport() {
        AppDriver phone = Journeys.toOlderHome(Journeys.toMainOn("Lily"));
        phone.tapAndSettle("tvMainStudyCenter");
        phone.waitFor("StudyCenterActivity", 10_000);
        assertNotNull(phone.waitForView("Unit 1 Hello! Lesson 2", 5_000)); // today's class
        assertTrue(phone.view("ivGetMoreClass").getHeight() > 0); // its More classes button shows
        phone.tapAndSettle("ivGetMoreClass");
        phone.waitFor("MyCourseActivity", 10_000);
        phone.waitForView("Unit 1 Hello! Lesson 1", 5_000);
        phone.tapAndSettle("ivCourseItemClassPre");
        phone.waitFor("ClassPerfReportActivity", 10_000);
        assertEquals("Lily greeted everyone clearly and helped her partner with the new words.",
                ((TextView) phone.view("tvTeacherPoint")).getText().toString());
    }
}
