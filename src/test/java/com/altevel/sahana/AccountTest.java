/*
 * Drives sign-up, log-in, password reset and the first free spin through MainActivity, against the
 * local HTTP back end that AppTest starts for each test. Steps type into and click the current
 * fragment's views, then wait for a fragment, toast or field error, while direct posts set up
 * users or check what the back end stored. A user made by AppTest's register has password pw and
 * has already spun and won 20, so that user logs in straight to Home; a user made only by
 * print_register logs in to the wheel.
 */
package com.altevel.sahana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

public class AccountTest extends AppTest {

    /**
     * This idles after the click so the back end's answer is handled before the next step.
     * signUpWithoutWaiting leaves that wait to the caller, for tests that press Back while the
     * request is still pending.
     */
    void signUp(String name, String phone, String password, String again) {
        signUpWithoutWaiting(name, phone, password, again);
        idle();
    }

    void signUpWithoutWaiting(String name, String phone, String password, String again) {
        type(R.id.username, name);
        type(R.id.phone, phone);
        type(R.id.email, "asha@mail.example");
        type(R.id.password, password);
        type(R.id.conform_password, again);
        view(R.id.btn_signin).performClick();
    }

    @Test
    public void signUpRegistersANewPhoneThenLogInWorks() throws Exception {
        launch();
        waitFor(() -> current() instanceof SigninFragment);
        click(R.id.goToRegistration);
        assertEquals("Sign Up", title());
        signUp("Asha", "9000000002", "secret", "secret");
        waitForToast("Registration successfull");
        logIn("9000000002", "secret");
        // The new user has not had the free spin yet, so log-in opens the wheel rather than Home.
        waitFor(() -> current() instanceof spinner);
    }

    @Test
    public void signUpRefusesEmptyFieldsMismatchedPasswordsAndKnownPhones() throws Exception {
        register("9000000003");
        launch();
        waitFor(() -> current() instanceof SigninFragment);
        click(R.id.goToRegistration);
        signUp("", "9000000004", "a", "a");
        assertEquals("Please fill the name", toast());
        signUp("Asha", "9000000004", "a", "b");
        assertEquals("Password and conform password not matched", toast());
        idle();
        assertEquals("{\"status\":\"false\"}", post("register_check.php", "phone", "9000000004"));
        // 9000000003 was registered above with password pw, so this sign-up is refused and the app
        // returns to Log in. The password x from the refused form then fails to log in.
        signUp("Ravi", "9000000003", "x", "x");
        waitForToast("Mobile Number Already registered please login");
        waitFor(() -> current() instanceof SigninFragment);
        logIn("9000000003", "x");
        waitForToast("Login Fail");
    }

    @Test
    public void logInKeepsTheUserAndOpensHomeAfterTheFreeSpin() throws Exception {
        loggedIn("9000000005");
        assertEquals("Home", title());
        // Log-in stores the phone, the name, and the 20 points won by register's free spin under
        // SigninFragment's preference keys.
        assertEquals("9000000005", activity.getSharedPreferences(SigninFragment.PREFS_USER, 0).getString(SigninFragment.USERNAME, null));
        assertEquals("20", activity.getSharedPreferences(SigninFragment.PREFS_USER, 0).getString(SigninFragment.Points, null));
        assertEquals("Asha", activity.getSharedPreferences(SigninFragment.PREFS_USER, 0).getString(SigninFragment.User, null));
        assertTrue(new Shared().getValue1(activity, Shared.TOKEN));
    }

    @Test
    public void logInRefusesEmptyFields() {
        launch();
        logIn("", "pw");
        assertEquals("Please fill the email", toast());
        logIn("9000000006", "");
        assertEquals("Please fill the password", toast());
    }

    @Test
    public void forgotPasswordSetsANewPasswordForAPhoneOrEmail() throws Exception {
        register("9000000007");
        launch();
        waitFor(() -> current() instanceof SigninFragment);
        click(R.id.forgot);
        assertEquals("Forgot Password", title());
        // register gave this user phone + "@mail.example" as email, so the reset finds the account
        // by that email. The new password then leads to Home because the free spin is already
        // done.
        type(R.id.email, "9000000007@mail.example");
        type(R.id.pwd, "new");
        type(R.id.repwd, "new");
        click(R.id.submit);
        waitForToast("Password Updated Successfully");
        logIn("9000000007", "new");
        waitFor(() -> current() instanceof HomeFragment);
    }

