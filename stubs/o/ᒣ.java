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

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import app.core.EMailRecord;
import app.core.EmailInfo;
import app.core.ErrorCode;
import app.core.ImageHasher;
import app.core.ParcelableItem;
import app.core.ProfileInfo;
import app.core.ResultParcel;
import app.core.UserProfileRecord;
import app.core.ValueHolder;
import app.core.VerifyState;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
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
    // A registered photo: {"id": its id, "header": its stamp's header, "file": the original
    // picture, "userName", "nickName", "ownerVerified" (0 or 1), "device", "time" (ms since 1970),
    // "remark", "dgc" (the key to its extra information), "extraInfo"}.

    static JSONObject findPhoto(JSONObject data, long photoId) throws JSONException {
        JSONArray photos = data.getJSONArray("photos");
        for (int i = 0; i < photos.length(); i++) {
            if (photos.getJSONObject(i).getLong("id") == photoId) {
                return photos.getJSONObject(i);
            }
        }
        return null;
    }

    /** The hash of a whole picture, cut as the app cuts what it sends. */
    static byte[] referenceHash(String path, byte version) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        rect.bottom -= Math.max(ImageHasher.countBlankBottomRows(bitmap, rect),
                ImageHasher.calculateSpan(rect.width(), rect.height()));
        byte[] hash = ImageHasher.computeHash(bitmap, rect, version);
        bitmap.recycle();
        return hash;
    }

    /** Pass for the very hash, then High, Medium and Low as more bits differ, else Failed. */
    static VerifyState grade(byte[] hash, byte[] reference) {
        if (reference == null || hash.length != reference.length) {
            return VerifyState.Failed;
        }
        int differing = 0;
        for (int i = 0; i < hash.length; i++) {
            differing += Integer.bitCount((hash[i] ^ reference[i]) & 0xff);
        }
        int bits = hash.length * 8;
        return differing == 0 ? VerifyState.Pass
                : differing <= bits / 16 ? VerifyState.High
                : differing <= bits / 8 ? VerifyState.Medium
                : differing <= bits / 4 ? VerifyState.Low
                : VerifyState.Failed;
    }

    /** Verify: grades the hash of photo imgId against its original and fills in its details. */
    public ErrorCode ˊ(byte[] hash, long imgId, long header, ValueHolder<ResultParcel> result) {
        try {
            JSONObject photo = findPhoto(load(), imgId);
            if (photo == null) {
                return ErrorCode.PhotoNotExistError;
            }
            if (hash == null || photo.getLong("header") != header) {
                return ErrorCode.ArgumentError;
            }
            String file = photo.getString("file");
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file, bounds);
            ResultParcel parcel = new ResultParcel();
            parcel.cl = grade(hash, referenceHash(file, (byte) (header & 0xff))).getValue();
            parcel.w = (short) bounds.outWidth;
            parcel.h = (short) bounds.outHeight;
            parcel.KB = (int) (new File(file).length() / 1024);
            parcel.un = photo.optString("userName", null);
            parcel.nn = photo.optString("nickName", null);
            parcel.ptv = (byte) photo.optInt("ownerVerified", 0);
            parcel.dmn = photo.optString("device", "");
            parcel.rc = photo.optString("remark", "");
            parcel.dgc = photo.optInt("dgc", -1);
            parcel.ut = photo.has("time") ? new Date(photo.getLong("time")) : null;
            result.value = parcel;
            return ErrorCode.OK;
        } catch (IOException | JSONException e) {
            return ErrorCode.DatabaseError;
        }
    }

    /** Extra information: the photo's extraInfo, for the holder of its dgc key. */
    public ErrorCode ˊ(long photoId, int dgc, ValueHolder<String> extraInfo) {
        try {
            JSONObject photo = findPhoto(load(), photoId);
            if (photo == null) {
                return ErrorCode.PhotoNotExistError;
            }
            if (photo.optInt("dgc", -1) != dgc) {
                return ErrorCode.NoPermissionError;
            }
            extraInfo.value = photo.optString("extraInfo", "");
            return ErrorCode.OK;
        } catch (IOException | JSONException e) {
            return ErrorCode.DatabaseError;
        }
    }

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
            profile.value = record(account, "pf", UserProfileRecord.class).toUserProfile();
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
