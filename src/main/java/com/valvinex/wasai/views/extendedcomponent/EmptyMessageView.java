/*
 * Text view inflated from layout XML. It centres itself and shows the empty-state string. These
 * settings override any gravity or text given in the layout.
 */
package com.valvinex.wasai.views.extendedcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.valvinex.wasai.R;

/** Empty panel: says there is nothing to show. */
public class EmptyMessageView extends TextView {

	public EmptyMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setText(R.string.message_empty);
	}
}