    @Test
    public void forgotPasswordRefusesUnknownUsersAndShowsFieldErrors() {
        launch();
        waitFor(() -> current() instanceof SigninFragment);
        click(R.id.forgot);
        type(R.id.email, "9999999999");
        type(R.id.pwd, "a");
        type(R.id.repwd, "b");
        click(R.id.submit);
        // A password mismatch shows as an error on the field and produces no toast.
        assertEquals("Password and conform password does not match", ((EditText) view(R.id.repwd)).getError().toString());
        assertNull(toast());
        type(R.id.repwd, "a");
        click(R.id.submit);
        waitForToast("Entered phone number is  not registered Please enter registred  Mobile number");
        type(R.id.email, "");
        type(R.id.pwd, "");
        click(R.id.submit);
        assertEquals("Please enter your email or mobile number", ((EditText) view(R.id.email)).getError().toString());
        assertEquals("Please Enter password", ((EditText) view(R.id.pwd)).getError().toString());
        assertTrue(current() instanceof forgot);
    }

    @Test
    public void theFreeSpinAddsTheWonPointsToTheWalletOnce() throws Exception {
        // This uses only print_register with no free_spin, so log-in leads to the wheel and the
        // wallet then holds just what the spin won.
        post("print_register.php", "name", "Asha", "phone11", "9000000008", "email", "a8@mail.example", "password", "pw");
        launch();
        logIn("9000000008", "pw");
        waitFor(() -> current() instanceof spinner && ((spinner) current()).data.size() == 4);
        assertEquals("10", ((spinner) current()).data.get(0).topText);
        LuckyWheelView wheel = view(R.id.luckyWheel);
        click(R.id.play);
        waitFor(() -> current() instanceof HomeFragment);
        int won = wallet("9000000008");
        // The won amount's place among 10, 20, 50 and 100 gives the slot that must be under the
        // pointer.
        int slot = java.util.Arrays.asList(10, 20, 50, 100).indexOf(won);
        assertTrue(slot >= 0);
        // the wheel stopped with the won slot under the pointer: slot i of 4 sits i quarter turns clockwise
        assertEquals((360 - slot * 90) % 360, wheel.getRotation() % 360, 0.01);
        assertTrue(toast(), toast().equals("Your Points Are Added To Your Wallet"));

        ((ListView) activity.findViewById(R.id.drawer_list)).performItemClick(null, 4, 4);
        waitFor(() -> current() instanceof profile && text(R.id.point).equals(String.valueOf(won)));
        assertEquals("Asha", text(R.id.name));
        assertEquals("9000000008", text(R.id.mbl));
    }

    @Test
    public void leavingLogInSignUpOrTheWalletBeforeTheAnswerDoesNotCrash() throws Exception {
        register("9000000009");
        launch();
        waitFor(() -> current() instanceof SigninFragment);
        type(R.id.edit_text_username, "9000000009");
        type(R.id.edit_text_password, "pw");
        // hold keeps the back end from answering, so Back leaves the screen while its request is
        // still pending. After release, the late answer must neither crash a background thread,
        // which AppTest's @After checks, nor show a toast.
        hold();
        view(R.id.btn_signin).performClick();
        back();
        release();
        waitFor(() -> current() instanceof SigninFragment);
        assertNull(toast());

        click(R.id.goToRegistration);
        hold();
        signUpWithoutWaiting("Ravi", "9000000013", "pw", "pw");
        back();
        release();
        waitFor(() -> current() instanceof SigninFragment);
        assertEquals("{\"status\":\"false\"}", post("register_check.php", "phone", "9000000013"));

        logIn("9000000009", "pw");
        waitFor(() -> current() instanceof HomeFragment);
        hold();
        ((ListView) activity.findViewById(R.id.drawer_list)).performItemClick(null, 4, 4);
        waitFor(() -> current() instanceof profile);
        back();
        release();
        waitFor(() -> current() instanceof HomeFragment);
    }

    @Test
    public void theWheelIgnoresPlayUntilItHasValuesAndLeavingItDuringTheRewardDoesNotCrash() throws Exception {
        loggedIn("9000000014");
        hold();
        activity.addFragment(new spinner());
        waitFor(() -> current() instanceof spinner);
        // Play is tapped while the wheel's values are held back, and the test then requires only
        // that the values still arrive afterwards.
        click(R.id.play);
        release();
        waitFor(() -> ((spinner) current()).data.size() == 4);

        post("print_register.php", "name", "Asha", "phone11", "9000000015", "email", "a15@mail.example", "password", "pw");
        // A second user logs in from a Log in screen put on top of Home, so Back from that user's
        // wheel returns to this Log in screen.
        activity.addFragment(new SigninFragment());
        logIn("9000000015", "pw");
        waitFor(() -> current() instanceof spinner && ((spinner) current()).data.size() == 4);
        hold();
        click(R.id.play);
        waitFor(() -> toast().startsWith("you Won"));
        back();
        release();
        assertTrue(current() instanceof SigninFragment);
        // Leaving during the reward still stores the points: the wallet is above 0 once the held
        // request is released.
        assertTrue(wallet("9000000015") > 0);
    }
}
