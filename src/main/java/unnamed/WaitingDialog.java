package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A progress dialog shown while a share is under way.
 */
public class WaitingDialog {
	private final ProgressDialog dialog;

	public WaitingDialog(Activity activity) {
		dialog = new ProgressDialog(activity);
		dialog.setIndeterminate(true);
		dialog.setMessage("请稍候...");
	}

	public void setLoading(boolean loading) {
		if (loading) {
			dialog.show();
		} else {
			dialog.dismiss();
		}
	}
}
