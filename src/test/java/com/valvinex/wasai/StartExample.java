/*
 * Drives the app under Robolectric from its launcher intent against the stub server, and prints up
 * to three titles from the guide tab and from the product tab. The start screen is idled until it
 * launches its next activity, and that activity's TabHost is read. Each tab's content intent is
 * then built into its own activity, whose first list is found by walking the view tree.
 */
package com.valvinex.wasai;

import static android.os.Looper.getMainLooper;
import static com.valvinex.wasai.StubServerRule.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TabHost;

import com.valvinex.wasai.Entity.Guide;
import com.valvinex.wasai.Entity.Item;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test (surefire's default names skip it): starts the app the way the launcher does,
 * against the stub API server, and prints what its screens show. README "Start".
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void start() throws Exception {
		stub.server.setUpgrade(1, false, "/apk");
		Context app = RuntimeEnvironment.getApplication();
		Activity start = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// idleFor moves the main looper clock forward 100 ms each round, so delayed posts from the
		// start screen can come due; the plain idle inside waitFor runs only tasks that are
		// already due.
		waitFor(() -> {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
			// The peek leaves the intent in place for the get that follows.
			return shadowOf(start).peekNextStartedActivity() != null;
		});
		// getNextStartedActivity consumes the intent the start screen launched and opens it as the
		// tab host activity.
		TabHost tabs = ((TabActivity) open(shadowOf(start).getNextStartedActivity())).getTabHost();
		for (String tag : new String[] {"guide", "product"}) {
			TabHost.TabSpec spec = shadowOf(tabs).getSpecByTag(tag);
			System.out.println("Tab " + shadowOf(spec).getIndicatorLabel() + ":");
			// Each tab's content intent is built as its own activity instead of through the tab
			// host, so its list is searched from that activity's decor view.
			AbsListView list = listIn(open(shadowOf(spec).getContentAsIntent()).getWindow().getDecorView());
			// Waits until the asynchronous load has put at least one Guide or Item row into the
			// list.
			waitFor(() -> !titles(list).isEmpty());
			for (String title : titles(list)) {
				System.out.println("  " + title);
			}
		}
	}

	@SuppressWarnings("unchecked")
	static Activity open(Intent intent) throws ClassNotFoundException {
		// The intent must carry an explicit component; its class name picks the Activity class to
		// build.
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static List<String> titles(AbsListView list) {
		List<String> titles = new ArrayList<String>();
		// Stops after three titles. Rows that are neither Guide nor Item, such as headers, are
		// skipped and not counted.
		for (int p = 0; p < list.getCount() && titles.size() < 3; p++) {
			Object row = list.getItemAtPosition(p);
			if (row instanceof Guide) {
				titles.add(((Guide) row).getTitle());
			} else if (row instanceof Item) {
				titles.add(((Item) row).getTitle());
			}
		}
		return titles;
	}

	static AbsListView listIn(View v) {
		if (v instanceof AbsListView) {
			return (AbsListView) v;
		}
		// Searches depth-first with children in order, so the first AbsListView in layout order
		// wins; the result is null when the tree has none.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			AbsListView list = listIn(((ViewGroup) v).getChildAt(i));
			if (list != null) {
				return list;
			}
		}
		return null;
	}
}
