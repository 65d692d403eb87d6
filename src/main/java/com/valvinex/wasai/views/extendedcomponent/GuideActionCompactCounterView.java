/*
 * Row built in code, with an image view first and then a text view. Each child gets a fixed id so
 * callers can find it. The two setters change only these children.
 */
package com.valvinex.wasai.views.extendedcomponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvinex.wasai.R;

/** An icon and a count (favourites, comments, shares); the layout's android:text is its first text. */
public class GuideActionCompactCounterView extends LinearLayout {
	private ImageView imageView;
	private TextView countView;

	public GuideActionCompactCounterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		imageView = new ImageView(context);
		imageView.setId(R.id.counter_image);
		addView(imageView);
		countView = new TextView(context);
		countView.setId(R.id.counter_text);
		// Reads only android:text from the layout attributes.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
		countView.setText(a.getText(0));
		// recycle gives the TypedArray back to the system. It is called once the text has been
		// read.
		a.recycle();
		// The count is added after the image, so in this horizontal row it sits to the right of
		// the icon.
		addView(countView);
	}

	public void setImageResource(int resId) {
		imageView.setImageResource(resId);
	}

	public void setCountViewText(String text) {
		countView.setText(text);
	}
}
