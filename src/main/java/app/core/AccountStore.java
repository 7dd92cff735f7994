/*
 * Holds the signed-in account as a process-wide singleton and persists it to a private app file as
 * a Java-serialized HashMap, with nested maps for email, phone and profile. The constructor runs
 * once through the static field initializer and reads that map back; save writes it. refresh
 * starts an AccountRefreshTask when pendingRefresh is set, and that task calls save on success.
 * The static helpers check usernames and passwords against length and character rules and fetch
 * localized messages.
 */
package app.core;

import com.coolmix.mobiapp.posusu.PosusuApplication;
import com.coolmix.mobiapp.posusu.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AccountStore {

    public static String fileName = "StoreAcct";
    /**
     * Built eagerly when the class loads, so the file read happens on first use of AccountStore,
     * and PosusuApplication.getInstance() is needed by then.
     */
    private static AccountStore instance = new AccountStore();
    /**
     * Stays null when the file is missing or unreadable or holds a null map; save and refresh then
     * return at once.
     */
    public AccountInfo2 account = null;
    /**
     * AccountRefreshTask sets this back to false after a successful refresh; refresh starts a task
     * only while it is true.
     */
    public Boolean pendingRefresh = false;

    AccountStore() {
        FileInputStream inputStream;
        ObjectInputStream objectStream;
        try {
            PosusuApplication application = PosusuApplication.getInstance();
            inputStream = application.openFileInput(fileName);
            objectStream = new ObjectInputStream(inputStream);
            // The keys read below must match the ones save writes, e.g. "userID" and
            // "isUserVerified"; a renamed key reads back as null.
            HashMap deserialized = (HashMap) objectStream.readObject();
            if (deserialized == null) {
                objectStream.close();
                inputStream.close();
                return;
            }
            // The email, phone and profile objects are created even when their nested map is
            // absent, so an account loaded here never has a null profile, only empty fields.
            AccountInfo2 accountInfo = new AccountInfo2();
            if (deserialized != null) {
                accountInfo.userName = (String) deserialized.get("userName");
                accountInfo.userId = (Long) deserialized.get("userID");
                accountInfo.loginToken = (Integer) deserialized.get("loginToken");
                accountInfo.verified = (Boolean) deserialized.get("isUserVerified");
                accountInfo.emailInfo = new EmailInfo();
                EmailInfo emailInfo = accountInfo.emailInfo;
                HashMap emailMap = (HashMap) deserialized.get("emailInfo");
                if (emailMap != null) {
                    emailInfo.address = (String) emailMap.get("email");
                    emailInfo.verified = (Boolean) emailMap.get("isVerified");
                }
                accountInfo.phoneInfo = new ParcelableItem();
                ParcelableItem phoneInfo = accountInfo.phoneInfo;
                HashMap phoneMap = (HashMap) deserialized.get("phoneInfo");
                if (phoneMap != null) {
                    phoneInfo.title = (String) phoneMap.get("mobilePhone");
                    phoneInfo.enabled = (Boolean) phoneMap.get("isVerified");
                }
                accountInfo.profile = new ProfileInfo();
                ProfileInfo profile = accountInfo.profile;
                HashMap profileMap = (HashMap) deserialized.get("profile");
                if (profileMap != null) {
                    profile.nickName = (String) profileMap.get("nickName");
                    profile.overlayName = (String) profileMap.get("overlayName");
                    profile.signature = (String) profileMap.get("signature");
                    profile.countryCode = (String) profileMap.get("countryCode");
                    // The stored number is used as an index into values(). save stores
                    // gender.code, which equals each constant's position (Unspecific 0, Male 1,
                    // Female 2), so a stored 2 reads back as Female.
                    profile.gender = Gender.values()[((Integer) profileMap.get("gender")).intValue()];
                    profile.dateOfBirth = (Date) profileMap.get("dob");
                }
            }
            // Assigned only after every field has been read, so a read that throws before this
            // point leaves account null rather than half-filled.
            account = accountInfo;
            objectStream.close();
            inputStream.close();
        } catch (IOException e) {
            return;
        } catch (ClassNotFoundException e) {
            return;
        }

    }

    public static boolean isValidUsername(String input) {
        // Matches any single character outside letters, digits, underscore and hyphen; one match
        // is enough to reject the input.
        Pattern pattern = Pattern.compile("[^abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_-]");
        Matcher matcher = pattern.matcher(input);
        // Length must be 5 to 15 inclusive. For example, "ab_12" passes, "abcd" is too short, and
        // "ab c12" fails on the space.
        if (input.length() < 5 || input.length() > 15 || matcher.find()) {
            return false;
        }
        return true;
    }

    public static boolean isValidPassword(String input) {
        // Same check as isValidUsername with a wider set that adds ~!@#$%^&*;,.?<>[]{}()+=| ; the
        // backslashes escape "-", "[" and "]" inside the character class.
        Pattern pattern = Pattern.compile("[^abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_\\-~!@#$%^&*;,.?<>\\[\\]{}()+=|]");
        Matcher matcher = pattern.matcher(input);
        if (input.length() < 5 || input.length() > 15 || matcher.find()) {
            return false;
        }
        return true;
    }

    public static String getPasswordInvalidMessage() {
        return PosusuApplication
                .getInstance().getString(R.string.error_password_invalid);
    }

    public static String getUsernameInvalidMessage() {
        return PosusuApplication
                .getInstance().getString(R.string.error_username_invalid);
    }

    public static String getAnonymousName() {
        return PosusuApplication
                .getInstance().getString(R.string.text_anonymous);
    }

    public static AccountStore getInstance() {
        return instance;
    }

    /**
     * Writes the keys the constructor reads. A nested map is written only for a non-null part, and
     * on load the constructor puts an empty object in place of a missing map.
     */
    public final void save() {
        if (account == null)
            return;
        try {
            PosusuApplication application = PosusuApplication.getInstance();
            FileOutputStream outputStream = application
                    .openFileOutput(fileName, application.MODE_PRIVATE);
            ObjectOutputStream objectStream = new ObjectOutputStream(
                    outputStream);

            AccountInfo2 accountInfo = account;
            HashMap<String, Object> serialized = new HashMap();
            serialized.put("userName", accountInfo.userName);
            serialized.put("userID", accountInfo.userId);
            serialized.put("loginToken", accountInfo.loginToken);
            serialized.put("isUserVerified", accountInfo.verified);
            if (accountInfo.emailInfo != null) {
                EmailInfo emailInfo = accountInfo.emailInfo;
                HashMap<String, Object> emailMap = new HashMap<>();
                emailMap.put("email", emailInfo.address);
                emailMap.put("isVerified", emailInfo.verified);
                serialized.put("emailInfo", emailMap);
            }
            if (accountInfo.phoneInfo != null) {
                ParcelableItem phoneInfo = accountInfo.phoneInfo;
                HashMap<String, Object> phoneMap = new HashMap<>();
                phoneMap.put("mobilePhone", phoneInfo.title);
                phoneMap.put("isVerified", phoneInfo.enabled);
                serialized.put("phoneInfo", phoneMap);
            }
            if (accountInfo.profile != null) {
                ProfileInfo profile = accountInfo.profile;
                HashMap<String, Object> profileMap = new HashMap<>();
                profileMap.put("nickName", profile.nickName);
                profileMap.put("overlayName", profile.overlayName);
                profileMap.put("signature", profile.signature);
                profileMap.put("countryCode", profile.countryCode);
                // Stores the numeric code, not the enum constant; the constructor maps it back
                // through Gender.values().
                profileMap.put("gender", profile.gender.code);
                profileMap.put("dob", profile.dateOfBirth);
                serialized.put("profile", profileMap);
            }

            objectStream.writeObject(serialized);
            objectStream.close();
            outputStream.close();
        } catch (IOException e) {
            return;
        } catch (Exception e) {
            return;
        }

    }

    /**
     * Does nothing without an account. Otherwise it starts a background AccountRefreshTask while
     * pendingRefresh is true, and the flag stays set until that task reports OK.
     */
    public final void refresh() {
        if (account == null)
            return;
        if (pendingRefresh) {
            AccountRefreshTask refreshTask = new AccountRefreshTask(this);
            refreshTask.execute();
        }
    }
}
