package app.core;

import com.coolmix.mobiapp.posusu.R;

/**
 * Shows the tampered-app error through the dialog owner, taking both strings from its context.
 */
final class TamperAlertTask implements Runnable {
    private TamperDialog owner;

    TamperAlertTask(TamperDialog tamperDialog) {
        this.owner = tamperDialog;
    }

    @Override
    public final void run() {
        DialogOwner.access$500(this.owner.dialogOwner, this.owner.dialogOwner.getContext().getString(R.string.title_error), this.owner.dialogOwner.getContext().getString(R.string.error_app_tampered));
    }
}
