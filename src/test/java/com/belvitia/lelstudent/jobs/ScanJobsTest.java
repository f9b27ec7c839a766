package com.belvitia.lelstudent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvitia.lelstudent.launch.AppDriver;
import com.belvitia.lelstudent.testing.Journeys;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Add a book by scanning its serial number (ML Kit's text scan). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScanJobsTest {

    @Test
    public void job19_serialNumberScanTakesAPhotoAndGoesBack() {
        AppDriver phone = Journeys.toMain();
        phone.tap("tv_close");
        phone.tapAndSettle("btn_library");
        phone.tapAndSettle("ivFinLibScan");
        Journeys.passVerification(phone);
        phone.waitFor("SweepAddActivity", 5_000);
        phone.tapAndSettle("tvSweepATxt");
        phone.waitFor("ScanTxtActivity", 5_000);
        // made whole (ML Kit started by its own manifest entry): its buttons answer
        assertTrue(phone.view("llSweepBack").hasOnClickListeners());
        // the camera's frames reach the screen's analysis: ML Kit's recognizer fails each, which the analyzer's listener logs
        for (long end = System.currentTimeMillis() + 15_000; ShadowLog.getLogsForTag("ScanTxt").isEmpty() && System.currentTimeMillis() < end; ) phone.settle(200);
        assertTrue(ShadowLog.getLogsForTag("ScanTxt").toString(), ShadowLog.getLogsForTag("ScanTxt").stream().anyMatch(l -> l.msg.contains("dynamite")));
        // a photo from the album: ML Kit's recognizer (Play services, which this host lacks) answers a failure to the screen's listener
        phone.willPick(new File("stubs/server/seed/files/avatar/avatar1.png"));
        int toasts = ShadowToast.shownToastCount();
        phone.tapAndSettle("tvPhoto");
        for (long end = System.currentTimeMillis() + 10_000; ShadowToast.shownToastCount() == toasts && System.currentTimeMillis() < end; ) phone.settle(200);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Recognition failed: "));
        assertEquals("ScanTxtActivity", phone.current().getClass().getSimpleName());
        phone.tapAndSettle("llSweepBack");
        phone.settle(500);
        assertEquals("LepMainActivity", phone.current().getClass().getSimpleName()); // the scan screen that opened it went
    }
}
