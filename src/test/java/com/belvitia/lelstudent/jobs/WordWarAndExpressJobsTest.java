package com.belvitia.lelstudent.jobs;

import static com.belvitia.lelstudent.testing.Journeys.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import com.belvitia.lelstudent.launch.AppDriver;
import com.belvitia.lelstudent.testing.Journeys;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Inside a lesson, the word games of Sunny English 1's Unit 4 Game Day (serial FUN2025),
 * each opened from its lesson's module list, a round played on the module's own items.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WordWarAndExpressJobsTest {

    private static AppDriver module(String lesson, String module, String screen) {
        AppDriver phone = Journeys.openModule("FUN2025", lesson, module);
        phone.waitFor(screen, 10_000);
        phone.settle(2_000); // the opening animation
        return phone;
    }

    @Test // a wrong picture scores for the other team; the round's end shows the winner's score and the module is read
    public void wordWarScoresEachPictureTapped() throws Exception {
        AppDriver phone = module("Word war", "Word war", "GameWarActivity");
        assertEquals("bee", text(phone, "tvGameWarWord"));
        phone.tapAndSettle("rvGameWarLeft/1"); // the ant: the yellow team scores
        phone.settle(1_500);
        assertEquals("0", text(phone, "tvGameWarLeftScore"));
        assertEquals("1", text(phone, "tvGameWarRightScore"));
        assertEquals("fish", text(phone, "tvGameWarWord"));
        phone.tapAndSettle("rvGameWarRight/3"); // the fish, by the yellow team
        phone.settle(1_500);
        assertTrue(phone.view("llGameWarResultBg").isShown());
        assertEquals("2", text(phone, "tvGameWarResultScore"));
        String read = new String(Files.readAllBytes(new File("target/test-server-data/readRecords.json").toPath()));
        assertTrue(read, read.contains("M6106"));
    }

    @Test // a word dropped on the wrong van stays to be sorted; once all are loaded the vans drive off and the round's time shows
    public void expressSortsEachWordIntoItsVan() {
        AppDriver phone = module("Express", "Express", "ExpressGameActivity");
        phone.drag("red", "rvLeftContent");
        phone.settle(500);
        assertEquals(4, ((RecyclerView) phone.view("rvMidContent")).getAdapter().getItemCount());
        for (String[] load : new String[][] {{"cat", "rvLeftContent"}, {"dog", "rvLeftContent"}, {"red", "rvRightContent"}, {"blue", "rvRightContent"}}) {
            phone.drag(load[0], load[1]);
            phone.settle(500);
        }
        phone.settle(3_000); // the vans drive off
        assertTrue(phone.view("llGameOnLResult").isShown());
        assertTrue(text(phone, "tvGameOnLResultScore").matches("00:\\d\\d"));
    }
}
