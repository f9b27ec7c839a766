package com.belvitia.lelstudent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belvitia.lelstudent.launch.AppDriver;
import com.belvitia.lelstudent.testing.Journeys;
import com.belvitia.lelstudent.testing.TestServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 6 to 12 (account) and 72 to 82 (user centre), done as a person does them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountJobsTest {
    @Test
    public void registerWithTheTextedCodeLeadsToCreatingAChild() throws Exception {
        AppDriver phone = Journeys.toLogin();
        phone.tapAndSettle("tvLoginRegister");
        phone.waitFor("LepRegisterActivity", 5_000);
        phone.type("etLepRegUser", "13900000006");
        phone.tapAndSettle("tvLepRegCode");
        Journeys.passVerification(phone);
        phone.settle(1_000);
        phone.type("etLepRegCode", TestServer.sentCode("13900000006"));
        phone.type("etLepRegPwd", "abc12345");
        phone.tapAndSettle("tvLepRegSubmit");
        phone.waitFor("CreatChildActivity", 10_000);
    }

    @Test
    public void logOutLeadsBackToTheLoginScreen() {
        AppDriver phone = Journeys.toMain();
        phone.tapAndSettle("btn_my");
        phone.tapAndSettle("tvQuit");
        phone.tapAndSettle("tvYes");
        phone.waitFor("PasswordActivity", 5_000);
    }
}
