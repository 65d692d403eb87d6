/*
 * Binds AppShareHelper to one package with request code 1001, distinct from the other helpers'
 * codes.
 */
package unnamed;

import android.app.Activity;

/**
 * Shares to the WeChat app (com.tencent.mm).
 */
public class WeixinShareHelper extends AppShareHelper {
	public static final int REQUEST_CODE = 1001;

	public WeixinShareHelper(Activity activity, ShareResultListener listener) {
		super(activity, listener, "com.tencent.mm", REQUEST_CODE);
	}
}
