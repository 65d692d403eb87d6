/*
 * Robolectric check that MainActivity starts through setup and that its options menu, built into a
 * RoboMenu, is accepted and holds exactly one item with the expected title.
 */
package com.example.surportlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void opensAndItsMenuHoldsTheSettingsItem() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A RoboMenu stands in for the menu the platform would pass, so the item count and title
		// can be read back directly.
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals(1, menu.size());
		assertEquals("设置", menu.getItem(0).getTitle().toString());
	}
}
