/*
 * Binds AppShareHelper to one package with request code 1003, distinct from the other helpers'
 * codes.
 */
package unnamed;

import android.app.Activity;

/**
 * Shares to the QQ app (com.tencent.mobileqq).
 */
public class QqShareHelper extends AppShareHelper {
	public static final int REQUEST_CODE = 1003;

	public QqShareHelper(Activity activity, ShareResultListener listener) {
		super(activity, listener, "com.tencent.mobileqq", REQUEST_CODE);
	}
}
