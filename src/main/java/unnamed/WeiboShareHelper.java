package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares to the Weibo app (com.sina.weibo).
 */
public class WeiboShareHelper extends AppShareHelper {
	public static final int REQUEST_CODE = 1002;
	/** Int extra of the intent Weibo returns to the activity: 0 success, 1 cancelled, other failure. */
	public static final String EXTRA_RESULT = "_weibo_resp_errcode";

	public WeiboShareHelper(Activity activity, ShareResultListener listener) {
		super(activity, listener, "com.sina.weibo", REQUEST_CODE);
	}

	/**
	 * Weibo answers through a new intent to the activity; one without the result extra is ignored.
	 */
	public void handleIntent(Intent intent) {
		if (intent.hasExtra(EXTRA_RESULT)) {
			listener.actionResult(intent.getIntExtra(EXTRA_RESULT, 2));
		}
	}
}
