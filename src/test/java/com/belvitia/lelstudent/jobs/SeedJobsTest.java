package com.belvitia.lelstudent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;
import com.belvitia.lelstudent.launch.AppDriver;
import com.belvitia.lelstudent.testing.Journeys;
import com.github.mikephil.charting.charts.RadarChart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Answers of the backend that the seed data gives: add-book answers, an e-mail account's Me tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SeedJobsTest {

    @Test // a serial that others used up tells when and how often; one whose course is over shows its book
    public void addBookAnswersAUsedUpSerialAndAnOverCourse() {
        AppDriver phone = Journeys.toMain();
        phone.tap("tv_close");
        phone.tapAndSettle("btn_library");
        Journeys.toAddBookPage(phone);
        phone.callPage("webView", "jsCallAndroid", "jsCallAndroidImmediately", "SHARED2024");
        assertNotNull(phone.waitForView("This code was first activated on 2024-09-15 00:40. It has been activated 2 times.", 10_000));
        phone.tapAndSettle("tvMidYes");
        phone.callPage("webView", "jsCallAndroid", "jsCallAndroidImmediately", "OVER2023");
        phone.waitFor("BookInfoActivity", 10_000);
        assertEquals("Sunny English 1", ((TextView) phone.waitForView("tvBookInfoName", 5_000)).getText().toString());
    }

    @Test // an account with an e-mail and no phone opens Me, which shows its e-mail masked, and logs out
    public void anEmailAccountOpensMeAndLogsOut() {
        AppDriver phone = Journeys.toMainAs("max@example.com", "lel123456");
        phone.tapAndSettle("btn_my");
        assertNotNull(phone.waitForView("max****mple.com", 5_000));
        phone.tapAndSettle("tvQuit");
        phone.tapAndSettle("tvYes");
        phone.waitFor("PasswordActivity", 5_000);
    }

    @Test // the OPW test's parts come by its type, each part's answers move on to the next part, and the last ends on the result
    public void anOpwTestEndsOnItsResult() {
        AppDriver phone = Journeys.toOlderHome(Journeys.toMain());
        phone.tapAndSettle("tvTopTest");
        phone.tapAndSettle("tvTestOPW");
        phone.waitFor("OpwRecordActivity", 10_000);
        assertNotNull(phone.waitForView("Part 2: Read and choose", 5_000));
        phone.tapAndSettle("tvOpwRecordSkip");
        phone.waitFor("PartPageActivity", 10_000);
        answerPart(phone, "I'm fine, thank you.", "My name is Lily.");
        phone.waitFor("PartPageActivity", 10_000);
        assertEquals("2 / 2", Journeys.text(phone, "tvPartPageOder"));
        answerPart(phone, "black", "at seven");
        phone.waitFor("EvaResultActivity", 10_000);
        assertEquals("您现在处于 Level 5", Journeys.text(phone, "tv_level")); // parts at 100 and 50
        RadarChart chart = (RadarChart) phone.view("chart"); // its radar: a point for each answer, on a chart with room
        assertEquals(4, chart.getHeight() > 0 ? chart.getData().getMaxEntryCount() : 0);
        assertTrue(chart.getData().getYMax() <= chart.getYAxis().getAxisMaximum()); // the part at 100 lies within the web
    }

    /** From a part's page, its two questions answered and submitted. */
    private static void answerPart(AppDriver phone, String first, String second) {
        phone.tapAndSettle("tvPartPageNext");
        phone.waitFor("ContrallLessonActivity", 10_000);
        phone.tapAndSettle("ivImageShowPageOpen"); // Show: the question's example picture
        ImageView picture = (ImageView) phone.view("ivImageShowPageImg"); // fetched from the stand-in, in its own time
        for (long end = System.currentTimeMillis() + 10_000; picture.getDrawable() == null && System.currentTimeMillis() < end; ) phone.settle(100);
        assertNotNull(picture.getDrawable());
        phone.tapAndSettle("ivImageShowPageClose");
        phone.tapAndSettle(first);
        phone.tapAndSettle("ivContraLesNext");
        phone.tapAndSettle(second);
        phone.tapAndSettle("tvContraLesSubmit");
    }

    @Test // a pathway skill's worksheets, on its last module, open the PDF list
    public void aPathwaySkillOpensItsPdfList() {
        AppDriver phone = Journeys.toMainOn("Tom");
        phone.waitForGone("llPwNoData", 10_000);
        Journeys.scrollTo(phone, "recyclerView", "tvMainPwStart");
        phone.tapAndSettle("tvMainPwStart");
        phone.tapAndSettle("tvComDialogOk");
        phone.waitFor("StageActivity", 15_000);
        if (phone.view("tv_close") != null) phone.tapAndSettle("tv_close");
        phone.tapAndSettle("PDF materials");
        phone.waitFor("PdfListActivity", 10_000);
        assertNotNull(phone.waitForView("stage1_words.pdf", 5_000));
    }
}
