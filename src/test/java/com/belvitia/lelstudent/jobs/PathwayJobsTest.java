package com.belvitia.lelstudent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;
import com.belvitia.lelstudent.launch.AppDriver;
import com.belvitia.lelstudent.testing.Journeys;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 38 to 53: the learning pathway, skill practice, grammar, word cards and the AI tutor, from the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PathwayJobsTest {

    /** The home tab's pathway card, past the permission hint: the route screen, or the stages once a pathway exists. */
    private static AppDriver toPathway() {
        AppDriver phone = Journeys.toMain();
        phone.tapAndSettle("tvMainPwStart");
        phone.tapAndSettle("tvComDialogOk");
        phone.settle(2_000);
        return phone;
    }

    /** The stages of my pathway; a route is chosen first when there is none yet. */
    private static AppDriver toStages() {
        AppDriver phone = toPathway();
        if (Journeys.name(phone.current()).equals("LepRouteFirstActivity")) {
            phone.tapAndSettle("Start my pathway");
            phone.tapAndSettle("tvLepRouteBtn");
            phone.waitFor("MissionStartActivity", 10_000);
            phone.tapAndSettle("ivMisStartBack");
        }
        phone.waitFor("StageActivity", 15_000);
        return phone;
    }

    /** A home-tab skill tile, then a level and its first topic in the topic picker. */
    private static AppDriver toTopic(String tile) {
        AppDriver phone = Journeys.toMain();
        phone.waitForView(tile, 10_000);
        phone.tapAndSettle(tile);
        phone.settle(1_000);
        phone.tap("tvComDialogOk");
        phone.tapAndSettle("v_more");
        phone.tapAndSettle("Level 1");
        phone.settle(1_000);
        phone.tapAndSettle("tv_confirm");
        phone.settle(1_000);
        return phone;
    }

    private static String text(AppDriver phone, String id) {
        return ((TextView) phone.view(id)).getText().toString();
    }

    @Test // job 38
    public void choosingARouteCreatesMyPathwayWithItsFirstMission() {
        AppDriver phone = toPathway();
        if (Journeys.name(phone.current()).equals("LepRouteFirstActivity")) {
            phone.tapAndSettle("Start my pathway");
            phone.tapAndSettle("tvLepRouteBtn");
            phone.waitFor("MissionStartActivity", 10_000);
            assertNotNull(phone.waitForView("Mission 1 has 3 stages", 5_000));
            phone.tapAndSettle("ivMisStartBack");
        }
        phone.waitFor("StageActivity", 15_000);
        assertEquals("Mission 1", text(phone, "tvStageMission"));
    }

    @Test // job 40
    public void aStageOpensTheLessonsOfItsSkill() {
        AppDriver phone = toStages();
        assertNotNull(phone.waitForView("Words", 5_000));
        phone.tapAndSettle("Animal cards");
        phone.waitFor("TeacherWordBookActivity", 10_000);
        assertEquals("cat", text(phone, "tvWord4Content"));
    }

    @Test // job 42
    public void listeningShowsTheChosenTopicsRecordings() {
        AppDriver phone = toTopic("Listening");
        assertEquals("LepMainListeningActivity", Journeys.name(phone.current()));
        assertEquals("Vocabulary: Level 1 Unit 1 Hello!", text(phone, "tv_text"));
        assertNotNull(phone.waitForView("Hello, Lily", 5_000));
    }

    @Test // job 44
    public void vocabularyShowsTheChosenTopicsWords() {
        AppDriver phone = toTopic("Vocabulary");
        assertEquals("LepMainVocabActivity", Journeys.name(phone.current()));
        assertEquals("Vocabulary: Level 1 Unit 1 Hello!", text(phone, "tv_text"));
        assertNotNull(phone.waitForView("hello", 5_000));
    }

    @Test // job 46
    public void grammarTopicLeadsToItsPractice() {
        AppDriver phone = Journeys.toMain();
        phone.waitForView("Grammar", 10_000);
        phone.tapAndSettle("Grammar");
        phone.waitFor("GrammarActivity", 10_000);
        phone.waitForView("Present simple", 5_000);
        phone.tapAndSettle("Present simple");
        phone.waitFor("GrammarDetailActivity", 10_000);
        phone.waitForView("He, she and it: verb + -s", 5_000);
        phone.tapAndSettle("Practise");
        phone.waitFor("GrammarPracticeActivity", 10_000);
        assertNotNull(phone.waitForView("She ___ to school every day.", 5_000));
    }

    @Test // job 47
    public void wordCardsShowMyLevelAndItsWords() {
        AppDriver phone = Journeys.toMain();
        phone.waitForView("Word cards", 10_000);
        phone.tapAndSettle("Word cards");
        phone.waitFor("LearnCardFirstActivity", 10_000);
        phone.tapAndSettle("tvLearnCardFirstBtn");
        phone.waitFor("LearnCardActivity", 10_000);
        phone.tap("tvComDialogOk");
        phone.settle(1_000);
        assertEquals("Level 3-4", text(phone, "tvLCardLevel"));
        assertEquals("18", text(phone, "tvLCardTotal"));
    }
}
