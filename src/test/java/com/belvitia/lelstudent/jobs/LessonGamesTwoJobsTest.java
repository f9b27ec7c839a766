package com.belvitia.lelstudent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.belvitia.lelstudent.launch.AppDriver;
import com.belvitia.lelstudent.testing.Journeys;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 35: a word game inside a lesson (seed book Sunny English 2, serial SE2B2024, its Unit 3 Play Time). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LessonGamesTwoJobsTest {

    private static String text(AppDriver phone, String view) {
        return ((TextView) phone.waitForView(view, 5_000)).getText().toString();
    }

    @Test // the submarine game plays the module's own words: a wrong submarine keeps the question, the round's end counts for the module
    public void submarineGameInALessonCountsForItsModule() throws Exception {
        AppDriver phone = Journeys.openBook(Journeys.toMain(), "SE2B2024");
        phone.pick("rvNewThinkList", "Save the fish");
        phone.waitFor("QueryUnitDataActivity", 10_000);
        phone.pick("rvWordfun", "Save the fish");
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
}
