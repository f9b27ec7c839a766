package com.belvitia.lelstudent.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvitia.lelstudent.launch.AppDriver;
import com.belvitia.lelstudent.testing.Journeys;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The books side on a tablet held sideways (the start command's --tablet screen): the pad library's shelves, search and book detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-xhdpi")
public class TabletBooksJobsTest {

    /** A shelf's book opens its detail over the shelf, whose Back closes it; a book found by the search opens BookDetailLanActivity. */
    @Test
    public void libraryShelfAndSearchOpenABooksDetail() {
        AppDriver pad = Journeys.toPadMain();
        pad.tapAndSettle("btn_library");
        pad.tapAndSettle("llLibLanAll");
        pad.tapAndSettle("Sunny English 2");
        pad.waitForView("webViewFragLib", 5_000);
        assertTrue(pad.pageUrl("webViewFragLib"), pad.pageUrl("webViewFragLib").contains("bookId=1002"));
        pad.tapAndSettle("ivBack");
        pad.waitForGone("webViewFragLib", 5_000);
        pad.tapAndSettle("tvSearchBook");
        pad.type("etSearchLibName", "moon");
        pad.submit("etSearchLibName");
        pad.tapAndSettle("Moon Walk");
        pad.waitFor("BookDetailLanActivity", 5_000);
        assertTrue(pad.pageUrl("webViewLibrary"), pad.pageUrl("webViewLibrary").contains("bookId="));
    }

    /** The follow reading of Green Forest Friends' picture book shows its page's picture on the pad; a take's verdict goes with its score, its countdown ring with the take. */
    @Test
    public void followReadingShowsThePagePicture() {
        AppDriver pad = Journeys.toPadMain();
        pad.tapAndSettle("btn_library");
        pad.tapAndSettle("tvSearchBook");
        pad.type("etSearchLibName", "Green Forest");
        pad.submit("etSearchLibName");
        pad.tapAndSettle("Green Forest Friends");
        pad.tapAndSettle("tvComDialogOk");
        pad.waitFor("GreenmanBookActivity", 10_000);
        pad.tapAndSettle("rlOLItemWeekResourcr");
        Journeys.openFollowReading(pad);
        assertTrue(pad.onScreen("ivBookImg"));
        pad.say("ivPonun", "One big frog");
        pad.waitForView("tvScore", 10_000);
        assertTrue(pad.onScreen("ivExtOrTry"));
        assertFalse(pad.onScreen("conProgress"));
        pad.tapAndSettle("rlRes");
        assertFalse(pad.onScreen("ivExtOrTry"));
    }
}
