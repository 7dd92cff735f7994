/*
 * Drives AccountActivity under Robolectric against a JSON account file that is written fresh
 * before each test and named by the system property posusu.service.data. The helpers find
 * whichever fragment sits in R.id.container, type into its fields, click its buttons and read the
 * latest alert. Each click drains the main looper, so the screen change or alert it leads to is in
 * place before the asserts run. Tests then check three places: the list rows on screen, the shared
 * AccountStore account, and the file, which account() reads back after each write.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.coolmix.mobiapp.posusu.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The account jobs, from AccountActivity, against the service stand-in's data file. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Each test gets a new folder that is deleted afterwards, so one test's edits to the account
     * file never reach another test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private File data;

    @Before
    public void seed() throws Exception {
        data = temp.newFile("service.json");
        // One account with id 7. Its profile stores gender as the number 2, which the list and the
        // store show as Female. Its email is flagged verified with 1.
        Files.write(data.toPath(), ("{\"accounts\": [{\"id\": 7, \"un\": \"alice\", \"p\": \"secret1\","
                + " \"pf\": {\"nn\": \"Al\", \"on\": \"AL\", \"gnd\": 2, \"db\": \"1990-05-17\"},"
                + " \"em\": {\"em\": \"al@x.com\", \"v\": 1}}]}").getBytes(StandardCharsets.UTF_8));
        // This has to be set before any activity starts; clear() removes it after each test.
        System.setProperty("posusu.service.data", data.getPath());
        // Background work now runs on the calling thread as soon as execute is called. Its result
        // is still posted to the main looper, which idle() drains.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The shared AccountStore instance is reset so that every test starts signed out with no
        // refresh pending.
        AccountStore.getInstance().account = null;
        AccountStore.getInstance().pendingRefresh = false;
    }

    @After
    public void clear() {
        System.clearProperty("posusu.service.data");
    }

    /**
     * Takes AccountActivity through create, start and resume, then drains the looper so its first
     * fragment is committed.
     */
    private static Activity start() {
        Activity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first, so a fragment transaction that is still pending is committed before the
     * container is looked up.
     */
    private static Fragment screen(Activity activity) {
        idle();
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) screen(activity).getView().findViewById(id)).setText(text);
    }

    /**
     * Idling after the click lets the service call's result arrive, along with any dialog or
     * screen switch it causes.
     */
    private static void click(Activity activity, int id) {
        screen(activity).getView().findViewById(id).performClick();
        idle();
    }

    /**
     * Returns the most recent dialog shown in the test. If a click showed none, this is still the
     * earlier dialog's message.
     */
    private static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void signIn(Activity activity, String user, String password) {
        type(activity, R.id.editText_UserName, user);
        type(activity, R.id.editText_Password, password);
        click(activity, R.id.btn_SignIn);
    }

    /** Signs alice in, then starts the accounts screen again: the settings list. */
    private static Activity settings() {
        // Once an account is stored, a second start of AccountActivity opens
        // AccountSettingsFragment instead of the sign-in screen.
        signIn(start(), "alice", "secret1");
        Activity activity = start();
        assertTrue(screen(activity) instanceof AccountSettingsFragment);
        return activity;
    }

    private static ListView list(Activity activity) {
        return (ListView) screen(activity).getView().findViewById(R.id.listView_Items);
    }

    /**
     * Row order, as settingsListTheStoredAccount checks it: 0 user name, 1 password (its value is
     * null), 2 nickname, 3 overlay name, 4 gender, 5 date of birth, 6 email.
     */
    private static String value(Activity activity, int row) {
        return ((SettingsItem) list(activity).getAdapter().getItem(row)).value;
    }

    /**
     * A null view is passed, with the row as both position and id. The idle lets the editor for
     * that row replace the list.
     */
    private static void open(Activity activity, int row) {
        list(activity).performItemClick(null, row, row);
        idle();
    }

    /**
     * Reads the file again on each call, so it shows what the code under test last wrote.
     */
    private JSONObject account() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
                .getJSONArray("accounts").getJSONObject(0);
    }

    @Test
    public void signInChecksTheFieldsAndStoresTheAccount() {
        Activity activity = start();
        assertTrue(screen(activity) instanceof SignUpController);
        // A space breaks the user name rule and a three-character password breaks the password
        // rule. The wrong password passes both rules but is refused by the service. None of these
        // stores an account or finishes the activity.
        signIn(activity, "al ce", "secret1");
        assertEquals(AccountStore.getUsernameInvalidMessage(), alert());
        signIn(activity, "alice", "abc");
        assertEquals(AccountStore.getPasswordInvalidMessage(), alert());
        signIn(activity, "alice", "wrong1");
        assertEquals("Sign in failed. The user name or password is wrong.", alert());
        assertNull(AccountStore.getInstance().account);
        assertFalse(activity.isFinishing());

        signIn(activity, "alice", "secret1");
        // These values come from the seeded record: the id, the profile's nn field and the email's
        // em field.
        AccountInfo2 account = AccountStore.getInstance().account;
        assertEquals(7L, account.userId);
        assertEquals("Al", account.profile.nickName);
        assertEquals("al@x.com", account.emailInfo.address);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsListTheStoredAccount() {
        Activity activity = settings();
        String[] values = {"alice", null, "Al", "AL", "Female", "1990-05-17", "al@x.com"};
        for (int row = 0; row < values.length; row++) {
            assertEquals(values[row], value(activity, row));
        }
    }

    /**
     * Save trims the typed text and sends it: the list row, the file and a newly built store all
     * hold the trimmed nickname. Back keeps the overlay name as it was.
     */
    @Test
    public void editedNicknameIsShownSentAndSavedWhileBackKeepsTheOverlayName() throws Exception {
        Activity activity = settings();
        open(activity, 2);
        assertEquals("Al", ((EditText) screen(activity).getView().findViewById(R.id.editText_Text)).getText().toString());
        type(activity, R.id.editText_Text, "  Alice ");
        click(activity, R.id.btn_Save);
        assertEquals("Alice", value(activity, 2));
        assertEquals("Alice", account().getJSONObject("pf").getString("nn"));
        // The save was accepted, so no refresh is left pending.
        assertFalse(AccountStore.getInstance().pendingRefresh);
        // A newly constructed AccountStore loads what was saved, so this shows the edit was stored
        // and not only held in memory.
        assertEquals("Alice", new AccountStore().account.profile.nickName);

        open(activity, 3);
        type(activity, R.id.editText_Text, "Other");
        // Back leaves the typed text unsent, so the row and the file keep the old overlay name.
        click(activity, R.id.btn_Back);
        assertEquals("AL", value(activity, 3));
        assertEquals("AL", account().getJSONObject("pf").getString("on"));
    }

    /**
     * Only a String that differs is taken and sent (a stale token keeps the refresh pending); an
     * email result makes the missing EmailInfo.
     */
    @Test
    public void pendingResultsChangeOnlyWhatDiffers() {
        Activity activity = settings();
        EventBus host = (EventBus) activity;
        AccountInfo2 account = AccountStore.getInstance().account;
        // With the token changed, pendingRefresh shows whether a value was actually sent. It stays
        // false for an unchanged nickname and for a non-String result, and becomes true for a new
        // nickname.
        account.loginToken++;
        // Each result is set while an UpdateTextFragment is shown, as it is when an editor hands
        // its value back. screen() commits that fragment first.
        host.showFragment(new UpdateTextFragment());
        screen(activity);
        host.setPendingResult("NickName", "Al");
        screen(activity);
        assertFalse(AccountStore.getInstance().pendingRefresh);
        host.showFragment(new UpdateTextFragment());
        screen(activity);
        // An Integer for a text field is ignored, so the row keeps its value.
        host.setPendingResult("OverlayName", 5);
        assertEquals("AL", value(activity, 3));
        assertFalse(AccountStore.getInstance().pendingRefresh);
        host.showFragment(new UpdateTextFragment());
        screen(activity);
        host.setPendingResult("NickName", "Bo");
        assertEquals("Bo", value(activity, 2));
        assertTrue(AccountStore.getInstance().pendingRefresh);

        account.emailInfo = null;
        host.showFragment(new UpdateTextFragment());
        screen(activity);
        host.setPendingResult("EmailUpdated", "b@y.org");
        assertEquals("b@y.org", value(activity, 6));
    }

    @Test
    public void passwordChangeChecksBothFieldsAndTheCurrentPassword() throws Exception {
        Activity activity = settings();
        open(activity, 1);
        EditText current = (EditText) screen(activity).getView().findViewById(R.id.editText_CurPassword);
        // The current password starts masked. The toggle clears the transformation, and a second
        // click puts the mask back.
        assertTrue(current.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(activity, R.id.tBtn_ShowHideCurrentPassword);
        assertNull(current.getTransformationMethod());
        click(activity, R.id.tBtn_ShowHideCurrentPassword);
        assertTrue(current.getTransformationMethod() instanceof PasswordTransformationMethod);

        type(activity, R.id.editText_CurPassword, "secret1");
        // The space breaks the new-password rule, so the alert comes before any service call.
        type(activity, R.id.editText_NewPassword, "new pass");
        click(activity, R.id.btn_Done);
        assertEquals(AccountStore.getPasswordInvalidMessage(), alert());
        type(activity, R.id.editText_CurPassword, "wrong1");
        // Both fields are well formed, but the service refuses the wrong current password and the
        // screen stays open. The new password stays typed for the next attempt.
        type(activity, R.id.editText_NewPassword, "n3w-pass!");
        click(activity, R.id.btn_Done);
        assertEquals("The password could not be changed. The user name or password is wrong.", alert());
        assertTrue(screen(activity) instanceof UpdatePasswordFragment);

        // Surrounding spaces do not stop the match. The change is saved to the file and the screen
        // goes back to the list.
        type(activity, R.id.editText_CurPassword, " secret1 ");
        click(activity, R.id.btn_Done);
        assertTrue(screen(activity) instanceof AccountSettingsFragment);
        assertEquals("n3w-pass!", account().getString("p"));
    }

    @Test
    public void emailIsCheckedResentOrChanged() throws Exception {
        Activity activity = settings();
        open(activity, 6);
        // The seeded email is flagged verified, so the note shows the verified label.
        assertEquals(activity.getString(R.string.label_email_verified),
                ((TextView) screen(activity).getView().findViewById(R.id.label_Note)).getText().toString());
        // This address has no dot after the @ sign and is rejected before anything is sent.
        type(activity, R.id.editText_email, "al@x");
        click(activity, R.id.btn_Save);
        assertEquals(activity.getString(R.string.error_email_invalid), alert());

        // Saving the same address again without asking for a resend sends no mail, so the file
        // never gains a mails count.
        type(activity, R.id.editText_email, " al@x.com ");
        click(activity, R.id.btn_Save);
        assertTrue(screen(activity) instanceof AccountSettingsFragment);
        assertFalse(account().has("mails"));

        open(activity, 6);
        ((Switch) screen(activity).getView().findViewById(R.id.switch_resendVerifEmail)).setChecked(true);
        click(activity, R.id.btn_Save);
        assertTrue(screen(activity) instanceof AccountSettingsFragment);
        assertEquals(1, account().getInt("mails"));

        open(activity, 6);
        // A new address is shown and saved, and the stored copy now counts it as unverified.
        type(activity, R.id.editText_email, "new@y.org");
        click(activity, R.id.btn_Save);
        assertEquals("new@y.org", value(activity, 6));
        assertEquals("new@y.org", account().getJSONObject("em").getString("em"));
        assertFalse(new AccountStore().account.emailInfo.verified);
    }

    @Test
    public void storedAccountSurvivesARestart() {
        // The restart is a newly constructed AccountStore, which must give back the same token,
        // the gender decoded from 2, the birth date and the verified flag.
        signIn(start(), "alice", "secret1");
        AccountInfo2 stored = new AccountStore().account;
        AccountInfo2 account = AccountStore.getInstance().account;
        assertEquals("alice", stored.userName);
        assertEquals(account.loginToken, stored.loginToken);
        assertEquals(Gender.Female, stored.profile.gender);
        assertEquals(account.profile.dateOfBirth, stored.profile.dateOfBirth);
        assertEquals(Boolean.TRUE, stored.emailInfo.verified);
    }

    @Test
    public void userNameAndPasswordRules() {
        // Fifteen characters drawn from letters, digits, hyphen and underscore pass; sixteen
        // letters and a space both fail.
        assertTrue(AccountStore.isValidUsername("A-b_c0123456789"));
        assertFalse(AccountStore.isValidUsername("abcdefghijklmnop"));
        assertFalse(AccountStore.isValidUsername("ab cd1"));
        // A nine-character password with a tilde passes. Four characters are too few, and a
        // backtick is not allowed.
        assertTrue(AccountStore.isValidPassword("n3w-pass~"));
        assertFalse(AccountStore.isValidPassword("abcd"));
        assertFalse(AccountStore.isValidPassword("back`tick"));
    }
}
