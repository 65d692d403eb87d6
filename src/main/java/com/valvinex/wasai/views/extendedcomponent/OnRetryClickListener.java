/*
 * Callback with no arguments that SimpleMessageView runs when its error panel is tapped.
 */
package com.valvinex.wasai.views.extendedcomponent;

public interface OnRetryClickListener {
	void onClick();
}
