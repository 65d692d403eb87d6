package com.valvinex.wasai.views.upgrade;

import static android.os.Looper.getMainLooper;
import static com.valvinex.wasai.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;

import com.valvinex.wasai.StubServerRule;
import com.valvinex.wasai.views.GuideIndexActivity;
import com.valvinex.wasai.views.MainActivity;
import com.valvinex.wasai.views.ProductIndexActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	String tab(TabHost host, String tag) {
		return shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent().getComponent().getClassName();
	}

	@Test
	public void withNoNewerVersionOpensTheMainScreenAfterTheDelay() {
		stub.server.setUpgrade(1, false, "/apk");
		UpgradeActivity a = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
		waitFor(() -> a.isCheckDone);
		assertNull(shadowOf(a).peekNextStartedActivity());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(a.checkDelayMillis));
		Intent main = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(a.isFinishing());
		TabHost host = Robolectric.buildActivity(MainActivity.class, main).setup().get().getTabHost();
		assertEquals(GuideIndexActivity.class.getName(), tab(host, "guide"));
		assertEquals(ProductIndexActivity.class.getName(), tab(host, "product"));
	}
}
