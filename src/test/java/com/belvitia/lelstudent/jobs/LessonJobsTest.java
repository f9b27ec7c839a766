package com.belvitia.lelstudent.jobs;

import static com.belvitia.lelstudent.testing.Journeys.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.belvitia.lelstudent.launch.AppDriver;
import com.belvitia.lelstudent.launch.PhoneWeChat;
import com.belvitia.lelstudent.testing.Journeys;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The modules of a lesson, reached as a person does: a book unlocked by its serial
 * number, a lesson of a unit, a module of the lesson (seed book Sunny English 1, its serial FUN2025).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LessonJobsTest {
    private static final String SERIAL = "FUN2025";

    /** Opens the module of that name in the lesson of that name, and waits for its screen. */
    private static AppDriver module(String lesson, String module, String screen) {
        AppDriver phone = Journeys.openModule(SERIAL, lesson, module);
        phone.waitFor(screen, 10_000);
        return phone;
    }

    @Test
    public void teachingPointsThenTheTeachingVideo() {
        AppDriver phone = module("Lesson 1", "Teaching points", "TeachPoint2Activity");
        assertNotNull(phone.waitForView("Greet people with Hello and Hi.", 5_000));
        phone.back();
        phone.waitFor("QueryUnitDataActivity", 5_000);
        phone.pick("rvWordfun", "Hello song");
        phone.waitFor("TeacherVideo3Activity", 10_000);
        assertEquals("Hello song", text(phone, "tvTeachVedio3Name"));
    }

    @Test
    public void songWithLyrics() {
        AppDriver phone = module("Sing", "Sing along", "EarTrain3Activity");
        assertEquals("Sing along", text(phone, "tvEarTrain3Title"));
        assertEquals("Unit 3 Fun Time", text(phone, "tvEarTrain3BookUnit"));
        assertTrue(phone.view("rvEartrain3List").getHeight() > 0); // the lyrics leave the track list room
    }

    @Test
    public void readWordsAloud() {
        AppDriver phone = module("Lesson 2", "Flashcards", "TeacherWordBookActivity");
        assertNotNull(phone.waitForView("hello", 5_000));
        phone.say("ivWord4Record", "goodbye");
        phone.settle(1_000);
        assertNotNull(phone.view("Try again!"));
        int wrong = Integer.parseInt(text(phone, "tvWordResultScore"));
        phone.tapAndSettle("rlWord4Result");
        phone.say("ivWord4Record", "hello");
        phone.settle(1_000);
        // the take is scored from the words said against the card's word
        assertTrue(Integer.parseInt(text(phone, "tvWordResultScore")) > wrong);
        // the card list changes the card
        phone.pick("rvWord4List", "goodbye");
        assertEquals("goodbye", text(phone, "tvWord4Content"));
    }

    @Test
    public void dubACartoon() {
        AppDriver phone = module("Dub", "Dub the cartoon", "FunDubbing2HomeActivity");
        assertNotNull(phone.waitForView("Hello, Tom! Hi, Lily!", 5_000));
        phone.tapAndSettle("tvFunDub2Start");
        phone.waitFor("FunDubbing2Activity", 10_000);
        phone.settle(2_000);
        assertEquals("1.0s", text(phone, "tvStoryDubbTime")); // each line's length: one second
        phone.tapAndSettle("Hello, Tom!");
        phone.say("ivStoryDubbRecordBtn", "Hello Tom");
        phone.pick("rvStroyDubbing", "Hi, Lily!");
        phone.say("ivStoryDubbRecordBtn", "Hi Lily");
        // the list's footer, worded, finishes the dub: the takes and the cartoon's sound are put together
        phone.scrollTo("rvStroyDubbing", 2);
        phone.tapAndSettle("Finish my dub");
        phone.waitFor("FunDubbing2ResultActivity", 20_000);
        // shared, the uploaded dub offers its targets; one closes the panel
        phone.tapAndSettle("tvShare");
        phone.waitForView("WeChat friends", 10_000);
        phone.tapAndSettle("WeChat friends");
        assertNull(phone.view("WeChat Moments"));
        // WeChat takes the dub's card, its link to the shared dub
        for (int i = 0; i < 20 && PhoneWeChat.handed().isEmpty(); i++) phone.settle(500); // the card goes once its picture is made
        String handed = PhoneWeChat.handed().get(0);
        assertTrue(handed, handed.matches("share scene=friends .*webpageUrl=.*/STORYDUBBSHARE\\?shareCode=.*"));
        // saved, the dub is in My dubs, and a tap on its row's words plays it
        phone.tapAndSettle("tvSave");
        phone.tapAndSettle("tvMidYes");
        phone.tapAndSettle("ivMyDub");
        phone.waitFor("FunDubbing2MyActivity", 10_000);
        phone.tapAndSettle("tv_title");
        assertTrue(phone.view("fl_video").isShown());
    }

    @Test // Say the sentences, open once the lesson's word cards are said: no score before a take, then the take's
    public void sayTheSentences() {
        AppDriver phone = Journeys.openBook(Journeys.toMain(), SERIAL);
        phone.scrollTo("rvNewThinkList", 1); // Unit 2's Lesson 1
        phone.tapAndSettle("Lesson 1");
        phone.waitFor("QueryUnitDataActivity", 10_000);
        phone.pick("rvWordfun", "Family words");
        phone.waitFor("TeacherWordBookActivity", 10_000);
        for (String word : new String[]{"mum", "dad", "sister", "brother"}) {
            phone.pick("rvWord4List", word);
            phone.say("ivWord4Record", word);
            phone.settle(1_000);
        }
        phone.tapAndSettle("ivWord4Back");
        phone.tapAndSettle("ivWFBack");
        phone.scrollTo("rvNewThinkList", 1);
        phone.tapAndSettle("Lesson 1");
        phone.pick("rvWordfun", "Say the sentences");
        phone.waitFor("SentenceActivity", 10_000);
        assertNull(phone.view("stvSentResScore"));
        assertNull(phone.view("rlSentHelpContent"));
        assertNull(phone.view("ivStopRecord")); // Stop shows only during a take
        phone.say("ivSentRecord", "This is my mum.");
        phone.settle(1_000);
        assertEquals("100", text(phone, "stvSentResScore"));
    }

    @Test // a unit's picture dub: each picture's line recorded, the dub is made and its result shows
    public void dubThePictures() {
        AppDriver phone = module("Picture dub", "Dub the pictures", "ImageDubbingHomeActivity");
        assertNotNull(phone.waitForView("My family", 5_000));
        phone.tapAndSettle("flStartDubbing");
        phone.waitFor("ImageDubbingActivity", 10_000);
        phone.say("ivStoryDubbRecordBtn", "This is my mum");
        phone.settle(9_000);
        phone.pick("recyclerView", "This is my dad.");
        phone.say("recyclerView/2/5", "This is my bad"); // a word wrong: completeness 75, fluency 100
        phone.settle(9_000);
        phone.pick("recyclerView", "Finish my dub");
        phone.waitFor("ImageDubbingResultActivity", 20_000);
        assertEquals("1/2 This is my mum.", text(phone, "tvContent"));
        // each bar shows the mean of its own measure over the two takes
        assertEquals(87, ((ProgressBar) phone.view("pg_comp")).getProgress());
        assertEquals(100, ((ProgressBar) phone.view("pg_fluent")).getProgress());
    }

    @Test
    public void seeAndDo() {
        AppDriver phone = module("See and do", "Act it out", "SeeandDoActivity");
        assertEquals("00:00", text(phone, "chTime"));
        assertTrue(phone.view("vvSeeDo").getHeight() > 0); // the camera preview leaves the lesson video room
        assertTrue(phone.onScreen("ivSeeDoSwitch") && !phone.onScreen("Show the controls")); // the controls show, not the tap that brings them back
        phone.say("ivSeeDoVideotape", "hello");
        phone.waitFor("SeeandDoPreviewActivity", 20_000);
        assertTrue(phone.view("ivSeeDPreSave").getHeight() > 0); // Back, Share and Save show under the video
        // saved, the video stands as its own file at the path shown
        phone.tapAndSettle("ivSeeDPreSave");
        String saved = text(phone, "tvSubmitResultDalog");
        assertTrue(saved, new File(saved.substring(saved.indexOf('\n') + 1)).isFile());
    }

    @Test
    public void drawAlongPageByPage() {
        AppDriver phone = module("Draw", "Draw a sun", "TeacherPaintActivity");
        assertEquals("1/2", text(phone, "tvPageNum"));
        assertTrue(phone.view("ivPicFive").getHeight() > 0); // the pens show
        assertNull(phone.view("WeChat friends")); // the share panel waits for the saved drawing
        phone.tapAndSettle("ivPaintNext");
        assertEquals("2/2", text(phone, "tvPageNum"));
        // a blue stroke across the page, kept when the page is left by Save and exit, and a red one down
        // it, undone, that stays gone; saved from the save-or-share card, the drawing becomes a picture
        // file that shows the blue stroke through the overlay
        phone.tapAndSettle("ivPicFive");
        assertTrue(phone.swipe("handwrite", false));
        phone.tapAndSettle("ivPicOne");
        assertTrue(phone.swipe("handwrite", "down"));
        phone.tapAndSettle("ivBackPic");
        phone.back();
        phone.tapAndSettle("Save and exit");
        phone.pick("rvWordfun", "Draw a sun");
        phone.waitFor("TeacherPaintActivity", 10_000);
        phone.tapAndSettle("ivPaintNext");
        phone.tapAndSettle("ivSave");
        phone.tapAndSettle("tvCancle");
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, saved.startsWith("Saved to:"));
        Bitmap picture = BitmapFactory.decodeFile(saved.substring(saved.indexOf('\n') + 1));
        int middle = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        assertTrue(Color.blue(middle) > 200 && Color.red(middle) < 100); // the pen's blue, not the page's white nor the undone red
    }

    @Test // in the card flip game only a word's two cards match: the cards of two words turn back
    public void flipGameTurnsBackTheCardsOfTwoWords() {
        AppDriver phone = Journeys.toMain();
        phone.waitForView("Games", 10_000);
        Journeys.scrollTo(phone, "recyclerView", "Games"); // the home list's second row of icons lies below its fold
        phone.tapAndSettle("Games");
        phone.waitFor("GamesCenterActivity", 10_000);
        phone.tapAndSettle("stvGameFlipBtn");
        phone.waitFor("GameFlipActivity", 10_000);
        phone.settle(2_000);
        ViewGroup cards = (ViewGroup) phone.view("rlALLGameFlipItem");
        List<Integer> words = new ArrayList<>(); // the cards that show a word (the others a picture)
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (cards.getChildAt(i) instanceof TextView) words.add(i);
        }
        int a = 0;
        TextView first;
        String word;
        do { // two word cards match only when a word came twice into the round: then the next two
            first = (TextView) cards.getChildAt(words.get(a));
            phone.tapAndSettle("rlALLGameFlipItem/" + (words.get(a) + 1));
            word = first.getText().toString(); // read as each card shows: a missed pair turns back 1.3 s later
            phone.tapAndSettle("rlALLGameFlipItem/" + (words.get(a + 1) + 1));
            a += 2;
        } while (word.equals(((TextView) cards.getChildAt(words.get(a - 1))).getText().toString()));
        phone.settle(3_000);
        phone.tapAndSettle("rlALLGameFlipItem/" + (words.get(a - 2) + 1));
        assertEquals(word, first.getText().toString());
    }

    @Test // the games centre opens the game results (its Back returns), and its balloon game loads its words once its opening animation ends; the word heard, tapped on the letter keys, is won; Back leaves the game
    public void balloonGameStartsWithItsWords() {
        AppDriver phone = Journeys.toMain();
        phone.waitForView("Games", 10_000);
        Journeys.scrollTo(phone, "recyclerView", "Games"); // the home list's second row of icons lies below its fold
        phone.tapAndSettle("Games");
        phone.waitFor("GamesCenterActivity", 10_000);
        phone.tapAndSettle("Game results");
        phone.waitFor("GameResultActivity", 5_000);
        phone.tapAndSettle("ivGameResultBack");
        phone.waitFor("GamesCenterActivity", 5_000);
        phone.tapAndSettle("stvGameBallBtn");
        phone.waitFor("GameBallonActivity", 10_000);
        phone.settle(2_000);
        assertEquals("1/5", text(phone, "tvGameBallonNumb"));
        assertNull(phone.view("tvGameOnLResultQuit")); // the result panels wait for the game's end
        assertNull(phone.view("tvCommonGameRegionPlayBtn"));
        String heard = phone.heard(); // the word's sound, e.g. .../words/apple.mp3: its letters are tapped on the keys
        heard.substring(heard.lastIndexOf('/') + 1).replace(".mp3", "").chars().distinct().forEach(c -> phone.tapAndSettle("ivGame_" + (char) c));
        phone.settle(3_000);
        assertEquals("2/5", text(phone, "tvGameBallonNumb")); // the word is won
        phone.tapAndSettle("ivGameBallonBack");
        phone.waitFor("GamesCenterActivity", 5_000);
    }

    private static AppDriver game(String button, String screen) {
        AppDriver phone = Journeys.toMain();
        phone.waitForView("Games", 10_000);
        Journeys.scrollTo(phone, "recyclerView", "Games"); // the home list's second row of icons lies below its fold
        phone.tapAndSettle("Games");
        phone.waitFor("GamesCenterActivity", 10_000);
        phone.tapAndSettle(button);
        phone.waitFor(screen, 10_000);
        phone.settle(3_000);
        assertNull(phone.view("tvGameOnLResultQuit")); // the result panels wait for the game's end
        assertNull(phone.view("tvCommonGameRegionPlayBtn"));
        return phone;
    }

    @Test // in the frog game a wrong order brings the sentence back, and its words, tapped in its order onto the leaves, carry the frog to the next sentence
    public void frogGameCrossesWithTheSentenceInOrder() {
        AppDriver phone = game("stvGameFroggerBtn", "GameFroggerActivity");
        assertEquals("1/5", text(phone, "tvGameFroggerNumber"));
        for (boolean inOrder : new boolean[] {false, true}) { // first the words backwards: the same sentence comes again
            ViewGroup tiles = (ViewGroup) phone.view("llGameFroggerBottom");
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < tiles.getChildCount(); i++) shown.add(((TextView) tiles.getChildAt(i)).getText().toString());
            List<String> sorted = new ArrayList<>(shown);
            sorted.sort(null);
            for (String sentence : new String[] {"This is my mum", "This is my dad", "I love my family", "I have a cat", "The bird can fly",
                    "The fish can swim", "Sam has a red kite", "The wind is strong", "Up up goes the kite",
                    "Mia looks at the moon", "She puts on her space suit", "She walks on the moon"}) { // the seed's sentences (T045)
                List<String> words = new ArrayList<>(List.of(sentence.split(" ")));
                words.sort(null);
                if (!words.equals(sorted)) continue;
                words = new ArrayList<>(List.of(sentence.split(" ")));
                if (!inOrder) Collections.reverse(words);
                for (String word : words) {
                    int at = shown.indexOf(word);
                    shown.set(at, null);
                    View tile = tiles.getChildAt(at);
                    // the game takes a touch of 70 ms or more for a drag, not a tap: a word that did not hop onto its leaf is tapped again
                    for (float y = tile.getY(), n = 0; n < 3 && tile.getY() == y; n++) phone.touch("llGameFroggerBottom/" + (at + 1), 5, 5);
                }
            }
            phone.settle(3_000); // the frog's jump (or the error) runs to its end before the next round is read
            phone.waitForGone(inOrder ? "lavGameFrogger" : "lavGameFroggerError", 15_000);
            phone.settle(1_000);
            assertEquals(inOrder ? "2/5" : "1/5", text(phone, "tvGameFroggerNumber"));
        }
    }

    @Test // in the butterfly game a word said well catches its butterfly, and the next word comes
    public void butterflyGameMovesOnAfterATake() {
        AppDriver phone = game("stvGameButterflyBtn", "CatchButterflyActivity");
        assertEquals("1/5", text(phone, "tvCatchButterflyNumber"));
        phone.say("ivCatchButterflyRecord", text(phone, "stvCatchBfWord"));
        phone.settle(3_000);
        assertEquals("2/5", text(phone, "tvCatchButterflyNumber"));
    }

    @Test // in the monkey tree a wrong word keeps the question, the word heard moves it on; the round's result shows its own time
    public void monkeyGameMovesOnOnlyForTheWordHeard() {
        AppDriver phone = game("stvGameMonkeyBtn", "MonkeyTreeActivity");
        String[] words = {"stvFirstWord", "stvTwoWord", "stvThreeWord"}, jumps = {"lavMonkeyTreeFirst", "lavMonkeyTreeTwo", "lavMonkeyTreeThree"};
        for (int question = 0; question < 5; question++) {
            String heard = phone.heard(); // the question's sound, e.g. .../words/dad.mp3
            String word = heard.substring(heard.lastIndexOf('/') + 1).replace(".mp3", "");
            for (boolean right : question == 0 ? new boolean[] {false, true} : new boolean[] {true}) { // first a word not heard, then the one heard
                int at = 0;
                while (text(phone, words[at]).equals(word) != right) at++;
                phone.tapAndSettle(words[at]);
                phone.settle(1_000);
                phone.waitForGone(right ? jumps[at] : "lavMonkeyTreeError", 15_000);
                phone.settle(500);
                if (question == 0) assertEquals(right ? "2/5" : "1/5", text(phone, "tvMonKeyTreeNumber"));
            }
        }
        // the last right answer ends the round once: its stored time is the clock's, not counted twice
        phone.settle(2_000);
        assertEquals(text(phone, "cmtMonKeyTreeTime"), text(phone, "tvGameCurrentRecord"));
        phone.tapAndSettle("ivMonKeyTreeBack"); // Back leaves the game
        phone.waitFor("GamesCenterActivity", 5_000);
    }

    @Test
    public void practiceQuestions() {
        AppDriver phone = module("Practice", "Unit practice", "LessonControllerActivity");
        assertNotNull(phone.waitForView("Which picture is number two?", 5_000));
        assertEquals("1/2", text(phone, "tvPageShow"));
        phone.settle(2_000); // the answer pictures load
        assertTrue(phone.view("ivQtImageB").getHeight() > 0); // every answer picture shows
        phone.tapAndSettle("ivQtImageB");
        phone.tapAndSettle("ivNext");
        assertEquals("2/2", text(phone, "tvPageShow"));
        phone.tapAndSettle("ivPrevious");
        assertEquals("1/2", text(phone, "tvPageShow"));
        phone.tap("rlBg", 2); // the dots stand side by side: the second one's question
        phone.settle(300);
        assertEquals("2/2", text(phone, "tvPageShow"));
        phone.tapAndSettle("ivNext");
        assertNotNull(phone.waitForView("Question 2 is not answered yet", 5_000));
    }

    @Test
    public void karaokeSong() {
        AppDriver phone = module("Karaoke", "Sing the hello song", "KaraokeActivity");
        assertNotNull(phone.waitForView("Sing the hello song", 5_000));
        phone.settle(2_000);
        phone.say("ivKaraokeSongBtn", "hello hello how are you");
        phone.waitFor("KaraokePreviewActivity", 20_000);
    }

    @Test
    public void wordGameListenAndChooseGivesAStarForTheRightPicture() {
        AppDriver phone = module("Games", "Which is it?", "ListenChoiceActivity");
        assertEquals("Which is it?", text(phone, "tvLCTitle"));
        assertTrue(phone.view("ivLCSubmit").getHeight() > 0);
        phone.tapAndSettle("ivLCItem");
        phone.tapAndSettle("ivLCSubmit");
        assertNotNull(phone.waitForView("Try again", 5_000));
        assertEquals(1f, ((com.belvitia.lelstudent.utils.RatingBar) phone.view("rbStarLCAnser")).getStar(), 0f);
    }

    @Test
    public void situationalDialogue() {
        AppDriver phone = module("Dialogue", "At the park", "SitDialogueActivity");
        assertTrue(phone.waitForView("Hello! What's your name?", 5_000).getHeight() > 0);
        phone.tapAndSettle("tvSitDialogueSubmit");
        phone.waitFor("SitDialogueChildActivity", 10_000);
        assertEquals("1 / 2", text(phone, "tvSitDiaChildNumber"));
    }

    @Test
    public void handoutPictures() {
        module("Handouts", "Greetings handout", "PdfPicViewActivity");
    }

    /** A handout reports no reading, so the module after it opens without it. */
    @Test
    public void aHandoutHoldsBackNoModuleAfterIt() {
        AppDriver phone = Journeys.openBook(Journeys.toMain(), SERIAL);
        phone.pick("rvNewThinkList", "Unit 2 My Family");
        phone.pick("rvNewThinkItList", "Lesson 2");
        phone.waitFor("QueryUnitDataActivity", 10_000);
        phone.pick("rvWordfun", "Family video");
        phone.waitFor("TeachVideosActivity", 10_000);
    }

    /** A module opens only once the one before it in the lesson is done; opening that one does it. */
    @Test
    public void aModuleOpensOnlyAfterTheOneBeforeIt() {
        AppDriver phone = Journeys.openBook(Journeys.toMain(), SERIAL);
        phone.pick("rvNewThinkList", "Step by step");
        phone.waitFor("QueryUnitDataActivity", 10_000);
        phone.pick("rvWordfun", "Listen again");
        phone.settle(1_000);
        assertEquals("QueryUnitDataActivity", Journeys.name(phone.current()));
        assertEquals("Please finish the previous unit first", ShadowToast.getTextOfLatestToast());
        phone.pick("rvWordfun", "Words to know");
        phone.waitFor("TeachPoint2Activity", 10_000);
        assertNotNull(phone.waitForView("park", 5_000));
        phone.back();
        phone.waitFor("QueryUnitDataActivity", 5_000);
        phone.pick("rvWordfun", "Listen again");
        phone.waitFor("EarTrain3Activity", 10_000);
    }
}
