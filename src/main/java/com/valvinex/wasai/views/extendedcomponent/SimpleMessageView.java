/*
 * Centred error panel inflated from layout XML that shows the error string.
 */
package com.valvinex.wasai.views.extendedcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.valvinex.wasai.R;

/** Error panel: a retry text; a click calls the retry listener. */
public class SimpleMessageView extends TextView {

	public SimpleMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setText(R.string.message_error);
	}

	public void setOnClick(final OnRetryClickListener listener) {
		// The wrapper drops the clicked View, so retry listeners use no Android view types.
		// Calling setOnClick again replaces the earlier listener.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick();
			}
		});
	}
}
