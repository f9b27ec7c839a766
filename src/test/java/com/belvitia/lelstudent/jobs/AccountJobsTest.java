package com.belvitia.lelstudent.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Checkable;
import com.belvitia.lelstudent.activity.MyApplication;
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
    /** Seed accounts that only these tests change (password lel123456): Amy has no child, Ben one, Cat's password is reset. */
    private static final String AMY = "13800000002";
    private static final String BEN = "13800000003";
    private static final String CAT = "13800000004";

    /** Logs out from the Me tab and logs in again, so that what shows comes from the server. */
    private static void logOutAndIn(AppDriver phone, String account, String password) {
        phone.tapAndSettle("btn_my");
        phone.tapAndSettle("tvQuit");
        phone.tapAndSettle("tvYes");
        phone.waitFor("PasswordActivity", 5_000);
        Journeys.logIn(phone, account, password);
    }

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

    @Test
    public void forgottenPasswordIsResetWithTheTextedCode() throws Exception {
        AppDriver phone = Journeys.toLogin();
        phone.tapAndSettle("tvLoginForget");
        phone.waitFor("BindAccountActivity", 5_000);
        phone.type("etLepBindUser", CAT);
        phone.tapAndSettle("tvLepBindCode");
        Journeys.passVerification(phone);
        phone.settle(1_000);
        phone.type("etLepBindCode", TestServer.sentCode(CAT));
        phone.tapAndSettle("tvLepBindSubmit");
        phone.waitFor("FindPasswordActivity", 5_000);
        phone.type("etBackPwdUser", "newpass88");
        phone.type("etLepBackPwdAgain", "newpass88");
        phone.tapAndSettle("tvLepBackPwdSubmit");
        phone.waitFor("PasswordActivity", 5_000);
        Journeys.logIn(phone, CAT, "newpass88");
    }

    @Test
    public void switchingToAnotherChildShowsThatChild() {
        AppDriver phone = Journeys.toMain();
        phone.tapAndSettle("iv_head");
        phone.tapAndSettle("Tom");
        phone.tapAndSettle("ivChoiceChildBtn");
        phone.settle(1_000);
        phone.waitFor("LepMainActivity", 5_000);
        assertNotNull(phone.waitForView("Tom", 5_000));
    }

    @Test
    public void editedNameAndRegionAreKeptByTheServer() {
        AppDriver phone = Journeys.toMainAs(AMY, Journeys.PASSWORD);
        phone.tapAndSettle("btn_my");
        phone.tapAndSettle("edit_info");
        phone.waitFor("UpadateUserInfoActivity", 5_000);
        phone.type("etInputName", "Amy Mum");
        phone.tapAndSettle("rlInputCity");
        phone.waitFor("ChoiceCityActivity", 5_000);
        phone.tapAndSettle("Shanghai");
        phone.tapAndSettle("tvChoiceCityConfirm");
        phone.waitFor("UpadateUserInfoActivity", 5_000);
        phone.tapAndSettle("tvSaveRegistInfo");
        phone.waitFor("LepMainActivity", 5_000);
        logOutAndIn(phone, AMY, Journeys.PASSWORD);
        assertNotNull(phone.waitForView("Amy Mum", 5_000));
    }

    @Test
    public void chosenAvatarIsKeptByTheServer() {
        AppDriver phone = Journeys.toMainAs(AMY, Journeys.PASSWORD);
        phone.tapAndSettle("btn_my");
        phone.tapAndSettle("iv_show_img");
        phone.waitFor("ModifierHeadActivity", 5_000);
        phone.settle(500);
        phone.tapItem("recyclerView", 4);
        phone.tapAndSettle("rl_save_head");
        phone.waitFor("LepMainActivity", 5_000);
        logOutAndIn(phone, AMY, Journeys.PASSWORD);
        assertTrue(MyApplication.instance.getPUserInfo().getHeadPortrait().endsWith("avatar5.png"));
    }

    @Test
    public void pushNotificationsTurnedOffStayOff() {
        AppDriver phone = Journeys.toMainAs(AMY, Journeys.PASSWORD);
        phone.tapAndSettle("btn_my");
        phone.tapAndSettle("ivMySet");
        phone.waitFor("UserSetActivity", 5_000);
        assertTrue(((Checkable) phone.view("swhChoose")).isChecked());
        phone.tapAndSettle("swhChoose");
        phone.settle(500);
        phone.back();
        phone.waitFor("LepMainActivity", 5_000);
        logOutAndIn(phone, AMY, Journeys.PASSWORD);
        phone.tapAndSettle("btn_my");
        phone.tapAndSettle("ivMySet");
        phone.waitFor("UserSetActivity", 5_000);
        assertFalse(((Checkable) phone.view("swhChoose")).isChecked());
    }

    @Test
    public void chosenLanguageIsKeptAndTheHomeRestarts() {
        AppDriver phone = Journeys.toMain();
        phone.tapAndSettle("btn_my");
        phone.tapAndSettle("rlChangeLanguage");
        phone.waitFor("LanguageActivity", 5_000);
        phone.tapAndSettle("tvLanguageCt");
        phone.tapAndSettle("tvLanguageComplete");
        phone.waitFor("MainActivity", 5_000);
        phone.tapAndSettle("tvMainTabMy");
        phone.tapAndSettle("rlChangeLanguage");
        phone.waitFor("LanguageActivity", 5_000);
        assertTrue(phone.view("tvLanguageCt").isSelected());
        assertFalse(phone.view("tvLanguageAuto").isSelected());
    }

    @Test
    public void newChildProfileIsCreatedAndChosen() {
        AppDriver phone = Journeys.toMainAs(BEN, Journeys.PASSWORD);
        phone.tapAndSettle("iv_head");
        phone.tapAndSettle("llCChildItemAdd");
        phone.waitFor("CreatChildActivity", 5_000);
        phone.type("etCChildName", "Zoe");
        phone.tapAndSettle("llCChildGirl");
        for (String row : new String[]{"llCChildBirth", "llCChildGrade", "llCChildLong"}) {
            phone.tapAndSettle(row);
            phone.tapAndSettle("OK");
        }
        phone.tapAndSettle("llCChildLocal");
        phone.waitFor("ChoiceCityActivity", 5_000);
        phone.tapAndSettle("Shanghai");
        phone.tapAndSettle("tvChoiceCityConfirm");
        phone.waitFor("CreatChildActivity", 5_000);
        phone.tapAndSettle("tvCChildSubmit");
        phone.waitFor("LepMainActivity", 5_000);
        assertEquals("Zoe", MyApplication.instance.getPUserInfo().getNickName());
        phone.tapAndSettle("btn_my");
        phone.tapAndSettle("btn_home");
        phone.tapAndSettle("iv_head");
        assertNotNull(phone.waitForView("Zoe", 5_000));
    }
}
