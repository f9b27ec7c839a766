package com.belvitia.lelstudent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.belvitia.lelstudent.utils.media.PlayService;
import com.belvitia.lelstudent.launch.AppDriver;
import com.belvitia.lelstudent.testing.Journeys;
import java.lang.reflect.Method;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Jobs 54 to 64: exams, classes, homework, wrong answers, messages and events. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClassJobsTest {

    /** The class list page (Me, My Class), a web page whose buttons call the app's bridge. */
    private static AppDriver toMyClassPage() {
        AppDriver phone = Journeys.toMain();
        phone.tapAndSettle("btn_my");
        phone.tapAndSettle("rlMyClass");
        phone.waitFor("WebActivity", 5_000);
        return phone;
    }

    /** What the page's script does: calls a method of the app's JsCallAndroid bridge. */
    private static void callPage(AppDriver phone, String method, String argument) throws Exception {
        Object bridge = shadowOf((WebView) phone.view("webView")).getJavascriptInterface("JsCallAndroid");
        Method m = argument == null ? bridge.getClass().getMethod(method) : bridge.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        if (argument == null) m.invoke(bridge); else m.invoke(bridge, argument);
        phone.settle(1_000);
    }

    /** A class session's page, opened from the class list as its "Class page" button does. */
    private static AppDriver toClassSession() throws Exception {
        AppDriver phone = toMyClassPage();
        String page = shadowOf((WebView) phone.view("webView")).getLastLoadedUrl();
        String base = page.substring(0, page.indexOf("h5/"));
        callPage(phone, "enterClassInfo", base + "h5/CLASSLIVEDETAIL?classGuid=class-0001&pageIndex=1");
        phone.waitFor("ClassInfoDetailActivity", 5_000);
        return phone;
    }

    /** Job 57: the class list's "Notices" button lists that class's notices from the server. */
    @Test
    public void classNoticesOpenFromTheClassPage() throws Exception {
        AppDriver phone = toMyClassPage();
        callPage(phone, "getThisClassAnnouncement", "{\"classGuid\":\"class-0001\",\"className\":\"Class 3A\"}");
        phone.waitFor("SingleClassMsg", 5_000);
        assertNotNull(phone.waitForView("Class 3A: please finish unit 3 homework.", 5_000));
    }

    /** Job 58: joining the live class of a session that is over says that it has ended. */
    @Test
    public void joiningAnEndedLiveClassSaysItHasEnded() throws Exception {
        AppDriver phone = toClassSession();
        assertTrue(shadowOf((WebView) phone.view("webView")).getLastLoadedUrl().contains("classGuid=class-0001"));
        callPage(phone, "jionClassdetailsLive", "{\"classGuid\":\"class-0001\",\"roomid\":\"room-3a-1001\"}");
        phone.settle(1_000);
        assertEquals("该直播已结束", ShadowToast.getTextOfLatestToast());
    }

    /** Job 59: the session's after-class quiz is answered (one answer wrong) and its report marks each question. */
    @Test
    public void afterClassExerciseIsAnsweredAndReported() throws Exception {
        AppDriver phone = toClassSession();
        callPage(phone, "goToHomework", "2");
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

    /** Job 64: the home page's events button opens the events page with the server's tabs. */
    @Test
    public void eventsPageShowsTheServersTabs() {
        AppDriver phone = Journeys.toMain();
        phone.waitForView("ivEventBusIcon", 5_000);
        phone.tapAndSettle("ivEventBusIcon");
        phone.waitFor("EventBusActivity", 5_000);
        assertNotNull(phone.waitForView("Featured", 5_000));
        assertNotNull(phone.view("Events"));
    }

    /** Job 60: a written answer to the interactive homework is handed in. */
    @Test
    public void interactiveHomeworkIsHandedIn() throws Exception {
        PlayService player = Robolectric.buildService(PlayService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PlayService.class), player.onBind(null));
        AppDriver phone = toClassSession();
        callPage(phone, "goToHomework", "3");
        phone.waitForView("Tell us about your pet", 5_000);
        phone.tapAndSettle("ivIEItemStart");
        phone.waitFor("SubjectiveQuestionsActivity", 5_000);
        assertNotNull(phone.view("tvUploadHomeWork"));
        phone.type("etReleaseText", "My cat is black.");
        phone.tapAndSettle("tvReleaseSendText");
        phone.tapAndSettle("tvUploadHomeWork");
        phone.tapAndSettle("tvYes");
        phone.waitFor("InteractiveExerActivity", 5_000);
        phone.tapAndSettle("ivIEItemStart");
        phone.waitFor("SubjectiveQuestionsActivity", 5_000);
        phone.settle(1_000);
        // handed in: the server keeps the answer, and the work can't be handed in again
        assertNull(phone.view("tvUploadHomeWork"));
    }

    /** Job 62: the wrong-answer book lists the questions this child got wrong. */
    @Test
    public void wrongAnswersAreListed() {
        AppDriver phone = Journeys.toMain();
        phone.tapAndSettle("btn_my");
        phone.tapAndSettle("rlMyErrorList");
        phone.waitFor("WrongListActivity", 5_000);
        assertNotNull(phone.waitForView("G0003", 5_000));
        assertNotNull(phone.view("G0001"));
    }

    /** Job 63: a school notice opens and is read; "all read" marks the others. */
    @Test
    public void schoolNoticesAreReadAndMarkedRead() {
        AppDriver phone = Journeys.toMain();
        phone.tapAndSettle("btn_my");
        phone.tapAndSettle("rlMsg");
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
    }

    /** Job 54: the PET sign-up, opened from a web page, offers the exam cities that the server holds. */
    @Test
    public void petSignUpOffersTheExamCities() throws Exception {
        AppDriver phone = toMyClassPage();
        callPage(phone, "intoSignUp", null);
        phone.waitFor("PetSignupActivity", 5_000);
        phone.settle(1_500);
        phone.tapAndSettle("tvPetSignUpCity");
        assertNotNull(phone.waitForView("Beijing", 5_000));
    }
}
