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
}
