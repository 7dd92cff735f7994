package app.core;

import android.app.Activity;
import android.os.AsyncTask;

import com.coolmix.mobiapp.posusu.R;

/**
 * What the account screens' tasks share: one call to the service, and the error alert that shows
 * the service's message for a failed result.
 */
abstract class ServiceTask extends AsyncTask<Void, Void, Void> {
    ErrorCode result;

    static ErrorCode call(Class<?>[] types, Object... args) {
        try {
            return (ErrorCode) ClassResolver.findClass("o.\u14a3").getMethod("\u02ca", types)
                    .invoke(ApiClient.getInstance(), args);
        } catch (Throwable e) {
            throw rethrow(e.getCause());
        }
    }

    static void showError(Activity activity, int prefixId, ErrorCode result) {
        String message;
        try {
            message = (String) ClassResolver.findClass("o.\u14a3").getMethod("\u02ca", String.class, ErrorCode.class)
                    .invoke(null, activity.getString(prefixId), result);
        } catch (Throwable e) {
            throw rethrow(e.getCause());
        }
        DialogUtils.Images.showAlert(activity, activity.getString(R.string.title_error), message);
    }

    // Rethrows the given throwable unchecked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
