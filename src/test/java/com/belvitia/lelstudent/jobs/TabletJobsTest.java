package com.belvitia.lelstudent.jobs;

import static org.junit.Assert.assertNotNull;

import com.belvitia.lelstudent.launch.AppDriver;
import com.belvitia.lelstudent.testing.Journeys;
import com.belvitia.lelstudent.testing.TestServer;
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

    /** The first start and login on the pad's screens, up to the pad's main screen, then what lies over it closed. */
    private static AppDriver toPadMain() {
        TestServer.ensure();
        AppDriver pad = new AppDriver();
        pad.start();
        pad.tapAndSettle("tvPAAgree");
        pad.tapAndSettle("tvChoiceSumbit");
        pad.waitFor("WelcomLanActivity", 10_000);
        pad.tapAndSettle("tvSkip");
        pad.waitFor("AreaChoiceLanActivity", 10_000);
        pad.waitForView("Chinese Mainland", 10_000);
        pad.tapAndSettle("Chinese Mainland");
        pad.tapAndSettle("tvAreaConfirm");
        pad.waitFor("PasswordLanActivity", 10_000);
        pad.type("etLoginUser", Journeys.PHONE);
        pad.type("etLoginPwd", Journeys.PASSWORD);
        pad.tapAndSettle("tvLoginSubmit");
        pad.waitFor("LepMainLanActivity", 15_000);
        Journeys.closeFirstRun(pad);
        return pad;
    }

    /** Teaching cards, offered only on the pad's main screen: letter A's unchecked cards open on their first word, and marking it right counts it checked. */
    @Test
    public void teachingCardsOpenACardAndCountItChecked() {
        AppDriver pad = toPadMain();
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
