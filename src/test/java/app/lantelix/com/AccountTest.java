/*
 * Drives the account flows end to end through the real UI against the test server set up in
 * AppTest: registration and SMS activation, login errors, password reset and change, profile edit
 * and logout, guest express orders, and favourites. The helpers open the account tab, fill a form
 * and tap its button without waiting for the result. Each test then calls waitFor, which runs the
 * main looper until the asynchronous reply shows up as on-screen text, a session flag or a
 * fragment. Side effects are checked through the server's tables (Sms, Mails, Users) and its
 * record of received requests.
 */
package app.lantelix.com;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.lantelix.com.classes.SessionManager;
import app.lantelix.com.fragments.ActivateAccountFragment;
import app.lantelix.com.fragments.ChangePasswordFragment;
import app.lantelix.com.fragments.FeatureProductFragment;
import app.lantelix.com.fragments.ForgotPasswordFragment;
import app.lantelix.com.fragments.HomeFragment;
import app.lantelix.com.fragments.LatestCompaniesFragment;
import app.lantelix.com.fragments.LoginFragment;
import app.lantelix.com.fragments.MyAccountUserFragment;
import app.lantelix.com.fragments.ProductListFragment;
import app.lantelix.com.fragments.RegisterUserFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The h1000dp qualifier gives the screen a 1000dp height, so longer forms and lists are laid out
 * in full.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AccountTest extends AppTest {

    /**
     * The cast assumes the id names a TextView or a subclass; any other view type throws
     * ClassCastException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Logs in through the account tab; returns the login screen. */
    static LoginFragment logIn(ContentActivity a, String user, String password) {
        // img_account is a static field of ContentActivity, so the tab is reached without going
        // through the activity instance.
        ContentActivity.img_account.performClick();
        LoginFragment login = shown(a, LoginFragment.class);
        type(login.getView(), R.id.et_username, user);
        type(login.getView(), R.id.et_password, password);
        // Only taps Log in. Callers wait for an error text, a fragment or the session flag
        // themselves.
        login.getView().findViewById(R.id.tv_login).performClick();
        return login;
    }

    /**
     * After login the account tab opens the user menu instead of the login screen, so it is tapped
     * a second time once the session reports a login.
     */
    static MyAccountUserFragment logInToMenu(ContentActivity a, String user, String password) {
        logIn(a, user, password);
        // A fresh SessionManager reads the same stored session that the app writes to, so it sees
        // the login as soon as the app records it.
        SessionManager session = new SessionManager(a);
        waitFor(session::isLoggedin);
        ContentActivity.img_account.performClick();
        return shown(a, MyAccountUserFragment.class);
    }

    static RegisterUserFragment registerForm(ContentActivity a, String name, String phone, String email, String user, String password, String confirm) {
        ContentActivity.img_account.performClick();
        shown(a, LoginFragment.class).getView().findViewById(R.id.tv_register).performClick();
        RegisterUserFragment form = shown(a, RegisterUserFragment.class);
        View v = form.getView();
        // The country code is filled in asynchronously. Typing starts only once "+965" is shown.
        waitFor(() -> text(v, R.id.tv_country).equals("+965"));
        type(v, R.id.et_name, name);
        type(v, R.id.et_mobile, phone);
        type(v, R.id.et_email, email);
        type(v, R.id.et_username, user);
        type(v, R.id.et_password, password);
        type(v, R.id.et_confirm_password, confirm);
        // Returns right after tapping register. What follows (an error text or the activation
        // screen) is left to the caller.
        v.findViewById(R.id.tv_register).performClick();
        return form;
    }

    @Test
    public void registerThenActivateWithTheCodeSentBySms() {
        ContentActivity a = startMain();
        // The confirmation differs from the password by one character, so the form rejects it
        // before anything is sent.
        registerForm(a, "Nora Fahad", "50007777", "nora@mail.example", "nora", "pass77", "pass78");
        waitFor(() -> texts(a).contains("The passwords do not match"));
        // Back leaves the register form, so the next registerForm call starts again from the
        // account tab.
        a.onBackPressed();
        // This e-mail belongs to a seeded account, so the duplicate check fails. The next two
        // attempts reuse that account's user name and then its phone.
        registerForm(a, "Nora Fahad", "50007777", "maryam@mail.example", "nora", "pass77", "pass77");
        waitFor(() -> texts(a).contains("This e-mail is already registered"));
        a.onBackPressed();
        registerForm(a, "Nora Fahad", "50007777", "nora@mail.example", "maryam", "pass77", "pass77");
        waitFor(() -> texts(a).contains("This user name is taken"));
        a.onBackPressed();
        // The number 50001111 is the seeded account's phone, as the profile check in
        // editProfileAndLogOut also shows.
        registerForm(a, "Nora Fahad", "50001111", "nora@mail.example", "nora", "pass77", "pass77");
        waitFor(() -> texts(a).contains("This phone is already registered"));
        a.onBackPressed();

        // With every field unique, registration succeeds and the app moves to the activation
        // screen.
        registerForm(a, "Nora Fahad", "50007777", "nora@mail.example", "nora", "pass77", "pass77");
        ActivateAccountFragment activate = shown(a, ActivateAccountFragment.class);
        assertEquals("An activation code was sent to your mobile",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        View v = activate.getView();
        waitFor(() -> text(v, R.id.et_mobile).equals("50007777"));
        assertEquals("+965", text(v, R.id.tv_country));
        // The last row of the server's Sms table is the message sent for this registration.
        JsonArray sms = server.table("Sms");
        JsonObject last = sms.get(sms.size() - 1).getAsJsonObject();
        assertEquals("50007777", last.get("Phone").getAsString());
        // Removing every non-digit from the message text leaves only the code.
        String code = last.get("Text").getAsString().replaceAll("\\D", "");

        // The code is always wrong on purpose: "1111" if the real code is "0000", otherwise
        // "0000". For a real code of 4821 this types "0000".
        type(v, R.id.et_code, code.equals("0000") ? "1111" : "0000");
        v.findViewById(R.id.tv_btnactivate).performClick();
        waitFor(() -> texts(a).contains("The activation code is incorrect"));
        type(v, R.id.et_code, code);
        v.findViewById(R.id.tv_btnactivate).performClick();
        SessionManager session = new SessionManager(a);
        waitFor(session::isLoggedin);
        // A successful activation logs the user in with user type "2".
        assertEquals("2", session.getUserType());
    }

    @Test
    public void logInRightAndWrong() {
        ContentActivity a = startMain();
        // A known user with a bad password, then an unknown user, then an account that is not
        // activated. Each attempt shows its own message.
        logIn(a, "maryam", "wrong");
        waitFor(() -> texts(a).contains("Wrong password"));
        a.onBackPressed();
        logIn(a, "nobody", "secret1");
        waitFor(() -> texts(a).contains("This user does not exist"));
        a.onBackPressed();
        logIn(a, "omar", "secret2");
        waitFor(() -> texts(a).contains("Your account is not activated yet"));
        // An account that is not activated is also sent on to the activation screen.
        shown(a, ActivateAccountFragment.class);
        // Two back presses undo both the activation screen and the login screen before the next
        // login.
        a.onBackPressed();
        a.onBackPressed();
        MyAccountUserFragment menu = logInToMenu(a, "maryam", "secret1");
        // The seeded account's user code, as the server returns it, is stored in the session.
        assertEquals("501", new SessionManager(a).getUserCode());
        assertTrue(texts(menu.getView()).containsAll(List.of("Edit profile", "My orders", "Log out")));
    }

    @Test
    public void forgotPassword() {
        ContentActivity a = startMain();
        ContentActivity.img_account.performClick();
        shown(a, LoginFragment.class).getView().findViewById(R.id.tv_forget_password).performClick();
        ForgotPasswordFragment forgot = shown(a, ForgotPasswordFragment.class);
        type(forgot.getView(), R.id.et_email, "nobody@mail.example");
        forgot.getView().findViewById(R.id.tv_send).performClick();
        waitFor(() -> texts(a).contains("This user does not exist"));
        // The mail count is taken after the failed attempt, so the check below proves that exactly
        // one mail is sent by the successful one.
        int mails = server.table("Mails").size();
        type(forgot.getView(), R.id.et_email, "maryam@mail.example");
        forgot.getView().findViewById(R.id.tv_send).performClick();
        // A successful reset request returns to the login screen.
        shown(a, LoginFragment.class);
        assertEquals(mails + 1, server.table("Mails").size());
    }

    @Test
    public void changePasswordThenLogInWithTheNewOne() {
        ContentActivity a = startMain();
        MyAccountUserFragment menu = logInToMenu(a, "huda", "secret3");
        menu.getView().findViewById(R.id.img_change_pass).performClick();
        ChangePasswordFragment change = shown(a, ChangePasswordFragment.class);
        View v = change.getView();
        // The first three saves each fail a different check, in this order: empty fields,
        // mismatched confirmation, then a wrong old password.
        v.findViewById(R.id.tv_save).performClick();
        waitFor(() -> texts(a).contains("Please fill all fields"));
        type(v, R.id.et_old_password, "wrong");
        type(v, R.id.et_password, "newpass3");
        type(v, R.id.et_confirm_password, "newpass4");
        v.findViewById(R.id.tv_save).performClick();
        waitFor(() -> texts(a).contains("The passwords do not match"));
        type(v, R.id.et_confirm_password, "newpass3");
        v.findViewById(R.id.tv_save).performClick();
        waitFor(() -> texts(a).contains("Wrong password"));
        type(v, R.id.et_old_password, "secret3");
        v.findViewById(R.id.tv_save).performClick();
        shown(a, MyAccountUserFragment.class);
        // The stored password must not be empty and must not hold the new password as plain text.
        String kept = new SessionManager(a).getUserPassword();
        assertFalse(kept, kept.isEmpty() || kept.contains("newpass3"));
        // No request the server received may contain either password verbatim, so both travel only
        // in some transformed form.
        assertTrue(server.requests.stream().noneMatch(r -> r.contains("secret3") || r.contains("newpass3")));

        menu = shown(a, MyAccountUserFragment.class);
        menu.getView().findViewById(R.id.img_logout).performClick();
        // Logout asks for confirmation, and the positive button accepts it.
        press(DialogInterface.BUTTON_POSITIVE);
        shown(a, HomeFragment.class);
        // The login only completes, and the menu only appears, if the new password is accepted.
        logInToMenu(a, "huda", "newpass3");
    }

    @Test
    public void editProfileAndLogOut() {
        ContentActivity a = startMain();
        MyAccountUserFragment menu = logInToMenu(a, "maryam", "secret1");
        menu.getView().findViewById(R.id.img_edit_profile).performClick();
        RegisterUserFragment form = shown(a, RegisterUserFragment.class);
        View v = form.getView();
        // The edit form reuses the register form and is prefilled from the account. Waiting for
        // the name proves the profile has loaded.
        waitFor(() -> text(v, R.id.et_name).equals("Maryam Ali"));
        // the app left and come back to: the countries are fetched again and listed once
        long countries = server.requests.stream().filter(r -> r.contains("/GetCountries")).count();
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(a);
        waitFor(() -> server.requests.stream().filter(r -> r.contains("/GetCountries")).count() > countries);
        // After the new request arrives, a further half second of wall time lets its reply be
        // applied before the picker is opened.
        long replied = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > replied);
        v.findViewById(R.id.tv_country).performClick();
        // Still three countries after the second fetch: the reply replaces the list instead of
        // adding to it.
        assertEquals(3, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)).getAdapter().getCount());
        assertEquals("maryam@mail.example", text(v, R.id.et_email));
        assertEquals("50001111", text(v, R.id.et_mobile));
        type(v, R.id.et_name, "Maryam A. Ali");
        v.findViewById(R.id.tv_register).performClick();
        waitFor(() -> texts(a).contains("Profile updated"));
        // The edited account is the first row of the server's Users table, and the new name is
        // stored there.
        assertEquals("Maryam A. Ali", server.table("Users").get(0).getAsJsonObject().get("FullName").getAsString());

        menu = shown(a, MyAccountUserFragment.class);
        menu.getView().findViewById(R.id.img_logout).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        shown(a, HomeFragment.class);
        SessionManager session = new SessionManager(a);
        // Logout clears the login flag and sets the user code to the empty string.
        assertFalse(session.isLoggedin());
        assertEquals("", session.getUserCode());
        // With the session cleared, the account tab opens the login screen again.
        ContentActivity.img_account.performClick();
        shown(a, LoginFragment.class);
    }

    @Test
    public void expressOrderFromTheBookButton() {
        ContentActivity a = startMain();
        BrowsingTest.openProduct(a, "Grand");
        // Booking while logged out opens the login screen, which offers Express Order.
        a.findViewById(R.id.tv_book).performClick();
        LoginFragment login = shown(a, LoginFragment.class);
        assertEquals(View.VISIBLE, login.getView().findViewById(R.id.tv_ExpressOrder).getVisibility());
        login.getView().findViewById(R.id.tv_ExpressOrder).performClick();
        RegisterUserFragment form = shown(a, RegisterUserFragment.class);
        View v = form.getView();
        // The express form hides the user name field, and only name, mobile and e-mail are filled.
        assertEquals(View.GONE, v.findViewById(R.id.et_username).getVisibility());
        waitFor(() -> text(v, R.id.tv_country).equals("+965"));
        type(v, R.id.et_name, "Guest Buyer");
        type(v, R.id.et_mobile, "50009999");
        type(v, R.id.et_email, "guest.buyer@mail.example");
        v.findViewById(R.id.tv_register).performClick();
        // After submitting, the booking continues to the product's feature list without any login
        // step.
        FeatureProductFragment features = shown(a, FeatureProductFragment.class);
        assertTrue(texts(rowsOf(features)).contains("Royal Halls"));
        // An express order still leaves a user code in the session.
        assertFalse(new SessionManager(a).getUserCode().isEmpty());
    }

    @Test
    public void favouritesListTheMarkedProducts() {
        ContentActivity a = startMain();
        logInToMenu(a, "maryam", "secret1");
        BrowsingTest.openProduct(a, "Cupcakes");
        // The top favourite icon marks the product shown. Its selected state turns on once the app
        // has processed the tap.
        ContentActivity.img_topFav.performClick();
        waitFor(ContentActivity.img_topFav::isSelected);
        // The first entry of the More tab opens the supplier list. The left cell of its second row
        // opens a supplier's products.
        shadowOf(MoreTabTest.openMore(a)).performItemClick(0);
        rowsOf(shown(a, LatestCompaniesFragment.class)).getChildAt(1).findViewById(R.id.relative_left).performClick();
        waitFor(() -> texts(rowsOf(shown(a, ProductListFragment.class))).contains("Photo session"));
        ContentActivity.img_account.performClick();
        // The menu's favourites entry opens the product list for favourites, which must include
        // the product marked above.
        shown(a, MyAccountUserFragment.class).getView().findViewById(R.id.img_my_fav).performClick();
        assertTrue(texts(rowsOf(shown(a, ProductListFragment.class))).contains("Cupcakes"));

        // back to the supplier's list, with its own products
        a.onBackPressed();
        a.onBackPressed();
        RecyclerView lens = rowsOf(shown(a, ProductListFragment.class));
        assertEquals("Lens Studio", ContentActivity.mtv_topTitle.getText().toString());
        assertEquals(List.of("Photo session"), texts(lens));
    }
}
