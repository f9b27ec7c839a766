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

/** Answers of the backend that the seed data gives: add-book answers, an e-mail account's Me tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SeedJobsTest {

    @Test // job 19: a serial that others used up tells when and how often; one whose course is over shows its book
    public void addBookAnswersAUsedUpSerialAndAnOverCourse() {
        AppDriver phone = Journeys.toMain();
        phone.tap("tv_close");
        phone.tapAndSettle("btn_library");
        Journeys.toAddBookPage(phone);
        phone.callPage("webView", "jsCallAndroid", "jsCallAndroidImmediately", "SHARED2024");
        assertNotNull(phone.waitForView("This code was first activated on 2024-09-15 00:40. It has been activated 2 times.", 10_000));
        phone.tapAndSettle("tvMidYes");
        phone.callPage("webView", "jsCallAndroid", "jsCallAndroidImmediately", "OVER2023");
        phone.waitFor("BookInfoActivity", 10_000);
        assertEquals("Sunny English 1", ((TextView) phone.waitForView("tvBookInfoName", 5_000)).getText().toString());
    }

    @Test // jobs 6 and 12: an account with an e-mail and no phone opens Me, which shows its e-mail masked, and logs out
    public void anEmailAccountOpensMeAndLogsOut() {
        AppDriver phone = Journeys.toMainAs("max@example.com", "lel123456");
        phone.tapAndSettle("btn_my");
        assertNotNull(phone.waitForView("max****mple.com", 5_000));
        phone.tapAndSettle("tvQuit");
        phone.tapAndSettle("tvYes");
        phone.waitFor("PasswordActivity", 5_000);
    }
}
