/*
 * Two Robolectric tests that drive the app from its launcher through an AppDriver. One reaches the
 * main screen through Journeys.toMain and checks which child it shows. The other starts a fresh
 * driver itself, agrees to the first-start screens, and turns the welcome pager to its last page,
 * whose button leads to the area choice.
 */
package com.belvitia.lelstudent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.belvitia.lelstudent.launch.AppDriver;
import com.belvitia.lelstudent.testing.Journeys;
import com.belvitia.lelstudent.testing.TestServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** From the launcher through the first-start screens and the login to the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartJobsTest {
    @Test
    public void launcherLeadsThroughLoginToTheMainScreen() {
        AppDriver phone = Journeys.toMain();
        assertEquals("LepMainActivity", Journeys.name(phone.current()));
        assertNotNull(phone.waitForView("Lily", 5_000)); // the child that the login acts for
    }

    @Test
    public void theLastWelcomePageOnAPhoneOffersItsButton() {
        TestServer.ensure();
        // Building a driver resets the app's static singletons, so this run starts without an
        // earlier test's preferences.
        AppDriver phone = new AppDriver();
        phone.start();
        phone.tapAndSettle("tvPAAgree");
        phone.tapAndSettle("tvChoiceSumbit");
        phone.waitFor("WelcomActivity", 10_000);
        // Three swipes (page 1 to 3) turn the pager from its first page to its fourth, where
        // tvLastPage is expected.
        for (int page = 1; page < 4; page++) phone.swipeLeft("vpShowImage");
        phone.tapAndSettle("tvLastPage");
        phone.waitFor("AreaChoiceActivity", 10_000);
    }
}
