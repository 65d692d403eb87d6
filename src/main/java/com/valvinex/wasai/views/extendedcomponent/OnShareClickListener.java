/*
 * Callback with no arguments that ShareButtonView runs when its share target is tapped.
 */
package com.valvinex.wasai.views.extendedcomponent;

public interface OnShareClickListener {
	void onClick();
}
