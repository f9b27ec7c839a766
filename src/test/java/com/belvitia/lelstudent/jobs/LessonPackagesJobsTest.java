package com.belvitia.lelstudent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.belvitia.lelstudent.launch.AppDriver;
import com.belvitia.lelstudent.testing.Journeys;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A unit's modules that come as a download (Sunny English 1's Unit 5 Look and Find,
 * serial FUN2025): the package is fetched, unpacked and its game played on its own pictures and
 * sounds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LessonPackagesJobsTest {

    /** Opens the module of that lesson of Unit 5, agrees to its download and waits for its screen. */
    private static AppDriver downloaded(String lesson, String module, String screen) {
        AppDriver phone = Journeys.openModule("FUN2025", lesson, module);
        phone.waitForView("tvYes", 5_000);
        phone.tapAndSettle("tvYes");
        phone.waitFor(screen, 20_000);
        phone.settle(3_000); // the star cover's animation ends
        return phone;
    }

    private static String readRecords() throws Exception {
        return Files.readString(Path.of(System.getProperty("user.dir"), "target/test-server-data/readRecords.json"));
    }

    @Test // the zones colour in only in the order said: a wrong one says the colour again; the last one ends the round, stored
    public void magicColoursInTheOrderSaid() throws Exception {
        AppDriver phone = downloaded("Colour", "Magic colours", "MagicDiscolorationActivity");
        assertTrue(phone.heard(), phone.heard().endsWith("/red.mp3"));
        phone.tapAndSettle("rlMagicDiscImgBg/2/2");
        assertTrue(phone.heard(), phone.heard().endsWith("/red.mp3"));
        phone.tapAndSettle("rlMagicDiscImgBg/2/1");
        assertTrue(phone.heard(), phone.heard().endsWith("/blue.mp3"));
        phone.tapAndSettle("rlMagicDiscImgBg/2/2");
        assertNull(phone.view("llGameOnLResult")); // the result panel waits for the last one
        phone.tapAndSettle("rlMagicDiscImgBg/2/3");
        assertEquals("Good Job!", ((TextView) phone.view("tvGameOnLResultScore")).getText().toString());
        phone.settle(1_000);
        assertTrue(readRecords().contains("M6301"));
    }

    @Test // the follow reading's take, which the engine ends by itself (2 s and 1 s a word) before the page's timer (3 s and 2 s), keeps no assessing wait
    public void aBigDogTakeEndedByItselfLeavesNoWait() {
        AppDriver phone = downloaded("Picture book", "A Big Dog", "ChosePicActivity");
        phone.tapAndSettle("ivFllowPic");
        phone.waitFor("PicGayFollowActivity", 10_000);
        phone.waitForView("tvScore", 15_000); // the page's sound ends and starts a take
        phone.settle(3_000); // the page's timer would have run out
        assertNull(phone.view("评测中"));
    }

    @Test // a word picked first, only its own spot counts: another spot is not framed; all found end the round
    public void findTheWordPicked() throws Exception {
        AppDriver phone = downloaded("Find", "Find it", "FindGameActivity");
        phone.tapAndSettle("rvFindGameList/2");
        phone.tapAndSettle("rlFindGamePicBg/2/1");
        assertTrue(phone.heard(), phone.heard().endsWith("/apple.mp3"));
        assertNull(phone.view("rlFindGamePicBg/2/1").getBackground()); // not framed
        phone.tapAndSettle("rlFindGamePicBg/2/2");
        phone.tapAndSettle("rvFindGameList/1");
        phone.tapAndSettle("rlFindGamePicBg/2/1");
        phone.tapAndSettle("rvFindGameList/3");
        assertNull(phone.view("llGameOnLResult")); // the result panel waits for the last one
        phone.tapAndSettle("rlFindGamePicBg/2/3");
        assertEquals("Good Job!", ((TextView) phone.view("tvGameOnLResultScore")).getText().toString());
        assertTrue(readRecords().contains("M6304"));
    }
}
