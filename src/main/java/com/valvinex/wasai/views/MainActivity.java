/*
 * Tabbed entry screen. It has two tabs, tagged "guide" and "product", and each one embeds a whole
 * activity started from an explicit intent. The tab labels come from string resources.
 */
package com.valvinex.wasai.views;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.valvinex.wasai.R;

/**
 * The main screen: the guides tab and the products tab.
 */
public class MainActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabHost tabHost = getTabHost();
		// Tabs are numbered in the order they are added, so the guides tab comes first.
		tabHost.addTab(tabHost.newTabSpec("guide").setIndicator(getString(R.string.tab_guide))
				.setContent(new Intent(this, GuideIndexActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("product").setIndicator(getString(R.string.tab_product))
				.setContent(new Intent(this, ProductIndexActivity.class)));
	}
}
