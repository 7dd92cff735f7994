package app.core;

import android.app.Activity;

import com.coolmix.mobiapp.posusu.R;

/**
 * Shows the tampered-app error through DialogUtils.Images.showAlert, taking both strings from the
 * checked fragment's activity.
 */
final class TamperAlertTask implements Runnable {
    private EnvironmentCheckTask owner;

    TamperAlertTask(EnvironmentCheckTask environmentCheckTask) {
        this.owner = environmentCheckTask;
    }

    @Override
    public final void run() {
        Activity context = this.owner.owner.hostActivity;
        DialogUtils.Images.showAlert(context, context.getString(R.string.title_error), context.getString(R.string.error_app_tampered));
    }
}
