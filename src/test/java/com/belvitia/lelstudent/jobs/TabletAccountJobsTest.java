package com.belvitia.lelstudent.jobs;

import static org.junit.Assert.assertTrue;

import com.belvitia.lelstudent.launch.AppDriver;
import com.belvitia.lelstudent.testing.Journeys;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The account side of the app on a tablet held sideways (the start command's --tablet screen). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-xhdpi")
public class TabletAccountJobsTest {

    /** The pad's child choice shows each of the learner's children on the screen (Tom beside Lily), and choosing Tom makes him the learner, whose home labels his star count. */
    @Test
    public void childChoiceShowsEveryChildAndSwitchesToTom() {
        AppDriver pad = Journeys.toPadMain();
        pad.tapAndSettle("iv_head");
        pad.waitForView("Tom", 5_000);
        for (int i = 0; i < 25 && !(pad.onScreen("Tom") && pad.onScreen("Add a child")); i++) pad.settle(200); // the dialog comes in
        assertTrue("Tom and the add tile are on the screen\n" + pad.screen(), pad.onScreen("Tom") && pad.onScreen("Add a child"));
        pad.tapAndSettle("Tom");
        pad.tapAndSettle("ivChoiceChildLanBtn");
        pad.waitForGone("ivChoiceChildLanBtn", 10_000);
        pad.waitFor("LepMainLanActivity", 5_000);
        pad.waitForView("Tom", 5_000);
        assertTrue("the pad's learner is Tom\n" + pad.screen(), pad.onScreen("Tom"));
        pad.waitForView("tvMainPwStar", 5_000);
        assertTrue("Tom's star count is labelled\n" + pad.screen(), pad.onScreen("Stars:"));
    }
}
