package com.belvitia.lelstudent.jobs;

import static org.junit.Assert.assertNotNull;

import com.belvitia.lelstudent.launch.AppDriver;
import com.belvitia.lelstudent.testing.Journeys;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Issue 63: the app on a tablet held sideways (the start command's --tablet screen), where isPad() holds and the pad's screens open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-xhdpi")
public class TabletJobsTest {

    /** Teaching cards, offered only on the pad's main screen: letter A's unchecked cards open on their first word, and marking it right counts it checked. */
    @Test
    public void teachingCardsOpenACardAndCountItChecked() {
        AppDriver pad = Journeys.toPadMain();
        pad.tapAndSettle("btnXuKeWei");
        pad.waitFor("TeachCardActivity", 5_000);
        assertNotNull(pad.waitForView("Unchecked(2)", 5_000));
        pad.tapAndSettle("llTeachCWjc");
        pad.tapAndSettle("tvTeachCStart");
        pad.waitFor("CardDetailActivity", 5_000);
        assertNotNull(pad.waitForView("achieve", 5_000));
        pad.tapAndSettle("ivCardDGou");
        pad.tapAndSettle("ivCardDetailBack");
        pad.waitFor("TeachCardActivity", 5_000);
        assertNotNull(pad.waitForView("Checked(1)", 5_000));
    }

    /** Job 74 on the pad: the Me tab's worded Settings row opens the settings beside the rows, and the log-out page says what its OK does. */
    @Test
    public void meTabOpensSettingsAndTheLogOutPage() {
        AppDriver pad = Journeys.toPadMain();
        pad.tapAndSettle("btn_my");
        pad.tapAndSettle("Settings");
        assertNotNull(pad.waitForView("rlUserSetPwdEdit", 5_000));
        pad.tapAndSettle("rlQuit");
        assertNotNull(pad.waitForView("Log out?", 5_000));
    }

    /** Job 40 on the pad: the stages' list has the room under the mission, so a stage's card opens its lessons. */
    @Test
    public void aPathwayStageOpensOnThePad() {
        AppDriver pad = Journeys.toPadMain();
        pad.tapAndSettle("ivPtGo");
        pad.tapAndSettle("Start my pathway");
        pad.tapAndSettle("tvLepRouteBtn");
        pad.waitFor("MissionStartActivity", 10_000);
        pad.tapAndSettle("ivMisStartBack");
        pad.waitFor("StageActivity", 15_000);
        pad.tap("tv_close");
        pad.tapAndSettle("Animal cards");
        pad.waitFor("TeacherWordBookActivity", 10_000);
    }
}
