package com.belvitia.lelstudent.jobs;

import static com.belvitia.lelstudent.testing.Journeys.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvitia.lelstudent.launch.AppDriver;
import com.belvitia.lelstudent.launch.PhoneWeChat;
import com.belvitia.lelstudent.testing.Journeys;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The lesson screens of seed unit "Unit 4 Words and Songs" (Sunny English 2, serial SE2B2024),
 * one module to a lesson, opened from the unit's module list as a person does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LessonScreensJobsTest {

    /** Opens the lesson's one module of that name and waits for its screen. */
    private static AppDriver module(String name, String screen) {
        AppDriver phone = Journeys.openBook(Journeys.toMain(), "SE2B2024");
        phone.pick("rvNewThinkList", "Unit 4 Words and Songs");
        phone.pick("rvNewThinkItList", name);
        phone.waitFor("QueryUnitDataActivity", 10_000);
        phone.pick("rvWordfun", name);
        phone.waitFor(screen, 10_000);
        return phone;
    }

    @Test // act like an animal: a take recorded, its share card names the book
    public void actLikeAnAnimalSharesWithTheBooksName() {
        AppDriver phone = module("Act like an animal", "SeeandDo2Activity");
        phone.say("ivSeeDoVideotape", "I am a lion");
        phone.waitForView("ivStarClose", 20_000); // the take's star
        phone.tapAndSettle("ivStarClose");
        phone.waitFor("SeeandDo2PreviewActivity", 10_000);
        phone.tapAndSettle("tvShare");
        phone.waitForView("WeChat friends", 10_000);
        phone.tapAndSettle("WeChat friends");
        for (int i = 0; i < 20 && PhoneWeChat.handed().isEmpty(); i++) phone.settle(500);
        String handed = PhoneWeChat.handed().get(0);
        assertTrue(handed, handed.contains("completed Sunny English 2 read-along"));
    }

    @Test // word cards, a word said and scored, another said wrong; the progress is stored
    public void wordCardsScoreWhatIsSaid() throws Exception {
        AppDriver phone = module("Word cards", "TeacherWord4Activity");
        assertEquals("cat", text(phone, "tvWord4Content"));
        phone.say("ivWord4Record", "cat");
        phone.settle(3_000);
        assertEquals("100", text(phone, "tvWordResultScore"));
        phone.pick("rvWord4List", "dog");
        assertEquals("dog", text(phone, "tvWord4Content"));
        phone.say("ivWord4Record", "cat");
        phone.settle(3_000);
        assertEquals("0", text(phone, "tvWordResultScore"));
        phone.tapAndSettle("ivWord4Back");
        phone.waitFor("QueryUnitDataActivity", 5_000);
        String progress = Files.readString(new File("target/test-server-data/moduleProgress.json").toPath());
        assertTrue(progress, progress.contains("\"M6407\""));
    }

    @Test // spell the picture, a wrong letter keeps the word, three words spelled end on the result, whose Quit leaves; the progress is stored
    public void spellThePictureEndsOnItsResult() throws Exception {
        AppDriver phone = module("Spell the picture", "PicturemixWordsActivity");
        phone.settle(2_000);
        phone.tapAndSettle("tvPMWord_D");
        assertEquals("1/3", text(phone, "tvPMWordNumber"));
        for (String word : new String[]{"cat", "dog", "fish"}) {
            for (char c : word.toCharArray()) phone.tapAndSettle("tvPMWord_" + Character.toUpperCase(c));
            if (!word.equals("fish")) phone.tapAndSettle("tvHWordsOsShowAnswerbg");
        }
        assertTrue(text(phone, "tvHWLSShowAnswerTotalTime").matches("\\d\\d:\\d\\d"));
        phone.tapAndSettle("tvHWLSQuit");
        phone.waitFor("QueryUnitDataActivity", 5_000);
        String progress = Files.readString(new File("target/test-server-data/moduleProgress.json").toPath());
        assertTrue(progress, progress.contains("\"M6402\""));
    }

    @Test // an option cell reused for another position shows that option and reports that position
    public void aReusedOptionCellShowsItsOwnOption() {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        com.belvitia.lelstudent.adapter.GridViewOptionAdapter adapter =
                new com.belvitia.lelstudent.adapter.GridViewOptionAdapter(java.util.List.of("apple", "pear"), context);
        int[] touched = {-1};
        adapter.setHomeGridItemOnClickListener(new com.belvitia.lelstudent.adapter.GridViewOptionAdapter.HomeGridItemOnTouchListener() {
            public void homeGridItemOnTouchListener(int position, android.view.View v) { touched[0] = position; }
            public boolean homeDragEventListener(int position, android.view.View v, android.view.DragEvent event) { return false; }
        });
        android.widget.FrameLayout parent = new android.widget.FrameLayout(context);
        android.view.View cell = adapter.getView(1, adapter.getView(0, null, parent), parent);
        android.widget.TextView option = cell.findViewById(com.belvitia.lelstudent.R.id.tvOption);
        assertEquals("pear", option.getText().toString());
        option.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(1, touched[0]);
    }
}
