/*
 * Centred loading panel created from layout XML. It adds its own children, a progress wheel and
 * then the loading string, so the layout that declares it needs none.
 */
package com.valvinex.wasai.views.extendedcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvinex.wasai.R;

/** Loading panel: a progress wheel and a text. */
public class LoadMessageView extends LinearLayout {

	public LoadMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(R.string.message_loading);
		addView(text);
	}
}
