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

import app.core.ErrorCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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

    // ---- end of account calls ----
}
