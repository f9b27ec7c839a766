package com.belvitia.lelstudent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.lep.card.CardPracticeActivity;
import com.belvitia.lelstudent.launch.AppDriver;
import com.belvitia.lelstudent.testing.Journeys;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The learning pathway, skill practice, grammar, word cards, the AI tutor and the level assessment, from the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PathwayJobsTest {

    /** The home tab's pathway card, past the permission hint: the route screen, or the stages once a pathway exists. */
    private static AppDriver toPathway() {
        AppDriver phone = Journeys.toMain();
        Journeys.scrollTo(phone, "recyclerView", "tvMainPwStart");
        int[] at = new int[2];
        phone.view("tvMainPwStart").getLocationOnScreen(at);
        assertTrue("the home header's texts start on the screen", at[0] >= 0);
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
        Journeys.scrollTo(phone, "recyclerView", tile);
        phone.tapAndSettle(tile);
        phone.settle(1_000);
        // the microphone hint, or the members' popup of a locked first item (a non-member's level)
        phone.tap(phone.view("Become a member") != null ? "tvComDialogCancel" : "tvComDialogOk");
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

    @Test
    public void choosingARouteCreatesMyPathwayWithItsFirstMission() {
        // the seed child has no pathway yet: the header's own button opens the route set-up
        AppDriver phone = Journeys.toMain();
        Journeys.scrollTo(phone, "recyclerView", "tvPtResultBtn");
        assertTrue(phone.view("No placement result yet").isShown()); // the header says what is missing
        phone.tapAndSettle("tvPtResultBtn");
        phone.waitFor("LepRouteFirstActivity", 10_000);
        // the star count is labelled; Confirm waits for a route, whose mark then shows it chosen
        assertEquals(phone.view("tvPwFirstStar").getParent(), phone.view("Stars:").getParent());
        assertFalse(phone.view("tvLepRouteBtn").isEnabled());
        phone.tapAndSettle("Start my pathway");
        assertTrue(phone.view("ivLepRouteLeft").isSelected() && phone.view("ivLepRouteLeft").getHeight() > 0);
        phone.tapAndSettle("tvLepRouteBtn");
        phone.waitFor("MissionStartActivity", 10_000);
        assertNotNull(phone.waitForView("Mission 1 has 3 stages", 5_000));
        phone.tapAndSettle("ivMisStartBack");
        phone.waitFor("StageActivity", 15_000);
        phone.waitForView("Mission 1", 10_000);
        assertEquals("Mission 1", text(phone, "tvStageMission"));
    }

    @Test
    public void aStageOpensTheLessonsOfItsSkill() {
        AppDriver phone = toStages();
        assertNotNull(phone.waitForView("Words", 5_000));
        assertTrue("the lesson's name has room", phone.view("Animal cards").getHeight() > 0);
        phone.tapAndSettle("Animal cards");
        phone.waitFor("TeacherWordBookActivity", 10_000);
        assertEquals("cat", text(phone, "tvWord4Content"));
    }

    @Test
    public void listeningShowsTheChosenTopicsRecordings() {
        AppDriver phone = toTopic("Listening");
        assertEquals("LepMainListeningActivity", Journeys.name(phone.current()));
        assertEquals("Vocabulary: Level 1 Unit 1 Hello!", text(phone, "tv_text"));
        assertNotNull(phone.waitForView("Hello, Lily", 5_000));
    }

    @Test
    public void vocabularyShowsTheChosenTopicsWords() {
        AppDriver phone = toTopic("Vocabulary");
        assertEquals("LepMainVocabActivity", Journeys.name(phone.current()));
        assertEquals("Vocabulary: Level 1 Unit 1 Hello!", text(phone, "tv_text"));
        assertNotNull(phone.waitForView("hello", 5_000));
        phone.say("word_record,ivWordCardStopRecord", "hello");
        phone.waitForView("tvWordCardResultScore", 5_000);
        assertEquals("100", text(phone, "tvWordCardResultScore"));
    }

    @Test
    public void grammarTopicLeadsToItsPractice() {
        AppDriver phone = Journeys.toMain();
        phone.waitForView("Grammar", 10_000);
        Journeys.scrollTo(phone, "recyclerView", "Grammar");
        phone.tapAndSettle("Grammar");
        phone.waitFor("GrammarActivity", 10_000);
        phone.waitForView("Present simple", 5_000);
        phone.tapAndSettle("Present simple");
        phone.waitFor("GrammarDetailActivity", 10_000);
        phone.waitForView("He, she and it: verb + -s", 5_000);
        phone.tapAndSettle("Practise");
        phone.waitFor("GrammarPracticeActivity", 10_000);
        assertNotNull(phone.waitForView("She ___ to school every day.", 5_000));
        // the answer and its explanation show only once the chosen answer is checked
        assertNull(phone.view("llQt5004AiExpBg"));
        phone.tapAndSettle("B. goes");
        phone.tapAndSettle("tvGraPraCheck");
        assertEquals("B", text(phone, "tvQt5004AiExpTrue"));
        // the spelling (third question): its slots lie on the screen, the right spelling shows only after a wrong answer
        phone.tapAndSettle("ivGraPraNext");
        phone.tapAndSettle("ivGraPraNext");
        assertNotNull(phone.waitForView("He ____ TV after dinner. (watch)", 5_000));
        assertTrue(phone.view("llQt5005Top/5").getRight() <= phone.view("llQt5005Top").getRootView().getWidth());
        assertNull(phone.view("llQt5005Answer"));
        // its ten tiles are wider than the screen: a swipe brings the hidden ones on, and every letter is taken
        ViewGroup tiles = (ViewGroup) phone.view("llQt5005Bottom");
        for (char c : "watches".toCharArray()) {
            int i = 0;
            while (tiles.getChildAt(i).getVisibility() != View.VISIBLE || !((TextView) tiles.getChildAt(i)).getText().toString().equals(String.valueOf(c))) i++;
            for (String way : new String[] {"left", "right"}) if (!phone.onScreen("llQt5005Bottom/" + (i + 1))) phone.swipe("llQt5005Bottom", way);
            phone.tapAndSettle("llQt5005Bottom/" + (i + 1));
        }
        phone.tapAndSettle("tvGraPraCheck");
        assertNotNull(phone.view("llQt5005Answer"));
        assertNull("spelled right", phone.view("llQt5005Top"));
    }

    @Test
    public void wordCardsShowMyLevelAndItsWords() {
        AppDriver phone = Journeys.toMain();
        phone.waitForView("Word cards", 10_000);
        Journeys.scrollTo(phone, "recyclerView", "Word cards");
        phone.tapAndSettle("Word cards");
        phone.waitFor("LearnCardFirstActivity", 10_000);
        phone.tapAndSettle("tvLearnCardFirstBtn");
        phone.waitFor("LearnCardActivity", 10_000);
        phone.settle(1_000);
        assertEquals("Level 3-4", text(phone, "tvLCardLevel"));
        assertEquals("18", text(phone, "tvLCardTotal"));
        // a level tapped and then closed is not chosen: confirming next time keeps my level
        phone.tapAndSettle("ivLCardChange");
        phone.tapAndSettle("rvLCardLevel/4");
        phone.tapAndSettle("ivLCardLevelClose");
        phone.tapAndSettle("ivLCardChange");
        phone.tapAndSettle("tvLCardLevelBtn");
        phone.settle(1_000);
        assertEquals("Level 3-4", text(phone, "tvLCardLevel"));
        // a batch of the free level answered right is counted learned (its ticks play to their end), and Review opens
        phone.tapAndSettle("ivLCardChange");
        phone.tapAndSettle("rvLCardLevel/4");
        phone.tapAndSettle("tvLCardLevelBtn");
        phone.settle(1_000);
        assertFalse(phone.view("tvLCardBtnReview").isEnabled());
        phone.tapAndSettle("tvLCardBtnNew");
        phone.waitFor("CardShowActivity", 10_000);
        for (int i = 0; i < 4; i++) phone.tapAndSettle("ivCardShowNext");
        phone.tapAndSettle("ivCardShowSubmit");
        CardPracticeActivity practice = (CardPracticeActivity) phone.waitFor("CardPracticeActivity", 10_000);
        phone.settle(2_000);
        List<View> choices = phone.views("tvLwtItem001Text"); // three a page, in page order
        for (int page = 0; page < 5; page++) {
            for (int c = page * 3; c < page * 3 + 3; c++) {
                if (((TextView) choices.get(c)).getText().toString().endsWith(". " + practice.getQuestionsList().get(page).getCorrectAnswer())) phone.tap("tvLwtItem001Text", c + 1);
            }
            phone.tapAndSettle("tvCardPraCheck");
            phone.settle(2_000);
            // the third learned word lights the third mark
            if (page == 2) assertEquals(0xFFFFD712, ((ColorDrawable) phone.view("ivCardPGou3").getBackground()).getColor());
            if (page < 4) phone.tapAndSettle("ivCardPraNext");
        }
        phone.waitFor("CardShowActivity", 10_000);
        phone.back();
        phone.waitFor("LearnCardActivity", 10_000);
        phone.settle(1_000);
        assertEquals("5", text(phone, "tvLCardGet"));
        assertTrue(phone.view("tvLCardBtnReview").isEnabled());
    }

    /** The member area that the main screen's AI button opens for a non-member, on one of its tabs. */
    private static AppDriver toMemberTab(String tab) {
        AppDriver phone = Journeys.toMain();
        phone.tapAndSettle("lottieOptimization");
        phone.waitFor("SVipActivity", 10_000);
        phone.tapAndSettle(tab);
        phone.settle(2_000);
        return phone;
    }

    /** The AI tutor's free talk, past the microphone hint. */
    private static AppDriver toFreeTalk() {
        AppDriver phone = toMemberTab("tvAiKy");
        phone.tapAndSettle("llAiKyZiYou");
        phone.waitFor("AiDialogueFreeStartActivity", 10_000);
        assertEquals("Free talk", text(phone, "tvAiDiaFreeStaTitle"));
        return startTalk(phone);
    }

    /** From the free talk's start page, the dialogue, past the microphone hint. */
    private static AppDriver startTalk(AppDriver phone) {
        phone.tapAndSettle("llAIStartBtn");
        phone.waitFor("AiDialogueActivity", 10_000);
        phone.tapAndSettle("tvComDialogOk");
        return phone;
    }

    /** Says the words into the record button until that view shows: the button does nothing while the AI speaks. */
    private static void talk(AppDriver phone, String words, String until) {
        long end = System.currentTimeMillis() + 20_000;
        do {
            phone.say("flAiRecordBtn", words);
            phone.settle(1_000);
        } while (phone.view(until) == null && System.currentTimeMillis() < end);
        assertNotNull(phone.view(until));
    }

    @Test
    public void aiTutorFreeTalkHoldsADialogueAndReportsOnIt() {
        AppDriver phone = toFreeTalk();
        String[] said = {"I am fine today", "I went to school by bus", "My best friend is Tom",
                "We played football after lunch", "I like reading books about animals", "My mother cooked fish for dinner"};
        for (int round = 1; round <= said.length; round++) talk(phone, said[round - 1], "Rounds: " + round + " / 10");
        // each sentence is scored from the words said
        assertTrue(phone.views("tvAiDhItemFs").stream().anyMatch(v -> ((TextView) v).getText().toString().matches("[1-9][0-9]*")));
        phone.settle(3_000);
        phone.tapAndSettle("ivAiDialogueBack");
        phone.tapAndSettle("tvAiDialogueOk");
        phone.tapAndSettle("tvAiDhCheck");
        phone.waitFor("AiReportActivity", 10_000);
        phone.settle(1_000);
        assertTrue(Integer.parseInt(text(phone, "tvAiReportScore")) > 0);
    }

    @Test // Hong Kong: a learner whose ten free rounds are used (seed 13800000005) is offered membership or a book code
    public void aiTutorHongKongFreeTalkUsedUpOffersMembership() {
        AppDriver phone = Journeys.toLogin("Hong Kong, China", "PasswordActivity");
        Journeys.logIn(phone, "13800000005", Journeys.PASSWORD);
        phone.tapAndSettle("lottieOptimization");
        phone.waitFor("AiDialogueHkStartActivity", 10_000);
        // free talk opens once the theme list has come (a tap before it toasts an error): tapped again as a person would
        for (long end = System.currentTimeMillis() + 15_000; phone.views("tvAiDialogueOk").isEmpty() && System.currentTimeMillis() < end; phone.settle(1_000)) phone.tap("llAiKyZiYou");
        phone.tapAndSettle("tvAiDialogueOk");
        phone.waitFor("AiDialogueFreeStartActivity", 10_000);
        startTalk(phone).say("flAiRecordBtn", "Hello");
        assertTrue(text(phone, "tvComDialogContent").startsWith("Your free practice here is used up"));
        assertEquals("Become a member", text(phone, "tvComDialogOk"));
        assertEquals("Scan a book code", text(phone, "tvComDialogCancel"));
    }

    @Test // rule: a take in which nothing is recognised is answered by the app itself and counts no round
    public void aTakeWithNothingRecognisedCountsNoRound() {
        AppDriver phone = toFreeTalk();
        talk(phone, "", "Sorry, I didn't catch that. Could you say it again?");
        assertNotNull(phone.view("Rounds: 0 / 10"));
    }

    @Test
    public void aiReadingOffersTheTopicsOfMyLevelAndReadsTheFreeArticleToItsReport() {
        AppDriver phone = toMemberTab("tvAiYd");
        phone.waitForView("Welcome to AI reading! Choose something to read.", 5_000);
        assertTrue(phone.heard(), String.valueOf(phone.heard()).endsWith("ai_read_audio_a1.mp3")); // a level opened the first time is welcomed aloud
        assertTrue(phone.view("rvAiReadTopicList").getHeight() > 0); // the topic list has room under the level chooser
        phone.tapAndSettle("tvHeadAiTopTj");
        phone.waitFor("AiReadStartActivity", 10_000);
        assertNotNull(phone.waitForView("Choose one you like more", 5_000));
        assertNotNull(phone.waitForView("动物", 5_000));
        phone.tapAndSettle("动物");
        // The start card comes after the coach's answer has been spoken.
        long end = System.currentTimeMillis() + 15_000;
        while (phone.views("tvAiReadStaItemTitle").size() < 4 && System.currentTimeMillis() < end) phone.settle(200);
        phone.tap("tvAiReadStaItemTitle", 4);
        phone.waitFor("AiReadStep1Activity", 15_000);
        assertEquals("The Clever Crow", text(phone, "tvAiReadStep1Title"));
        // Step 1: the questions open after the reading countdown.
        phone.settle(21_000);
        phone.tapAndSettle("llAiReadStep1StartQue");
        phone.tapAndSettle("It was thirsty.");
        phone.tapAndSettle("ivAiReadStep1QuestionJx");
        phone.tapAndSettle("stones");
        phone.tapAndSettle("ivAiReadStep1QuestionJx");
        // Step 2: a long press on the sentence that answers, then it is read aloud.
        phone.waitFor("AiReadStep2Activity", 30_000);
        phone.tapAndSettle("tvComDialogOk");
        findAndRead(phone, "At last it found a pot with a little water at the bottom.");
        phone.waitForView("Question 2", 15_000);
        findAndRead(phone, "It was very happy.");
        phone.waitFor("AiReadThinkActivity", 15_000);
        phone.tapAndSettle("ivAiReadThinkQueJx");
        phone.waitFor("AiReadStep3Activity", 30_000);
        phone.tapAndSettle("llAiReadStep3CompQue");
        phone.waitFor("AiReadReportActivity", 15_000);
        // the report's Back shows; a worded difficulty choice is taken and thanked for
        assertTrue(phone.view("ivAiReadStep3Back").getHeight() > 0);
        phone.tapAndSettle("Just right");
        assertNotNull(phone.waitForView("Thank you! Your rating is saved.", 5_000));
    }

    /** In AI reading's step 2, holds a finger on that sentence of the article, then says it into the record button. */
    private static void findAndRead(AppDriver phone, String sentence) {
        TextView content = (TextView) phone.view("tvAiReadStep2Content");
        android.text.Layout layout = content.getLayout();
        int at = content.getText().toString().indexOf(sentence) + 1, line = layout.getLineForOffset(at);
        phone.touch("tvAiReadStep2Content", content.getPaddingLeft() + layout.getPrimaryHorizontal(at),
                content.getPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f, 1_000);
        phone.say("ivAiReadStep2Record", sentence);
    }

    @Test
    public void resettingMyPathwayStartsThePlacementTest() {
        AppDriver phone = toStages();
        phone.tapAndSettle("llResetPathWay");
        phone.tapAndSettle("tvComDialogCancel");
        phone.waitFor("LepPtTestActivity", 10_000);
        phone.tapAndSettle("tvPtStart");
        phone.waitFor("LepExamChildActivity", 10_000);
        phone.tapAndSettle("tvLepExamChildBtnStart");
        phone.waitFor("GuideLessonActivity", 10_000);
        assertEquals("1/3", text(phone, "tvGuidContraLesNumber"));
    }

    @Test // the reset question
    public void resetQuestionShowsItsWordsAndCancelKeepsMyPathway() {
        AppDriver phone = toStages();
        phone.tapAndSettle("llResetPathWay");
        assertNotNull(phone.waitForView("Reset your learning pathway? You start again with the placement test.", 5_000));
        assertEquals("OK", text(phone, "tvComDialogCancel"));
        assertEquals("Cancel", text(phone, "tvComDialogOk"));
        phone.tapAndSettle("tvComDialogOk");
        phone.settle(2_000);
        assertEquals("StageActivity", Journeys.name(phone.current()));
        assertEquals("Mission 1", text(phone, "tvStageMission"));
    }

    /** In the challenge's question pager, taps that picture of that row of questions (each page's first row is its example). */
    private static void choose(AppDriver phone, int row, int picture) {
        ViewGroup pictures = (ViewGroup) phone.views("rvMulChoItemList").get(row);
        pictures.getChildAt(picture).findViewById(R.id.v_parent).performClick();
        phone.settle(300);
    }

    @Test
    public void certificationChallengeAnsweredRightEndsOnItsCertificate() {
        AppDriver phone = toMemberTab("tvKaSRZ");
        phone.tapAndSettle("ivWebViewClose"); // the introduction that lies over the exams at first
        phone.tapAndSettle("Certification challenge");
        phone.settle(1_000);
        assertEquals("15 minutes", text(phone, "tvECRightDuration"));
        Journeys.scrollTo(phone, "svSVip", "tvECTestItemBtn");
        phone.tapAndSettle("tvECTestItemBtn");
        phone.waitFor("ExamCertifitionStarActivity", 10_000);
        assertEquals("Challenge 1:Introduction", text(phone, "tvECSTitle"));
        phone.tapAndSettle("tvStarChallengeBtn");
        phone.waitFor("ThirdLessonActivity", 10_000);
        phone.waitForView("When is the pool closed?", 10_000);
        choose(phone, 1, 0); // Monday
        choose(phone, 2, 1); // for cleaning
        phone.tapAndSettle("ivThirdLesNext");
        choose(phone, 4, 1); // Ben
        choose(phone, 5, 0); // his bike
        phone.tapAndSettle("ivThirdLesNext");
        choose(phone, 7, 1); // Friday
        choose(phone, 8, 0); // a raincoat
        phone.tapAndSettle("tvThirdSubmit");
        phone.tapAndSettle("tvComDialogCancel");
        assertEquals("100", text(phone, "tvResultAcc"));
        phone.tapAndSettle("ivResultBack");
        phone.waitFor("SVipActivity", 10_000);
        phone.tapAndSettle("rlECTestItemResult");
        phone.waitFor("PtCertificateActivity", 10_000);
        assertEquals("Lily", text(phone, "tvUserName")); // the child whose challenge it is, right after login
        assertEquals("Excellent", text(phone, "tvResult"));
        // five stars of five (the bar's default count is three), and Save stores the certificate's picture
        assertEquals(5f, ((com.belvitia.lelstudent.utils.RatingBar) phone.view("rbResultStar")).getStar(), 0f);
        phone.tapAndSettle("llPtCerSave");
        assertEquals(phone.current().getString(R.string.msg_save_successes), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topicVideosListTheVideosOfTheChosenLevel() {
        AppDriver phone = Journeys.toMain();
        phone.waitForView("Videos", 10_000);
        Journeys.scrollTo(phone, "recyclerView", "Videos");
        phone.tapAndSettle("Videos");
        phone.waitFor("LepMainVideoActivity", 10_000);
        phone.tapAndSettle("rl_level");
        phone.tapAndSettle("Level 1");
        phone.tapAndSettle("v_confirm");
        assertNotNull(phone.waitForView("Hello song", 5_000));
        assertNotNull(phone.view("Unit 1 Hello!"));
        phone.tapAndSettle("v_parent"); // the row takes the tap: its video is for members
        assertNotNull(phone.waitForView("You are not a member yet", 5_000));
    }

    @Test
    public void exploreFromMyStagesListsTheReaders() {
        AppDriver phone = toStages();
        phone.tapAndSettle("ll_explore");
        phone.waitFor("ExploreActivity", 10_000);
        phone.tapAndSettle("Readers");
        assertNotNull(phone.waitForView("The Red Kite", 5_000));
        phone.tapAndSettle("E-books");
        phone.tapAndSettle("tvActions"); // the series of the E-books tab's own books
        assertNotNull(phone.waitForView("Sunny English", 5_000));
        phone.tapAndSettle("ivSeriesClose");
        phone.tapAndSettle("rlExploreVocab");
        phone.tapAndSettle("llLevel");
        phone.tapAndSettle("rvLevelList/1");
        phone.tapAndSettle("tvLevelBtn");
        assertTrue("the word list has room", phone.waitForView("friend", 5_000).getHeight() > 0);
    }

    @Test // rule: an item of a book that is not unlocked asks to become a member
    public void lockedListeningAsksToBecomeAMember() {
        AppDriver phone = toTopic("Listening");
        assertNotNull(phone.waitForView("You are not a member yet", 5_000));
        assertNotNull(phone.view("Become a member"));
    }

    /** From the main screen, the stages of the pathway that the seed gives: Tom's first stage has its lessons done, Ben's checkpoints are all passed. */
    private static AppDriver toSeededStages(AppDriver phone) {
        // the pathway's panel shows once its mission has arrived
        phone.waitForGone("llPwNoData", 10_000);
        Journeys.scrollTo(phone, "recyclerView", "tvMainPwStart");
        phone.tapAndSettle("tvMainPwStart");
        phone.tapAndSettle("tvComDialogOk");
        phone.waitFor("StageActivity", 15_000);
        phone.waitForView("tvStHeReStartBtn", 10_000);
        return phone;
    }

    /** The stage AI test's four skills answered: the first answer as given, the others right. */
    private static void answerAiTest(AppDriver phone, String first) {
        for (String[] answers : new String[][]{{first, "4:30"}, {"It rained.", "Monday afternoon"}, {"library", "weather"}, {"Sure, what can I do?", "Yes, please."}}) {
            phone.tapAndSettle(answers[0]);
            phone.tapAndSettle("ivContraLesNext");
            phone.tapAndSettle(answers[1]);
            phone.tapAndSettle("tvContraLesSubmit");
            phone.settle(1_000);
        }
    }

    /** A choice tapped, or a blank of the n-th question tapped and filled in its input line. */
    private static void answer(AppDriver phone, int n, String answer) {
        if (phone.view("tv_content") == null) {
            phone.tapAndSettle(answer);
            return;
        }
        TextView blank = (TextView) phone.views("tv_content").get(n - 1);
        Layout layout = blank.getLayout();
        int at = blank.getText().toString().indexOf("__________") + 5, line = layout.getLineForOffset(at);
        phone.touch("tv_content", n, blank.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at),
                blank.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f, 0);
        phone.settle(500);
        phone.type("et_answer", answer);
        phone.tapAndSettle("btn_fill_blank");
    }

    @Test
    public void placementTestShowsItsQuestionsAndEndsOnItsResult() {
        // a learner with no level yet (Amy's account's own profile): the test starts at Level 1
        AppDriver phone = Journeys.toMainAs("13800000002", Journeys.PASSWORD);
        Journeys.scrollTo(phone, "recyclerView", "tvMainPwStart");
        phone.tapAndSettle("tvMainPwStart");
        phone.tapAndSettle("tvComDialogOk");
        phone.settle(2_000);
        phone.tapAndSettle("Take the placement test");
        phone.tapAndSettle("tvLepRouteBtn");
        phone.waitFor("LepPtTestActivity", 10_000);
        phone.tapAndSettle("tvPtStart");
        phone.tapAndSettle("tvLepExamChildBtnStart");
        phone.waitFor("GuideLessonActivity", 10_000);
        phone.tapAndSettle("tvOpwRecReaOk");
        phone.tapAndSettle("ivOpwLessBtnA");
        phone.tapAndSettle("ivRecordBtn");
        phone.waitFor("WarmupOverActivity", 10_000);
        phone.tapAndSettle("tvWarmOverBtn");
        phone.waitFor("ContrallLessonActivity", 10_000);
        phone.waitForView("How are you?", 5_000);
        phone.tapAndSettle("I'm fine, thank you.");
        phone.tapAndSettle("ivContraLesNext");
        phone.tapAndSettle("My name is Lily.");
        phone.tapAndSettle("tvContraLesSubmit");
        // all right: the same skill one level up
        assertNotNull(phone.waitForView("Can you help me, please?", 10_000));
        // no answer: the test moves on to the next skill, each with a group of two questions;
        // reading, listening and the last skill's blanks are answered right at Level 1 only, so the
        // test ends on a submit, which sends its end twice
        String[][] groups = {{}, {"black", "at half past seven"}, {}, {"red", "six"}, {}, {}, {"an", "is"}, {}};
        for (int group = 0; group < groups.length && Journeys.name(phone.current()).equals("ContrallLessonActivity"); group++) {
            if (groups[group].length > 0) answer(phone, 1, groups[group][0]);
            phone.tapAndSettle("ivContraLesNext");
            if (groups[group].length > 0) answer(phone, 2, groups[group][1]);
            phone.tapAndSettle("tvContraLesSubmit");
            phone.settle(2_000);
        }
        phone.waitFor("LepPtResultActivity", 10_000);
        phone.settle(1_000);
        assertEquals("18(Level 1)", text(phone, "tvPtResultSpe"));
        assertEquals("Level 1", text(phone, "tvPtResultTotalLevel"));
        // the pathway is built at the test's level (its end, sent twice, is scored once)
        Journeys.scrollTo(phone, "svPtResult", "tvPtResultBtn");
        phone.tapAndSettle("tvPtResultBtn");
        phone.waitFor("MissionStartActivity", 10_000);
        assertNotNull(phone.waitForView("Words.Level 1", 5_000));
    }

    @Test // a checkpoint opens its test once its stage's lessons are done; a take partly right earns its stars once its star panel closes
    public void aCheckpointOpensItsTest() {
        AppDriver phone = toSeededStages(Journeys.toMainOn("Tom"));
        phone.pick("rvStageItem", "Checkpoint test");
        phone.waitFor("CheckPointGuidActivity", 10_000);
        phone.tapAndSettle("tvCpgContent");
        phone.waitFor("ContrallLessonActivity", 10_000);
        assertNotNull(phone.waitForView("Listen and choose: 'My sister is six.' How old is the sister?", 5_000));
        // the three sets right but the last word (2 of 3: 66), a mean of 88: two stars
        for (String[] set : new String[][]{{"six", "Fridays"}, {"at half past seven", "It rained."}, {"red", "book", "cup"}}) {
            for (int i = 0; i < set.length; i++) {
                phone.tapAndSettle(set[i]);
                phone.tapAndSettle(i < set.length - 1 ? "ivContraLesNext" : "tvContraLesSubmit");
            }
            phone.settle(1_000);
        }
        phone.settle(4_000); // the panel's Close comes up after its animation
        phone.tapAndSettle("ivStarClose");
        phone.waitFor("StageActivity", 10_000);
        phone.back();
        phone.tapAndSettle("tvComDialogCancel");
        Journeys.scrollTo(phone, "recyclerView", "tvMainPwStart");
        phone.tapAndSettle("tvMainPwStart");
        phone.waitFor("StageActivity", 15_000);
        for (int i = 0; i < 10 && text(phone, "tvStageStar").isEmpty(); i++) phone.settle(1_000); // the stars' count comes from the server
        assertEquals("14", text(phone, "tvStageStar")); // 12 of the lessons, 2 of the checkpoint
    }

    @Test // rule: the checkpoint stays shut while the stage's lessons are not done
    public void aCheckpointWaitsForItsStagesLessons() {
        AppDriver phone = toStages();
        phone.waitForView("Words", 5_000);
        phone.pick("rvStageItem", "Checkpoint test");
        assertNotNull(phone.waitForView("Please finish the modules of this stage first", 5_000));
        assertEquals("StageActivity", Journeys.name(phone.current()));
    }

    @Test // the stage AI test opens once every checkpoint is passed; a skill below 60 brings the stage's Try again, and all passed end on its report
    public void theStageAiTestOpensItsTestAndEndsOnItsReport() {
        AppDriver phone = toSeededStages(Journeys.toMainAs("13800000003", Journeys.PASSWORD));
        phone.scrollTo("rvStage", 3);
        phone.tapAndSettle("tvTakeAiBtn");
        phone.tapAndSettle("tvComDialogCancel");
        phone.waitFor("AiTestGuidActivity", 10_000);
        phone.tapAndSettle("tvAiTestStart");
        phone.waitFor("ContrallLessonActivity", 10_000);
        assertNotNull(phone.waitForView("Listen and choose: 'We go swimming on Fridays.' When do they go swimming?", 5_000));
        answerAiTest(phone, "Mondays"); // Listening half right: the stage offers Try again, which takes the test again
        phone.settle(4_000);
        phone.tapAndSettle("ivStarClose");
        phone.waitFor("StageActivity", 10_000);
        phone.scrollTo("rvStage", 3); // the stages come again from their start
        assertEquals("Try again", text(phone, "tvTakeAiBtn"));
        phone.tapAndSettle("tvTakeAiBtn");
        phone.tapAndSettle("tvComDialogCancel");
        phone.waitFor("AiTestGuidActivity", 10_000);
        phone.tapAndSettle("tvAiTestStart");
        phone.waitFor("ContrallLessonActivity", 10_000);
        answerAiTest(phone, "Fridays");
        phone.waitFor("AiTestResultActivity", 10_000);
        assertEquals("Ben", text(phone, "tvAiResultName")); // the certificate names the child whose test it is
        assertEquals("Level 2 Perfect", text(phone, "tvSkillLItemLevel"));
    }

    @Test
    public void levelAssessmentShowsMyLevelAndItsResult() {
        AppDriver phone = Journeys.toOlderHome(Journeys.toMainOn("Tom"));
        phone.tapAndSettle("tvMainTabAssessment");
        phone.waitForView("Level 2", 5_000);
        assertEquals("Hello Tom, here is your learning assessment.", text(phone, "tv_text1"));
        phone.tapAndSettle("tv_eval_detail");
        phone.waitFor("LepEvalResultActivity", 10_000);
        assertNotNull(phone.waitForView("Level 2", 5_000));
    }

    @Test // the stage test: a grade and the years of English give a level, then the level test
    public void gradesGiveALevelBeforeTheLevelTest() {
        AppDriver phone = Journeys.toOlderHome(Journeys.toMain());
        phone.tapAndSettle("tvMainChooseGrade");
        phone.waitFor("StageTestActivity", 10_000);
        phone.tapItem("rvStageTestFirst", 2);
        phone.tapItem("rvStageTestSecond", 6);
        phone.tapAndSettle("tvStaTesContinue");
        phone.waitFor("StagePageActivity", 10_000);
        assertEquals("We recommend you Level 5 content", text(phone, "tvStagePageTitle"));
        phone.tapAndSettle("tvStaTesStartBtn");
        phone.waitFor("LepExamActivity", 10_000);
    }

    @Test // a stage with its skills and a grammar answer with its corrections go into a bundle; the radar reads its own padding
    public void stagesAndCorrectionsSerializeAndTheRadarKeepsItsPadding() throws Exception {
        com.belvitia.lelstudent.entity.lellearn.MainStage stage = new com.belvitia.lelstudent.entity.lellearn.MainStage();
        stage.setSkillInfoOutList(new java.util.ArrayList<>(List.of(new com.belvitia.lelstudent.entity.lellearn.MissionOutChild())));
        com.belvitia.lelstudent.entity.lesson.question.QuestionGraDetail detail = new com.belvitia.lelstudent.entity.lesson.question.QuestionGraDetail();
        detail.getQtTotalList().add(new com.belvitia.lelstudent.entity.lesson.question.QTGraInterface());
        java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(new java.io.ByteArrayOutputStream());
        out.writeObject(stage);
        out.writeObject(detail);
        com.belvitia.lelstudent.entity.lesson.question.QTDetail<com.belvitia.lelstudent.entity.lesson.question.QTChoice> questions = new com.belvitia.lelstudent.entity.lesson.question.QTDetail<>();
        questions.getQtList().add(new com.belvitia.lelstudent.entity.lesson.question.QTChoice());
        out.writeObject(questions);
        com.belvitia.lelstudent.entity.lesson.question.QTThirdDetail<com.belvitia.lelstudent.entity.lesson.question.QTThirdFill> results = new com.belvitia.lelstudent.entity.lesson.question.QTThirdDetail<>();
        results.getQtTotalList().add(new com.belvitia.lelstudent.entity.lesson.question.QTThirdFill());
        out.writeObject(results);
        com.belvitia.lelstudent.view.LepRadarView radar = new com.belvitia.lelstudent.view.LepRadarView(
                org.robolectric.RuntimeEnvironment.getApplication(),
                org.robolectric.Robolectric.buildAttributeSet().addAttribute(R.attr.radarPadding, "7px").addAttribute(R.attr.rotation, "30.5").build());
        assertEquals(7, radar.getRadarPadding());
    }
}
