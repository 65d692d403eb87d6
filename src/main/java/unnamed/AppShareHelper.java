/*
 * Shares text to one app, chosen by package name, through an ACTION_SEND intent, and reports the
 * outcome to a ShareResultListener as a code. isInstalled asks the package manager, and share
 * builds the intent and starts it for a result. The host activity must forward onActivityResult to
 * handleActivityResult, which maps the result to 0, 1 or 2.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares to one installed app through Android's own share intent; the result goes to the listener.
 */
public abstract class AppShareHelper {
	final Activity activity;
	final ShareResultListener listener;
	final String packageName;
	final int requestCode;

	AppShareHelper(Activity activity, ShareResultListener listener, String packageName, int requestCode) {
		this.activity = activity;
		this.listener = listener;
		this.packageName = packageName;
		this.requestCode = requestCode;
	}

	public boolean isInstalled() {
		try {
			// Only whether the lookup throws NameNotFoundException matters; flags 0 ask for no
			// extra details.
			activity.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * May be called off the main thread; the share activity is started on the UI thread.
	 */
	public void share(String where, JSONObject params) throws JSONException {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, params.optString("title"));
		intent.putExtra(Intent.EXTRA_TEXT, params.optString("description") + " " + params.optString("pageUrl"));
		// Restricting the intent to one package skips the system chooser; if that app has no
		// matching activity, starting fails and the listener gets 2.
		intent.setPackage(packageName);
		// startActivityForResult has to run on the UI thread, so only the start is posted and the
		// intent is built on the caller's thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					activity.startActivityForResult(intent, requestCode);
				} catch (ActivityNotFoundException e) {
					listener.actionResult(2);
				}
			}
		});
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for other request codes, such as those of the other helpers, are ignored, so
		// several helpers can share one activity's onActivityResult.
		if (requestCode != this.requestCode) {
			return;
		}
		// RESULT_OK maps to 0 and RESULT_CANCELED to 1; any other result code maps to 2.
		if (resultCode == Activity.RESULT_OK) {
			listener.actionResult(0);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.actionResult(1);
		} else {
			listener.actionResult(2);
		}
	}
}
