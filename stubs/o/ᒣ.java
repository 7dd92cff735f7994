/*
 * STAND-IN for the app's web service, which cannot be had here. The app reaches the service only
 * through this class, by name (ClassResolver.findClass("o.\u14a3")), on the object that
 * ApiClient.getInstance() returns. This replacement does the service's work on this machine: its
 * whole state is one JSON data file whose path is the system property "posusu.service.data"
 * (default: service-data.json in the working directory), read at each call and written back after
 * each change.
 *
 * The data file: {"accounts": [ ... ], "photos": [ ... ]}; each section below says what its
 * entries hold.
 */
package o;

import app.core.EMailRecord;
import app.core.EmailInfo;
import app.core.ErrorCode;
import app.core.ParcelableItem;
import app.core.ProfileInfo;
import app.core.UserProfileRecord;
import app.core.ValueHolder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

public final class ᒣ {
    /** The system property that names the data file. */
    public static final String DATA_PROPERTY = "posusu.service.data";

    static File dataFile() {
        return new File(System.getProperty(DATA_PROPERTY, "service-data.json"));
    }

    /** The data file's content; an absent file is an empty service. */
    static synchronized JSONObject load() throws IOException, JSONException {
        File file = dataFile();
        JSONObject data = file.exists()
                ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                : new JSONObject();
        if (!data.has("accounts")) {
            data.put("accounts", new JSONArray());
        }
        if (!data.has("photos")) {
            data.put("photos", new JSONArray());
        }
        return data;
    }

    static synchronized void save(JSONObject data) throws IOException, JSONException {
        Files.write(dataFile().toPath(), data.toString(2).getBytes(StandardCharsets.UTF_8));
    }

    /** The message for a failed call, after the caller's prefix when it has one. */
    public static String ˊ(String prefix, ErrorCode code) {
        String text;
        switch (code) {
            case OK:
                text = "Done.";
                break;
            case VerificationError:
                text = "The photo could not be verified.";
                break;
            case NoPermissionError:
                text = "You may not do this.";
                break;
            case AcctExistError:
                text = "This account exists already.";
                break;
            case AcctNotExistError:
                text = "The user name or password is wrong.";
                break;
            case DatabaseError:
                text = "The service could not read or write its data.";
                break;
            case ArgumentError:
                text = "The request is not valid.";
                break;
            case AcctNotLogin:
                text = "Please sign in again.";
                break;
            case PhotoNotExistError:
                text = "This photo is not registered.";
                break;
            case BadServiceRequest:
                text = "The service did not understand the request.";
                break;
            case NeedUpdateApp:
                text = "Please update the app.";
                break;
            case ConnErr:
                text = "The service cannot be reached.";
                break;
            default:
                text = "Something went wrong (" + code + ").";
                break;
        }
        return prefix == null || prefix.isEmpty() ? text : prefix + " " + text;
    }

    // ---- verify calls (photos) ----

    // ---- end of verify calls ----

    // ---- account calls ----
    // An entry of "accounts": {"id", "un" and "p" (user name and password, as AccountInfo names
    // them), "pf" (a UserProfileRecord), "em" (an EMailRecord), "phone", "verified", and once
    // signed in "token" and "device"; "mails" counts the verification mails asked for}.
    // A wrong user name or password is AcctNotExistError; a token that is not the one of the last
    // sign-in is AcctNotLogin.

    private static final Gson RECORDS = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();

    private interface Change {
        ErrorCode apply(JSONObject account) throws JSONException;
    }

    private static JSONObject findAccount(JSONObject data, String key, String value) throws JSONException {
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (value.equals(accounts.getJSONObject(i).optString(key))) {
                return accounts.getJSONObject(i);
            }
        }
        return null;
    }

    /** Applies the change to the signed-in account of this id and token; saves when it is OK. */
    private static ErrorCode withAccount(long userId, int token, Change change) {
        try {
            JSONObject data = load();
            JSONObject account = findAccount(data, "id", String.valueOf(userId));
            if (account == null) {
                return ErrorCode.AcctNotExistError;
            }
            if (!account.has("token") || account.getInt("token") != token) {
                return ErrorCode.AcctNotLogin;
            }
            ErrorCode code = change.apply(account);
            if (code == ErrorCode.OK) {
                save(data);
            }
            return code;
        } catch (IOException | JSONException e) {
            return ErrorCode.DatabaseError;
        }
    }

    private static <T> T record(JSONObject account, String key, Class<T> type) {
        JSONObject json = account.optJSONObject(key);
        return RECORDS.fromJson(json == null ? "{}" : json.toString(), type);
    }

    private static JSONObject json(Object record) throws JSONException {
        return new JSONObject(RECORDS.toJson(record));
    }

    /** Sign in: a new token for the device; the earlier one goes stale. */
    public ErrorCode ˊ(String user, String password, String deviceId, ValueHolder<Long> userId,
            ValueHolder<Integer> token) {
        try {
            JSONObject data = load();
            JSONObject account = findAccount(data, "un", user);
            if (account == null || !password.equals(account.optString("p"))) {
                return ErrorCode.AcctNotExistError;
            }
            int newToken = account.optInt("token") + 1 + new Random().nextInt(1000);
            account.put("token", newToken).put("device", deviceId);
            save(data);
            userId.value = account.getLong("id");
            token.value = newToken;
            return ErrorCode.OK;
        } catch (IOException | JSONException e) {
            return ErrorCode.DatabaseError;
        }
    }

    /** Account details. */
    public ErrorCode ˊ(long userId, int token, ValueHolder<ProfileInfo> profile, ValueHolder<EmailInfo> email,
            ValueHolder<ParcelableItem> phone, ValueHolder<Boolean> verified) {
        return withAccount(userId, token, account -> {
            profile.value = record(account, "pf", UserProfileRecord.class).toUserProfie();
            email.value = account.has("em") ? record(account, "em", EMailRecord.class).toEMailInfo() : null;
            phone.value = new ParcelableItem();
            phone.value.title = account.optString("phone", null);
            phone.value.enabled = phone.value.title != null;
            verified.value = account.optBoolean("verified");
            return ErrorCode.OK;
        });
    }

    /** Profile update. */
    public ErrorCode ˊ(long userId, int token, ProfileInfo profile) {
        return withAccount(userId, token, account -> {
            account.put("pf", json(UserProfileRecord.fromUserProfile(profile)));
            return ErrorCode.OK;
        });
    }

    /** Email change: the new address is not verified yet. */
    public ErrorCode ˊ(long userId, int token, String email) {
        EMailRecord record = new EMailRecord();
        record.em = email;
        return withAccount(userId, token, account -> {
            account.put("em", json(record));
            return ErrorCode.OK;
        });
    }

    /** Password change, given the current one. */
    public ErrorCode ˊ(long userId, int token, String currentPassword, String newPassword) {
        return withAccount(userId, token, account -> {
            if (!currentPassword.equals(account.optString("p"))) {
                return ErrorCode.AcctNotExistError;
            }
            account.put("p", newPassword);
            return ErrorCode.OK;
        });
    }

    /** Sends the verification mail again (here: counts it); the account needs an address. */
    public ErrorCode ˊ(long userId, int token) {
        return withAccount(userId, token, account -> {
            if (!account.has("em")) {
                return ErrorCode.ArgumentError;
            }
            account.put("mails", account.optInt("mails") + 1);
            return ErrorCode.OK;
        });
    }

    // ---- end of account calls ----
}
