package com.belvitia.lelstudent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import com.belvitia.lelstudent.activity.SweepAddActivity;
import com.belvitia.lelstudent.launch.AppDriver;
import com.belvitia.lelstudent.testing.Journeys;
import com.dueeeke.videoplayer.player.VideoView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The library, adding and opening books, readers and the SVIP area. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LibraryJobsTest {

    /** The main screen's library tab, once its books have loaded. */
    private static AppDriver toLibrary() {
        AppDriver phone = Journeys.toMain();
        phone.tap("tv_close");
        phone.tapAndSettle("btn_library");
        phone.waitForView("Sunny English 1", 10_000);
        return phone;
    }

    /** The book names that a list (by id name) shows. */
    private static List<String> names(AppDriver phone, String list) {
        List<String> out = new ArrayList<>();
        collectNames(phone.view(list), out);
        return out;
    }

    private static void collectNames(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && v.getId() != View.NO_ID
                && v.getResources().getResourceEntryName(v.getId()).endsWith("Name")) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectNames(((ViewGroup) v).getChildAt(i), out);
    }

    /** Unlocks a book with its serial number as the add-book page's "add" button does, choosing the book of that title. */
    private static void addBookBySerial(AppDriver phone, String serial, String title) {
        Journeys.toAddBookPage(phone);
        phone.callPage("webView", "jsCallAndroid", "jsCallAndroidImmediately", serial);
        phone.waitForView("rv_book_list", 10_000);
        phone.tapAndSettle(title);
        phone.tapAndSettle("tvYes");
        phone.waitForView("tvBookName", 5_000);
        phone.tapAndSettle("tvYes");
        phone.waitForView("Book added successfully", 10_000);
    }

    /** Opens a book from the library's search, as a person who knows its name does. */
    private static void openBook(AppDriver phone, String name) {
        phone.tapAndSettle("tvSearchBook");
        phone.type("etSearchLibName", name);
        phone.submit("etSearchLibName");
        phone.settle(2_000);
        phone.tapAndSettle(name);
        phone.waitForView("tvComDialogOk", 5_000);
        phone.tapAndSettle("tvComDialogOk");
        phone.settle(2_000);
    }

    /** A picture of that text's QR code, to hold up to the camera. */
    private static File qrPicture(String text) throws Exception {
        File picture = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            QRCodeEncoder.syncEncodeQRCode(text, 400, Color.BLACK).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /** The module list of The Red Kite's unit "Read the story", from the library. */
    private static AppDriver toStoryUnit() {
        AppDriver phone = toLibrary();
        openBook(phone, "The Red Kite");
        phone.waitFor("NewThinkingActivity", 10_000);
        phone.tapAndSettle("Read the story");
        phone.waitFor("QueryUnitDataActivity", 10_000);
        return phone;
    }

    /** On the unit's module list, opens the picture book, first downloading it when the phone asks (another test may have). */
    private static void openPictureBook(AppDriver phone) {
        phone.tapAndSettle("The Red Kite");
        phone.settle(2_000);
        phone.tap("tvYes");
        phone.waitFor("PicbookDetailActivity", 10_000);
    }

    @Test
    public void job15_browseTheLibraryByLevel() {
        AppDriver phone = toLibrary();
        assertEquals("Phonics", ((TextView) phone.view("tvFinLibMy")).getText().toString()); // the phonics books' tab
        phone.tapAndSettle("tvFinLibPic");
        phone.tapAndSettle("tvFinLibBtnLevel");
        phone.tapAndSettle("Level 2");
        phone.tapAndSettle("tvLepLibChoiceBtn");
        phone.settle(2_000);
        assertEquals("Level 2", ((TextView) phone.view("tvFinLibBtnLevel")).getText().toString());
        List<String> general = names(phone, "rvFinLibChildBookList");
        assertTrue(general.toString(), general.contains("Sunny English 2"));
        assertTrue(general.toString(), !general.contains("Sunny English 1"));
    }

    @Test
    public void job16_searchTheLibraryByName() {
        AppDriver phone = toLibrary();
        phone.tapAndSettle("tvSearchBook");
        phone.waitFor("SeachLibraryActivity", 5_000);
        phone.type("etSearchLibName", "moon");
        phone.submit("etSearchLibName");
        phone.settle(2_000);
        assertEquals(List.of("Moon Walk"), names(phone, "rvSearchLibBookList"));
        // a search that finds nothing empties the list, so no earlier book is left to tap
        phone.type("etSearchLibName", "zzzz");
        phone.submit("etSearchLibName");
        phone.settle(2_000);
        assertEquals(List.of(), names(phone, "rvSearchLibBookList"));
    }

    @Test
    public void job17_bookDetailOffersUnlockingWithASerial() {
        AppDriver phone = toLibrary();
        phone.tapAndSettle("tvFinLibPic");
        phone.tapAndSettle("Sunny English 1");
        phone.waitFor("BookDetailActivity", 5_000);
        assertTrue(phone.pageUrl("webViewLibrary"), phone.pageUrl("webViewLibrary").contains("bookId=1001"));
        phone.callPage("webViewLibrary", "JsCallAndroid", "addBook");
        Journeys.passVerification(phone);
        phone.waitFor("SweepAddActivity", 5_000);
    }

    @Test
    public void job18_clickAndLearnPageBindsAPenByItsCode() {
        AppDriver phone = toLibrary();
        phone.tapAndSettle("tvFinLibClickAndLearn");
        phone.settle(1_000);
        assertTrue(phone.pageUrl("webViewFinLibClh5Book"), phone.pageUrl("webViewFinLibClh5Book").endsWith("/h5/CLICKLEARN"));
        phone.callPage("webViewFinLibClh5Book", "JsCallAndroid", "toBindClickLearn");
        Journeys.passVerification(phone);
        // The scanner reads the code on the pen (its camera hands the text to the scan screen).
        ((SweepAddActivity) phone.waitFor("SweepAddActivity", 5_000)).onScanQRCodeSuccess("PEN9400");
        assertNotNull(phone.waitForView("Click-and-learn pen PEN9400 is bound to you.", 5_000));
        phone.tapAndSettle("tvMidYes");
        phone.waitFor("LepMainActivity", 5_000);
    }

    /** A pen's code held up to the camera while the scan screen asks about the camera is read once that is answered. */
    @Test
    public void job19_aCodeHeldUpBeforeTheCameraQuestionIsReadOnceItIsAnswered() throws Exception {
        AppDriver phone = toLibrary();
        phone.holdToCamera(qrPicture("PEN9400"));
        try {
            phone.tapAndSettle("tvFinLibClickAndLearn");
            phone.settle(1_000);
            phone.callPage("webViewFinLibClh5Book", "JsCallAndroid", "toBindClickLearn");
            Journeys.passVerification(phone);
            phone.waitFor("SweepAddActivity", 5_000);
            phone.waitForView("tvComDialogOk", 5_000);
            phone.settle(1_000);
            phone.tapAndSettle("tvComDialogOk");
            assertNotNull(phone.waitForView("Click-and-learn pen PEN9400 is bound to you.", 5_000));
        } finally {
            phone.holdToCamera(null);
        }
    }

    @Test // a serial that comes with coupons, read on the scan page, opens the coupon choice
    public void job19_aCouponSerialOnTheScanPageOpensTheCouponChoice() throws Exception {
        AppDriver phone = toLibrary();
        phone.holdToCamera(qrPicture("GIFT2025"));
        try {
            phone.tapAndSettle("ivFinLibScan");
            Journeys.passVerification(phone);
            phone.waitFor("SweepAddActivity", 5_000);
            phone.waitForView("tvComDialogOk", 5_000);
            phone.settle(1_000);
            phone.tapAndSettle("tvComDialogOk");
            assertNotNull(phone.waitForView("15% off e-books", 5_000));
        } finally {
            phone.holdToCamera(null);
        }
    }

    @Test
    public void job19_addABookByItsSerialNumber() {
        AppDriver phone = toLibrary();
        addBookBySerial(phone, "SE2B2024", "Sunny English 2");
        phone.tapAndSettle("View book");
        phone.waitFor("LepMainActivity", 10_000);
        phone.tapAndSettle("tvFinLibGeneral");
        phone.settle(2_000);
        assertTrue(names(phone, "rvFinLibChildBookList").contains("Sunny English 2"));
    }

    @Test
    public void job20_myUnlockedBooksListTheBookIUnlocked() {
        AppDriver phone = toLibrary();
        addBookBySerial(phone, "SUNNY2024", "Sunny English 1");
        phone.tapAndSettle("View book");
        phone.waitFor("LepMainActivity", 10_000);
        Journeys.meRow(phone, "rlMyLockedBook");
        phone.waitFor("MyUnlockedActivity", 5_000);
        phone.settle(2_000);
        assertTrue(names(phone, "rvMyUnloacked").contains("Sunny English 1"));
        assertTrue(((TextView) phone.view("ivMyUnLockedItemUnLockDate")).getText().toString().contains(LocalDate.now().toString()));
        // the serial's other book takes the unlock's place
        phone.tapAndSettle("tvMyUnLockedItemBtn");
        phone.tapAndSettle("tvunlockbooktipTrueBtn");
        phone.tapAndSettle("Sunny English 2");
        phone.tapAndSettle("tvYes");
        phone.tapAndSettle("tvYes");
        assertTrue(names(phone, "rvMyUnloacked").contains("Sunny English 2"));
    }

    @Test
    public void job21_textbookListsItsUnitsAndOpensAModule() {
        AppDriver phone = toLibrary();
        openBook(phone, "Phonics Fun A");
        phone.waitFor("BookFunOnLineActivity", 10_000);
        phone.waitForView("Letter Aa", 5_000);
        phone.tapAndSettle("字母A的发音");
        phone.waitFor("TeachPoint2Activity", 10_000);
        assertNotNull(phone.waitForView("A says /æ/ as in apple.", 5_000));
        // the unit's teacher words (T004): Stop shows only during a take, and the word said is scored
        phone.back();
        phone.waitFor("BookFunOnLineActivity", 5_000);
        phone.tapAndSettle("A开头的单词");
        phone.waitFor("TeacherWord3Activity", 10_000);
        assertEquals("apple", ((TextView) phone.waitForView("tvContentEng", 5_000)).getText().toString());
        assertFalse(phone.onScreen("ivStopRecord"));
        phone.say("ivPlayRecord", "apple");
        phone.settle(3_000);
        assertEquals("100", ((TextView) phone.view("tvScore")).getText().toString());
        // the take plays back from the file it was recorded into
        phone.tapAndSettle("ivRecord");
        assertTrue(phone.heard(), new File(phone.heard()).isFile());
    }

    /** The function book: its module row has room beside the theme's background and a module is tapped. */
    @Test
    public void functionBookModuleRowOpensAModule() {
        AppDriver phone = toLibrary();
        openBook(phone, "Function Book: Letters");
        phone.waitFor("BookFunModuleActivity", 10_000);
        assertTrue(phone.view("moduleRecyclerview").getHeight() > 0);
        phone.tapAndSettle("Read the letters");
        assertNotNull(phone.waitForView("tvYes", 5_000));
    }

    @Test
    public void job22_courseSeriesBookListsItsLessons() {
        AppDriver phone = toLibrary();
        openBook(phone, "The Red Kite");
        phone.waitFor("NewThinkingActivity", 10_000);
        assertEquals("The Red Kite", ((TextView) phone.waitForView("tvNewThinkItTitle", 5_000)).getText().toString());
        assertTrue(phone.view("rvNewThinkList").getHeight() > 0); // the lessons have room beside the screen-high background
        phone.tapAndSettle("Read the story");
        phone.waitFor("QueryUnitDataActivity", 10_000);
    }

    /** New Phonics Kid: a unit's row (all but the list's last) opens the unit's lessons. */
    @Test
    public void newPhonicsKidUnitOpensItsLessons() {
        AppDriver phone = toLibrary();
        openBook(phone, "Phonics Kid Steps");
        phone.waitFor("NewPhoKidActivity", 10_000);
        phone.waitForView("Unit 1 Hello", 5_000);
        phone.tapAndSettle("llNPKidItemUnit");
        phone.waitFor("QueryUnitSecActivity", 10_000);
        assertNotNull(phone.waitForView("Lesson 1", 5_000));
        assertTrue(phone.view("rvWordfun").getHeight() > 0);
    }

    /** The list ends with the book's engine row, so the last unit opens too. */
    @Test
    public void newPhonicsKidLastUnitOpensItsLessons() {
        AppDriver phone = toLibrary();
        openBook(phone, "Phonics Kid Steps");
        phone.waitFor("NewPhoKidActivity", 10_000);
        phone.waitForView("Unit 2 Bee", 5_000);
        phone.tap("llNPKidItemUnit", 2);
        phone.waitFor("QueryUnitSecActivity", 10_000);
        assertNotNull(phone.waitForView("Lesson 1", 5_000));
    }

    @Test
    public void job23_unitModuleListStartsAModuleByItsTemplate() {
        AppDriver phone = toStoryUnit();
        assertEquals(List.of("The Red Kite"), names(phone, "rvWordfun"));
        assertTrue(phone.view("rvWordfun").getHeight() > 0);
        phone.tapAndSettle("The Red Kite");
        assertNotNull(phone.waitForView("The picture book resources need to be downloaded. Download now?", 10_000));
    }

    /** The Red Kite's story practice (QT2101 choices) is answered, one answer wrong, and ends in its result. */
    @Test
    public void storyPracticeIsAnsweredAndShowsItsResult() {
        AppDriver phone = toLibrary();
        openBook(phone, "The Red Kite");
        phone.waitFor("NewThinkingActivity", 10_000);
        phone.pick("rvNewThinkList", "Practise");
        phone.waitFor("QueryUnitDataActivity", 10_000);
        phone.tapAndSettle("Story practice");
        phone.waitFor("LessonControllerActivity", 10_000);
        assertNotNull(phone.waitForView("What colour is Sam's kite?", 5_000));
        phone.tapAndSettle("blue"); // red is right
        phone.tapAndSettle("ivNext");
        phone.tapAndSettle("strong");
        phone.tapAndSettle("ivNext");
        phone.tapAndSettle("tvYes");
        phone.waitFor("PracticeShareActivity", 10_000);
        assertEquals("50%", ((TextView) phone.waitForView("tvPracticeShareScore", 5_000)).getText().toString());
    }

    @Test
    public void job45_gradedReadersListAndOpenAReader() {
        AppDriver phone = Journeys.toMain();
        phone.tap("tv_close");
        phone.tapAndSettle("v_club_plus");
        phone.waitFor("LepReaderActivity", 5_000);
        phone.waitForView("v_parent", 5_000);
        phone.tapAndSettle("v_parent");
        phone.waitFor("LelReaderChildActivity", 5_000);
        assertEquals("The Red Kite", ((TextView) phone.waitForView("stvReaderChildName", 5_000)).getText().toString());
    }

    @Test
    public void job49_svipAreaOpensItsPhonicsPage() {
        AppDriver phone = Journeys.toMain();
        phone.tap("tv_close");
        phone.tapAndSettle("lottieOptimization");
        phone.waitFor("SVipActivity", 5_000);
        phone.tapAndSettle("tvZiRPD");
        phone.settle(1_000);
        assertTrue(phone.pageUrl("webViewChild"), phone.pageUrl("webViewChild").contains("SVIP_INDEX_SPELL"));
        // the introduction panel closes and its Introduction opens it again
        phone.tapAndSettle("ivWebViewClose");
        assertFalse(phone.onScreen("rlWebViewChild"));
        phone.tapAndSettle("ivTip");
        assertTrue(phone.onScreen("rlWebViewChild"));
        // the SVIP introduction, over the area once the server answers, closes and opens again from its row
        if (phone.onScreen("rlWebView")) phone.tapAndSettle("rlWebView/1"); // its Close
        assertFalse(phone.onScreen("rlWebView"));
        Journeys.scrollTo(phone, "svSVip", "ivShowInt");
        phone.tapAndSettle("ivShowInt");
        assertTrue(phone.onScreen("rlWebView"));
    }

    @Test
    public void job24_clickToReadPageOpensAfterItsDownload() {
        AppDriver phone = toLibrary();
        openBook(phone, "Phonics Fun A");
        phone.waitFor("BookFunOnLineActivity", 10_000);
        phone.waitForView("Letter Aa", 5_000);
        // a look at the next unit first: the first unit's module still downloads
        phone.scrollTo("rvbFLList", 1);
        phone.waitForView("Letter Bb", 5_000);
        phone.scrollTo("rvbFLList", 0);
        phone.scrollTo("rvbfolitemList", 3);
        phone.tapAndSettle("点读课本");
        phone.tapAndSettle("tvYes");
        phone.settle(5_000);
        phone.scrollTo("rvbfolitemList", 3);
        phone.tapAndSettle("点读课本");
        phone.waitFor("ReadDeilFunActivity", 10_000);
        assertNotNull(phone.waitForView("page_fragment", 5_000));
        // the guide over the page first, its steps up to its last ("Next" alone would also find the "Next page" button and turn the page)
        for (int i = 0; i < 10 && phone.view("Got it") == null; i++) phone.tapAndSettle("Next");
        phone.tapAndSettle("Got it");
        Journeys.scrollTo(phone, "svReadDeilTools", "ivTypeText"); // the page's controls scroll under it
        phone.tapAndSettle("ivTypeText");
        phone.waitFor("ReadWordActivity", 10_000);
        assertEquals("A is for apple.", ((TextView) phone.waitForView("tvContentEng", 5_000)).getText().toString());
        assertFalse(phone.onScreen("ivStopRecord")); // Stop shows only during a take (its tap before one would leave "Assessing..." up)
        assertFalse(phone.onScreen("xcpRWpreciseProgress")); // the rings show with the result, not empty before a take
        phone.say("ivPlayRecord", "A is for apple.");
        phone.settle(3_000);
        assertEquals("100", ((TextView) phone.view("tvScore")).getText().toString());
        phone.tapAndSettle("ivNext"); // the page's next sentence, and back
        assertEquals("An ant on an apple.", ((TextView) phone.view("tvContentEng")).getText().toString());
        phone.tapAndSettle("ivPrevious");
        assertEquals("A is for apple.", ((TextView) phone.view("tvContentEng")).getText().toString());
        phone.back();
        phone.waitFor("ReadDeilFunActivity", 5_000);
        // a touch on the first sentence's words (page pixels 120, 60 of 240) marks that sentence
        ViewGroup page = (ViewGroup) phone.view("rl_clickpage");
        View shown = page.getChildAt(page.getChildCount() - 1);
        float scale = shown.getWidth() / 240f;
        int boxes = page.getChildCount();
        phone.touch("rl_clickpage", shown.getX() + 120 * scale, shown.getY() + 60 * scale);
        assertEquals(boxes + 1, page.getChildCount());
        // that sentence's own audio starts, and its lyric line shows as it plays
        View lyric = phone.waitForView("A is for apple.", 3_000);
        assertEquals(phone.view("lrcView"), lyric);
        assertTrue(((VideoView) phone.view("vvV")).getUrl().endsWith("/page/p1_1.mp3"));
        // its vertical reading: pages 1 and 2 are the first picture's left and right halves, each with its own tap area and sound; back on page 1, Follow reading opens at its sentence
        phone.tapAndSettle("rlSkipVer");
        phone.waitFor("ReadDeilVerticalActivity", 5_000);
        for (String[] half : new String[][] {{"1", "ivNextPage"}, {"2", "ivPreviewPage"}}) {
            phone.settle(1_000);
            ViewGroup verticalPage = (ViewGroup) phone.view("rlScale");
            assertEquals(verticalPage.getWidth(), verticalPage.getChildAt(verticalPage.getChildCount() - 1).getWidth(), 2); // the page's picture, under its tap areas, spans the width
            phone.tapAndSettle("rlScale/" + verticalPage.getChildCount() + "/" + half[0]); // the page's own half's area
            assertTrue(((VideoView) phone.view("vvV")).getUrl().endsWith("/p1_" + half[0] + ".mp3"));
            phone.tapAndSettle(half[1]);
        }
        phone.settle(1_000);
        phone.tapAndSettle("ivFllow");
        assertEquals("A is for apple.", ((TextView) phone.view("tvFllowRecordContent")).getText().toString());
        // in its panel Record starts a take, Stop ends it and its score shows; Next sentence goes on, also after a page turn
        for (int take = 0; take < 2; take++) {
            if (take == 1) { // closed, the panel leaves the page; a turn there and back, and Follow reading again
                phone.tapAndSettle("ivCloseFllowRecord");
                assertFalse(phone.onScreen("ivFRNext"));
                phone.tapAndSettle("ivNextPage");
                phone.tapAndSettle("ivPreviewPage");
                phone.settle(1_000);
                phone.tapAndSettle("ivFllow");
            }
            phone.say("-", "A is for apple.");
            phone.tapAndSettle("ivFRPlayRecord");
            phone.settle(1_500);
            if (phone.onScreen("ivStopRecord")) phone.tapAndSettle("ivStopRecord"); // a slow machine's take may have ended by itself
            phone.settle(3_000);
            assertEquals("100", ((TextView) phone.view("tvScore")).getText().toString());
            assertNull(phone.view("Assessing your reading...")); // the score ends the wait
            phone.tapAndSettle("ivFRNext");
            assertEquals("Red apple.", ((TextView) phone.view("tvFllowRecordContent")).getText().toString());
        }
    }

    @Test
    public void job25_pictureBookOpensAfterItsDownloadAndTurnsItsPagesWithItsAudio() {
        AppDriver phone = toStoryUnit();
        openPictureBook(phone);
        assertNotNull(phone.waitForView("2 / 4", 10_000));
        assertNotNull(phone.waitForView("Sam is happy.", 10_000));
        assertNull(phone.view("xcpPicBDResprecise")); // the scores show only after a recording
    }

    /** The app reports a picture book as one visit without its pages: that visit reads it. */
    @Test
    public void aPictureBookReadOnceOpensTheModuleAfterIt() {
        AppDriver phone = toStoryUnit();
        openPictureBook(phone);
        phone.waitForView("4 / 4", 15_000);
        phone.tapAndSettle("ivPicBDeatalBack");
        phone.back();
        phone.waitFor("NewThinkingActivity", 5_000);
        phone.tapAndSettle("Read the story");
        phone.waitFor("QueryUnitDataActivity", 10_000);
        phone.pick("rvWordfun", "Listen to the story");
        phone.waitFor("EarTrain3Activity", 10_000);
    }

    /** A picture-book series lists its books; a book's lessons open. */
    @Test
    public void pictureBookSeriesOpensALessonOfItsBook() {
        AppDriver phone = toLibrary();
        openBook(phone, "Picture Book Corner");
        phone.tapAndSettle("rlPicBookItemBg");
        phone.tapAndSettle("Picture Book Corner: sounds");
        assertNotNull(phone.waitFor("TeachPoint2Activity", 10_000));
    }

    /** The level book's version list switches to the level chosen: Level B's (locked) modules show, under its English title. */
    @Test
    public void levelBookSwitchesToTheLevelChosen() {
        AppDriver phone = toLibrary();
        openBook(phone, "Level Up English");
        phone.tapAndSettle("tvBookFunLevType");
        phone.pick("rvBookFunLevChoiceList", "Level B");
        assertNotNull(phone.waitForView("Level B words", 10_000));
        assertEquals("Level B", ((TextView) phone.view("tvBFLevItemTitle")).getText().toString());
    }

    /** A picture book read along page by page (template T015) offers its recording for sharing. */
    @Test
    public void job25_pictureBookReadAlongReachesItsSharePanel() {
        AppDriver phone = toLibrary();
        openBook(phone, "Green Forest Friends");
        // the book's first lesson opens; its first module starts, and once done the next one opens
        phone.tapAndSettle("Lesson 1");
        phone.waitFor("QueryUnitDataActivity", 10_000);
        phone.pick("rvWordfun", "Forest words");
        phone.waitFor("TeachPoint2Activity", 10_000);
        phone.back();
        phone.waitFor("QueryUnitDataActivity", 5_000);
        phone.pick("rvWordfun", "Listen to the story");
        phone.waitFor("EarTrain3Activity", 10_000);
        phone.back();
        phone.waitFor("QueryUnitDataActivity", 5_000);
        phone.back();
        phone.tapAndSettle("rlOLItemWeekResourcr");
        phone.swipeLeft("rvResourcebaseList"); // the picture book follows the lesson's modules
        Journeys.openFollowReading(phone);
        phone.say("ivPonun", "Sam has a red kite.");
        phone.settle(5_000);
        phone.say("ivPonun", "The wind is strong.");
        phone.waitForView("ivShare", 10_000);
        phone.tapAndSettle("ivShare");
        phone.tapAndSettle("tvShowPic");
        assertNotNull(phone.waitForView("Copy link", 10_000));
    }

    /** The Red Kite's e-book, from the library. */
    private static AppDriver toEbook() {
        AppDriver phone = toLibrary();
        openBook(phone, "The Red Kite");
        phone.waitFor("NewThinkingActivity", 10_000);
        phone.pick("rvNewThinkItList", "Read the e-book");
        phone.waitFor("QueryUnitDataActivity", 10_000);
        phone.tapAndSettle("Read the e-book");
        phone.waitFor("AdvancedBookActivity", 10_000);
        return phone;
    }

    @Test
    public void job26_advancedEbookOpensAndTurnsAPage() {
        AppDriver phone = toEbook();
        assertNotNull(phone.waitForView("Chapter 1: A windy day", 5_000));
        String pages = ((TextView) phone.view("ivPageSize")).getText().toString();
        assertTrue(pages, pages.startsWith("1/"));
        phone.swipeLeft("rvAdvancedBook");
        assertEquals("2" + pages.substring(1), ((TextView) phone.view("ivPageSize")).getText().toString());
    }

    @Test
    public void ebookContentsListItsChaptersAndOpenTheChosenOne() {
        AppDriver phone = toEbook();
        phone.tapAndSettle("ivSet");
        phone.tapAndSettle("llCatalog");
        ViewGroup catalog = (ViewGroup) phone.view("rvCatalog");
        List<String> chapters = new ArrayList<>();
        for (int i = 0; i < catalog.getChildCount(); i++) chapters.add(((TextView) ((ViewGroup) catalog.getChildAt(i)).getChildAt(0)).getText().toString());
        assertEquals(List.of("Chapter 1: A windy day", "Chapter 2: Up, up, up"), chapters);
        phone.tapAndSettle("Chapter 2: Up, up, up");
        String pages = ((TextView) phone.view("ivPageSize")).getText().toString();
        assertTrue(pages, pages.startsWith("2/"));
    }

    @Test
    public void ebookListeningButtonOpensItsListeningPractice() {
        AppDriver phone = toEbook();
        phone.tapAndSettle("ivSet");
        phone.tapAndSettle("llEarTrain");
        phone.waitFor("EarTrain3Activity", 10_000);
        assertNotNull(phone.waitForView("Listen to the story", 5_000));
    }

    @Test
    public void aDownloadedPictureBookOpensAgainWithoutAskingToDownload() {
        AppDriver phone = toStoryUnit();
        openPictureBook(phone);
        phone.tapAndSettle("ivPicBDeatalBack");
        phone.waitFor("QueryUnitDataActivity", 5_000);
        phone.tapAndSettle("The Red Kite");
        phone.waitFor("PicbookDetailActivity", 5_000);
        assertNull(phone.view("tvYes"));
    }

    @Test
    public void aSerialNumberThatNoBookHasIsRefusedWithTheServersWords() {
        AppDriver phone = toLibrary();
        Journeys.toAddBookPage(phone);
        phone.callPage("webView", "jsCallAndroid", "jsCallAndroidImmediately", "NOSUCH99");
        phone.settle(2_000);
        assertEquals("This serial number is not valid", ShadowToast.getTextOfLatestToast());
        assertNull(phone.view("rv_book_list"));
    }

    @Test
    public void aSearchThatMatchesNoBookShowsTheEmptyList() {
        AppDriver phone = toLibrary();
        phone.tapAndSettle("tvSearchBook");
        phone.type("etSearchLibName", "dinosaur");
        phone.submit("etSearchLibName");
        phone.settle(2_000);
        assertNotNull(phone.view("tvSearchLibBookListNoData"));
        assertTrue(names(phone, "rvSearchLibBookList").isEmpty());
    }

    @Test
    public void job48_sparkCourseOpensAUnitsVocabulary() {
        AppDriver phone = Journeys.openBook(Journeys.toMain(), "SPARK2025", "SparkEnterActivity");
        phone.pick("rv_spark_enter", "Unit 1 My family");
        phone.pick("rv_spark_enter_detail", "词汇");
        phone.waitFor("SparkVocabularyActivity", 10_000);
        phone.waitForView("mother", 10_000);
        assertEquals(List.of("mother", "father", "sister"), names(phone, "rv_vocabulary"));
        assertFalse(phone.onScreen("ivStopRecord") || phone.onScreen("tvScore") || phone.onScreen("xcpRWpreciseProgress")); // Stop shows during a take, the score and rings after one
        // a take is stopped and scored from the words said
        phone.say("ivPlayRecord", "mother");
        phone.settle(1_000);
        assertEquals("100", ((TextView) phone.view("tvScore")).getText().toString());
        // the score's stars and picture lie on the screen, below the word list
        int[] at = new int[2];
        phone.view("ivExtOrTry").getLocationInWindow(at);
        assertTrue(at[1] < phone.view("ivExtOrTry").getRootView().getHeight());
        // the unit's exercises: the homework that the module names
        phone.tapAndSettle("rlResult");
        phone.tapAndSettle("ll_do_exercises");
        phone.waitFor("SparkPraticeActivity", 10_000);
        assertEquals("1/2", ((TextView) phone.waitForView("tvSparkPraNumber", 5_000)).getText().toString());
    }

    /** A part opens the screen of its template: the unit's reading part lists its recordings. */
    @Test
    public void sparkReadingPartListsItsRecordings() {
        AppDriver phone = Journeys.openBook(Journeys.toMain(), "SPARK2025", "SparkEnterActivity");
        phone.pick("rv_spark_enter", "Unit 1 My family");
        phone.pick("rv_spark_enter_detail", "阅读");
        phone.waitFor("SparkReadingActivity", 10_000);
        phone.waitForView("My family", 10_000);
        // its video beside its audio
        phone.pick("rv_book", "Reading video");
        phone.tapAndSettle("rl_video");
        phone.waitFor("SparkVideoActivity", 10_000);
    }

    /** The unit's syntax practice shows its questions; its writing and extra videos open their screens. */
    @Test
    public void sparkSyntaxWritingAndExtraPartsOpen() {
        AppDriver phone = Journeys.openBook(Journeys.toMain(), "SPARK2025", "SparkEnterActivity");
        phone.pick("rv_spark_enter", "Unit 1 My family");
        phone.pick("rv_spark_enter_detail", "语法");
        phone.waitFor("SparkSyntaxActivity", 10_000);
        phone.tapAndSettle("v_parent");
        phone.waitFor("SparkPraticeActivity", 10_000);
        assertNotNull(phone.waitForView("He or she?", 5_000));
        // the question pager takes the page (the hidden result panel takes no room)
        assertTrue(phone.view("nsvpSparkPraContain").getHeight() > phone.view("nsvpSparkPraContain").getRootView().getHeight() / 2);
        // the four answer tiles lie on the screen, the last one too
        View tile = phone.view("gvDragList/4/1");
        int[] at = new int[2];
        tile.getLocationInWindow(at);
        assertTrue(at[1] + tile.getHeight() <= tile.getRootView().getHeight());
        // it shows its picture (a purple or green circle), not Glide's pale yellow placeholder: the display's frames ran the cross-fade
        for (long end = System.currentTimeMillis() + 5_000; !(((ImageView) tile).getDrawable() instanceof TransitionDrawable) && System.currentTimeMillis() < end; ) phone.settle(100);
        phone.settle(1_000);
        Bitmap seen = Bitmap.createBitmap(tile.getWidth(), tile.getHeight(), Bitmap.Config.ARGB_8888);
        tile.draw(new Canvas(seen));
        int centre = seen.getPixel(tile.getWidth() / 2, tile.getHeight() / 2);
        assertTrue(Integer.toHexString(centre), Color.alpha(centre) == 0xff && Color.red(centre) < 0xc0);
        phone.tapAndSettle("ivSparkPraBack");
        phone.tapAndSettle("iv_finish");
        phone.pick("rv_spark_enter_detail", "写作：图片");
        phone.waitFor("SparkWriteActivity", 10_000);
        assertNotNull(phone.waitForView("ll_record_photo", 5_000));
        phone.tapAndSettle("iv_finish");
        phone.pick("rv_spark_enter_detail", "拓展视频");
        phone.waitFor("SparkExtraActivity", 10_000);
        assertEquals("Hello, hello, how are you?", ((TextView) phone.waitForView("tv_context", 5_000)).getText().toString());
    }
}
