package com.belvitia.lelstudent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import com.belvitia.lelstudent.launch.AppDriver;
import com.belvitia.lelstudent.testing.Journeys;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Jobs that need a seed of their own (a homework handed in with a photo), and the word sort and PDF printing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoReportWordSortAndPrintJobsTest {

    @Test // the report of homework handed in with a photo shows the photo and no delete mark on what was sent
    public void sentPhotosReportShowsNoDeleteMark() throws Exception {
        AppDriver phone = Journeys.toMainAs("13800001101", "lel123456"); // Mia, in class 1B
        Journeys.meRow(phone, "rlMyClass");
        phone.waitFor("WebActivity", 5_000);
        String page = phone.pageUrl("webView");
        phone.callPage("webView", "JsCallAndroid", "enterClassInfo",
                page.substring(0, page.indexOf("h5/")) + "h5/CLASSLIVEDETAIL?classGuid=class-0002&pageIndex=1");
        phone.waitFor("ClassInfoDetailActivity", 5_000);
        phone.callPage("webView", "JsCallAndroid", "goToHomework", "3");
        phone.waitForView("Show us your pet", 5_000);
        phone.tapAndSettle("ivIEItemReport");
        phone.waitFor("TeacherSuggestActivity", 5_000);
        assertNotNull(phone.waitForView("What a lovely cat, Mia!", 5_000));
        ImageView photo = (ImageView) phone.waitForView("iv_VideoImg", 5_000);
        for (long end = System.currentTimeMillis() + 10_000; photo.getDrawable() == null && System.currentTimeMillis() < end; ) phone.settle(100);
        assertTrue(phone.onScreen("iv_VideoImg")); // the photo
        assertNotNull(photo.getDrawable());
        for (String mark : new String[]{"ivDeleteAudio", "ivDeleteVideoImge", "ivDeleteContent"}) {
            for (View v : phone.views(mark)) assertFalse(mark, v.isShown());
        }
    }

    @Test // the daily word cards' word list opens the word sort with its word sets, and a set opens its cards
    public void wordCardsWordListOpensTheWordSort() {
        AppDriver phone = Journeys.toOlderHome(Journeys.toMain());
        phone.tapAndSettle("tvTopRemberWord");
        phone.waitFor("WordCardActivity", 5_000);
        phone.tapAndSettle("iv_word_form");
        phone.waitFor("WordSortActivity", 5_000);
        assertNotNull(phone.waitForView("家庭单词", 5_000));
        phone.tap("iv_radio_image", 2);
        phone.waitFor("WordCardActivity", 5_000);
        assertEquals("家庭单词", Journeys.text(phone, "template_name"));
        // under a take's score Record and Next stay on the screen: another take, then the next word
        String word = Journeys.text(phone, "word_card_eng");
        phone.say("word_record,ivWordCardStopRecord", "zebra");
        phone.waitForView("tvWordCardResultScore", 5_000);
        assertNotEquals("100", Journeys.text(phone, "tvWordCardResultScore"));
        phone.say("word_record,ivWordCardStopRecord", word);
        phone.settle(1_000);
        assertEquals("100", Journeys.text(phone, "tvWordCardResultScore"));
        phone.tapAndSettle("word_next");
        for (long end = System.currentTimeMillis() + 5_000; word.equals(Journeys.text(phone, "word_card_eng")) && System.currentTimeMillis() < end; ) phone.settle(100);
        assertNotEquals(word, Journeys.text(phone, "word_card_eng"));
    }

    @Test // Print on a lesson's PDF hands the file on through utilcodex's file provider; the app goes on
    public void printOnALessonPdfKeepsTheApp() {
        AppDriver phone = Journeys.openBook(Journeys.toMain(), "SE1A2024");
        phone.pick("rvNewThinkList", "Unit 5 Look and Find");
        phone.pick("rvNewThinkItList", "Files");
        phone.waitFor("QueryUnitDataActivity", 10_000);
        phone.pick("rvWordfun", "Unit 5 files");
        phone.waitFor("PdfListActivity", 10_000);
        phone.tapAndSettle("look-and-find-words.pdf");
        phone.waitFor("PdfLoadLanActivity", 10_000);
        phone.tapAndSettle("tvPdfDown"); // stopped the app: no provider for <package>.utilcode.fileprovider
        phone.waitFor("PdfLoadLanActivity", 5_000);
    }
}
