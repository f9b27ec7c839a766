package com.belvitia.lelstudent.jobs;

import static com.belvitia.lelstudent.testing.Journeys.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvitia.lelstudent.launch.AppDriver;
import com.belvitia.lelstudent.testing.Journeys;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The app on a tablet held sideways (the start command's --tablet screen), where isPad() holds and the pad's screens open. */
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

    /** On the pad, the Me tab's worded Settings row opens the settings beside the rows, and the log-out page says what its OK does. */
    @Test
    public void meTabOpensSettingsAndTheLogOutPage() {
        AppDriver pad = Journeys.toPadMain();
        pad.tapAndSettle("btn_my");
        pad.tapAndSettle("Settings");
        assertNotNull(pad.waitForView("rlUserSetPwdEdit", 5_000));
        pad.tapAndSettle("rlQuit");
        assertNotNull(pad.waitForView("Log out?", 5_000));
    }

    /** On the pad, Me's notices pane lists the system notices with "Mark all as read", which marks them read (the layout starts it hidden; the code shows it when notices come). */
    @Test
    public void meTabNoticesAreMarkedRead() {
        AppDriver pad = Journeys.toPadMain();
        pad.tapAndSettle("btn_my");
        pad.tapAndSettle("rlMsg");
        assertNotNull(pad.waitForView("System notice 12", 5_000));
        assertNotNull(pad.view("tvReadStatus"));
        pad.tapAndSettle("tvAllHaveRead");
        pad.settle(1_000);
        assertNull(pad.view("tvReadStatus"));
    }

    /** Me's addresses pane on the pad: a new address opened after looking at the default one still asks for its region. */
    @Test
    public void aNewAddressAsksForItsRegionAfterAnEdit() {
        AppDriver pad = Journeys.toPadMain();
        pad.tapAndSettle("btn_my");
        pad.tapAndSettle("harvestAddress");
        pad.tapAndSettle("tvEdit");
        pad.tapAndSettle("ivMsgBack");
        pad.tapAndSettle("addRl");
        pad.type("etName", "Wang Fang");
        pad.type("etTel", "13900000000");
        pad.type("etDetailAds", "12 Park Lane, Room 5");
        pad.tapAndSettle("rlDelete");
        assertEquals("Please choose a region", ShadowToast.getTextOfLatestToast());
    }

    /** On the pad, the stages' list has the room under the mission, so a stage's card opens its lessons; the flashcards' list reaches each word. */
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
        // held sideways the word list lies beside the card, so after a take (result and score shown) its last word is reached
        pad.say("ivWord4Record", "cat");
        pad.settle(1_000);
        pad.pick("rvWord4List", "fish");
        assertEquals("fish", text(pad, "tvWord4Content"));
    }

    /** On the pad, a word card's star and UK pronunciation lie on the screen beside the word, so the word goes into the Word list's favourites and is heard. */
    @Test
    public void aWordCardAddsItsWordToFavouritesAndSaysIt() {
        AppDriver pad = Journeys.toPadMain();
        pad.pick("rv_club_plus", "Word cards");
        pad.waitFor("LearnCardFirstActivity", 10_000);
        pad.tapAndSettle("tvLearnCardFirstBtn");
        pad.waitFor("LearnCardActivity", 10_000);
        pad.tapAndSettle("tvComDialogOk");
        pad.tapAndSettle("ivLCardChange");
        pad.tapAndSettle("rvLCardLevel/4"); // the free level
        pad.tapAndSettle("tvLCardLevelBtn");
        pad.settle(1_000);
        pad.tapAndSettle("tvLCardBtnNew");
        pad.waitFor("CardShowActivity", 10_000);
        pad.settle(2_000); // the word's picture comes
        assertTrue(pad.onScreen("ivCardDShowSc") && pad.onScreen("llCardDEngYf"));
        pad.tapAndSettle("ivCardDShowSc");
        pad.tapAndSettle("llCardDEngYf");
        assertTrue(pad.heard(), pad.heard().endsWith("/media/sample.mp3"));
        pad.back();
        pad.waitFor("LearnCardActivity", 10_000);
        pad.tapAndSettle("tvLCardBtnCheck");
        pad.waitFor("ThesaurusActivity", 10_000);
        pad.tapAndSettle("tvThesaurusSc");
        assertEquals("apple", text(pad, "tvThesaurusItemWord"));
    }
}
