package com.valvinex.wasai.views.extendedcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** A share target in the share popup; its label comes from android:text. */
public class ShareButtonView extends TextView {

	public ShareButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setOnClick(final OnShareClickListener listener) {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick();
			}
		});
	}
}
