package com.belvitia.lelstudent.jobs;

import static com.belvitia.lelstudent.testing.Journeys.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.belvitia.lelstudent.launch.AppDriver;
import com.belvitia.lelstudent.launch.PhoneMediaRecorder;
import com.belvitia.lelstudent.testing.Journeys;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A word game inside a lesson (seed book Sunny English 2, serial SE2B2024, its Unit 3 Play Time). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SubmarineAndCarRaceJobsTest {

    @Test // the submarine game plays the module's own words: a wrong submarine keeps the question, the round's end counts for the module
    public void submarineGameInALessonCountsForItsModule() throws Exception {
        AppDriver phone = Journeys.openModule("SE2B2024", "Save the fish", "Save the fish");
        phone.waitFor("GameSubmarineActivity", 10_000);
        phone.waitForView("fish", 15_000);
        phone.settle(3_000);
        assertEquals("1/3", text(phone, "tv_game_number"));
        phone.tapAndSettle("cat"); // the word heard is fish
        phone.settle(2_000);
        assertEquals("1/3", text(phone, "tv_game_number"));
        for (String word : new String[] {"fish", "bee", "dog"}) {
            phone.waitForView(word, 10_000);
            phone.settle(2_000);
            phone.tapAndSettle(word);
            phone.settle(3_000);
        }
        assertEquals(View.VISIBLE, phone.waitForView("ll_game_result", 10_000).getVisibility());
        phone.settle(2_000);
        boolean stored = false; // the stand-in keeps the module's progress for the learner
        for (com.google.gson.JsonElement p : com.google.gson.JsonParser.parseString(Files.readString(new File("target/test-server-data/moduleProgress.json").toPath())).getAsJsonArray())
            stored |= p.getAsJsonObject().get("moduleCode").getAsString().equals("M6205");
        assertTrue(stored);
    }

    /** Lets time pass until that text view reads the given words (10 s at most). */
    private static void waitForText(AppDriver phone, String view, String words) {
        for (long end = System.currentTimeMillis() + 10_000; !words.equals(text(phone, view)) && System.currentTimeMillis() < end; ) phone.settle(200);
        assertEquals(words, text(phone, view));
    }

    @Test // the car race: its result (cars, Play again, Quit) waits for the race's end; a wrong choice drops that car back; the end counts for the module; Play again puts the cars back
    public void carRaceShowsItsResultAtItsEnd() throws Exception {
        AppDriver phone = Journeys.openModule("SE2B2024", "Car race", "Car race");
        phone.waitFor("RunCarActivity", 10_000);
        phone.waitForView("cat", 10_000);
        phone.settle(3_000); // the star intro ends
        assertEquals("1/3", text(phone, "tvRunCarNumber"));
        assertNull(phone.view("tvRunCarResultPlayAgain"));
        assertNull(phone.view("tvRunCarResultQuit"));
        float right = phone.view("rlRunCarRightCarBg").getTranslationY();
        float startY = phone.view("rlRunCarRightCarBg").getY();
        phone.tapAndSettle("ivRunCarLeftTrue"); // cat's picture: true
        phone.tapAndSettle("ivRunCarRightError"); // dog's picture is dog's: a wrong choice
        waitForText(phone, "tvRunCarNumber", "2/3");
        assertTrue(phone.view("rlRunCarRightCarBg").getTranslationY() < right);
        assertNull(phone.view("tvRunCarResultQuit"));
        phone.tapAndSettle("ivRunCarLeftTrue"); // bird
        phone.tapAndSettle("ivRunCarRightError"); // fish under a cat's picture
        waitForText(phone, "tvRunCarNumber", "3/3");
        phone.tapAndSettle("ivRunCarLeftTrue");
        phone.tapAndSettle("ivRunCarRightTrue");
        phone.waitForView("tvRunCarResultQuit", 10_000);
        assertEquals(View.VISIBLE, phone.view("ivRunCarResultOne").getVisibility());
        phone.settle(2_000);
        assertTrue(Files.readString(new File("target/test-server-data/moduleProgress.json").toPath()).contains("M6201"));
        phone.tapAndSettle("tvRunCarResultPlayAgain"); // the dropped car starts again where it stood
        assertEquals(startY, phone.view("rlRunCarRightCarBg").getY(), 0f);
    }

    @Test // Say it first: leaving during a take stops the recorder at once
    public void leavingSayItFirstDuringATakeStopsTheRecorder() {
        AppDriver phone = Journeys.openModule("SE2B2024", "Say it first", "Say it first");
        phone.waitFor("ParentWarActivity", 10_000);
        phone.waitForView("cat", 10_000);
        phone.settle(3_000); // the star intro ends
        phone.tapAndSettle("rlParentWarLeftRec"); // the left player goes first
        assertTrue(PhoneMediaRecorder.isRecording());
        phone.back();
        phone.waitFor("QueryUnitDataActivity", 5_000);
        assertFalse(PhoneMediaRecorder.isRecording());
    }
}
