package com.belvitia.lelstudent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;
import com.belvitia.lelstudent.launch.AppDriver;
import com.belvitia.lelstudent.testing.Journeys;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The listening player, its lyrics hidden. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LayoutJobsTest {

    private static String playing(AppDriver phone) {
        return ((TextView) phone.view("tv_bottom_resourceName")).getText().toString();
    }

    @Test // with the lyrics hidden a track's end plays the next one; with Repeat one on the same one plays again
    public void listeningGoesOnWithTheLyricsHiddenAndRepeatsOne() {
        AppDriver phone = Journeys.toMain();
        phone.tapAndSettle("btn_library");
        Journeys.toAddBookPage(phone); // the learner's own book makes its recordings free
        phone.callPage("webView", "jsCallAndroid", "jsCallAndroidImmediately", "SE1A2024");
        phone.settle(1_000);
        phone.tapAndSettle("v_parent");
        phone.tapAndSettle("tvYes");
        phone.tapAndSettle("tvYes");
        assertNotNull(phone.waitForView("Book added successfully", 5_000));
        phone.tapAndSettle("tvYes");
        for (int i = 0; i < 4 && !Journeys.name(phone.current()).equals("LepMainActivity"); i++) {
            phone.tap("tvComDialogOk"); // the scan page asks for the camera when it comes back
            phone.back();
            phone.settle(1_000);
        }
        phone.tapAndSettle("btn_home");
        Journeys.scrollTo(phone, "recyclerView", "Listening");
        phone.tapAndSettle("Listening");
        phone.tapAndSettle("v_more");
        phone.tapAndSettle("Level 1");
        phone.settle(1_000);
        phone.tapAndSettle("tv_confirm");
        phone.settle(1_000);
        phone.tapAndSettle("v_parent");
        String first = playing(phone); // a short track: it may have ended already
        phone.tapAndSettle("word_lyric");
        for (int i = 0; i < 20 && playing(phone).equals(first); i++) phone.settle(500);
        assertNotEquals(first, playing(phone));
        phone.tapAndSettle("word_only_one");
        String one = playing(phone);
        for (int i = 0; i < 8; i++) {
            phone.settle(500);
            assertEquals(one, playing(phone));
        }
        phone.tapAndSettle("word_next"); // Next and Previous change the track, Back leaves
        assertNotEquals(one, playing(phone));
        phone.tapAndSettle("word_preview");
        assertEquals(one, playing(phone));
        phone.tapAndSettle("v_finish");
        assertEquals("LepMainActivity", Journeys.name(phone.current()));
    }
}
