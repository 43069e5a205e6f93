/*
 * Covers the forgot-password screen opened from the login link. A matching file number and mobile
 * gets the success toast and returns to login. Blank fields are refused in order, and a mobile
 * that doesn't match P1001 gets the error toast.
 */
package com.syvitia;

import static com.syvitia.AccountRegistrationTest.refused;
import static org.junit.Assert.assertTrue;

import com.syvitia.start.AppHost;
import com.syvitia.utlis.Act_Login;

import org.junit.Test;

public class AccountForgotPasswordTest extends AppTest {

    private static Act_Forgot_Password openForgotPassword() {
        Act_Login login = openLogin();
        click(login, R.id.tv_forget_password);
        return AppHost.follow(login);
    }

    @Test
    public void matchingFileNumberAndMobileGetThePassword() {
        Act_Forgot_Password screen = openForgotPassword();
        type(screen, R.id.et_username, "P1001");
        type(screen, R.id.et_mobile_no, "5550101001");
        click(screen, R.id.tv_submit);
        awaitToast("Password Sent Successfully.!");
        assertTrue(AppHost.follow(screen) instanceof Act_Login);
    }

    @Test
    public void emptyFieldsAndAMismatchAreRefused() {
        Act_Forgot_Password screen = openForgotPassword();
        refused(screen, R.id.tv_submit, "Please Enter Username.!");
        type(screen, R.id.et_username, "P1001");
        refused(screen, R.id.tv_submit, "Please Enter Mobile No.!");
        // 5550101002 differs from P1001's 5550101001 only in the last digit.
        type(screen, R.id.et_mobile_no, "5550101002");
        click(screen, R.id.tv_submit);
        awaitToast("Error In Sending Password.!");
    }
}
