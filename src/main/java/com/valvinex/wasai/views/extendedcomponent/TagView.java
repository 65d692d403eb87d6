package com.valvinex.wasai.views.extendedcomponent;

import android.content.Context;

/** A tag: its icon and its name. */
public class TagView extends GuideActionCompactCounterView {

	public TagView(Context context) {
		super(context, null);
	}
}
