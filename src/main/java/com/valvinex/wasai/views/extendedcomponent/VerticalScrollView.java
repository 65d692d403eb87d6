/*
 * A scroll view with no fading edge whose interception of its children's touch events also depends
 * on a gesture detector built by every constructor.
 */
package com.valvinex.wasai.views.extendedcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView{
	private GestureDetector gestureDetector;
	public VerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	public VerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public VerticalScrollView(Context context) {
		super(context);
		init(context);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Because && short-circuits, the detector only sees events the base class already wants to
		// intercept, and interception needs both to agree.
		return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}
	
	/**
	 * Shared by all three constructors so the detector exists before any touch arrives.
	 */
	private void init(Context context) {
		gestureDetector = new GestureDetector(context, new VerticalScrollGestureListener(this));
        this.setFadingEdgeLength(0);
	}

}
