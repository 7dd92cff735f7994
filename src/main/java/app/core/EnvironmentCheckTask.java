/*
 * Runs device and environment checks off the main thread and, if any of them fails, posts a
 * TamperAlertTask to the host activity's UI thread.
 */
package app.core;

import android.app.Activity;
import android.os.AsyncTask;

final class EnvironmentCheckTask extends AsyncTask<Void, Void, Void> {

	final VerifyPhotoFragment owner;
	private boolean environmentFailed = false;

	EnvironmentCheckTask(VerifyPhotoFragment hostFragment) {
		super();
		this.owner = hostFragment;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		Activity hostActivity = this.owner.hostActivity;
		// Each check passes only by returning the value passed to it, and the root check only by
		// returning 0. Short-circuiting skips the checks after the first failure.
		if (PermissionVerifier.check(hostActivity, 3) != 3
				|| FeatureChecker.check(hostActivity, 7) != 7
				|| NetworkChecker.check(hostActivity, 1) != 1
				|| RootChecker.check() != 0
				|| DeviceChecker.checkServices(hostActivity, 8) != 8
				|| DeviceChecker.checkService(9) != 9) {
			this.environmentFailed = true;
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);

		Activity hostActivity = this.owner.hostActivity;
		// Shows no alert if the fragment has lost its activity while the checks ran.
		if(hostActivity == null) {
			return;
		}
		if (this.environmentFailed) {
			hostActivity.runOnUiThread(new TamperAlertTask(this));
		}
	}

}
