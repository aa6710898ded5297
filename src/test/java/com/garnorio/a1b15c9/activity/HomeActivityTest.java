/*
 * Checks the launcher screen: each of its six tabs starts its screen with the tab's typeId and
 * title, and a tap on the one-image gallery starts registration. It also checks that a long enough
 * pull shows the refresh indicator until the refresh completes. launch and pull are shared helpers
 * that the other screen tests use as well.
 */
package com.garnorio.a1b15c9.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.garnorio.a1b15c9.R;
import com.garnorio.fun.AdImageFun;
import com.garnorio.view.PullListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeActivityTest extends AppTestCase {

	/** The manifest's launcher screen, started as the launcher does. */
	static HomeActivity launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(
				Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Resolving the launcher intent through the package manager confirms the manifest names
		// HomeActivity as launcher, and the screen is then built with that same intent.
		ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
		assertEquals(HomeActivity.class.getName(), launcher.activityInfo.name);
		return Robolectric.buildActivity(HomeActivity.class, main).setup().get();
	}

	@Test
	public void tabsOpenTheirUnitsWithTheirConfigItem() {
		HomeActivity home = launch();
		int[] tabs = { R.id.layout_tab1, R.id.layout_tab2, R.id.layout_tab3,
				R.id.layout_tab4, R.id.layout_tab5, R.id.layout_tab6 };
		Class<?>[] screens = { ModelTenActivity.class, ModelSixteenActivity.class,
				ModelTenActivity.class, ModelTenActivity.class, QueryActivtity.class,
				CollectActivity.class };
		// An expected typeId of "" means the jobs and collection tabs must pass an empty string.
		// getStringExtra gives null for a missing extra, and null would fail these checks.
		String[][] items = { { "420", "产品展示" }, { "", "人才招聘" },
				{ "421", "新品推荐" }, { "422", "热销产品" }, { "10", "企业查询" },
				{ "", "我的收藏" } };
		for (int i = 0; i < tabs.length; i++) {
			home.findViewById(tabs[i]).performClick();
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals(items[i][0], next.getStringExtra("typeId"));
			assertEquals(items[i][1], next.getStringExtra("title"));
		}
	}

	@Test
	public void galleryTapOpensUnitZero() {
		HomeActivity home = launch();
		AdImageFun.IndexImageGallery gallery = home.imagesGa;
		// The gallery holds one image and the dot row one dot, so position 0 is the only item to
		// tap.
		assertEquals(1, gallery.getCount());
		assertEquals(1, home.pointLinear.getChildCount());
		gallery.performItemClick(gallery.getChildAt(0), 0, 0);
		assertEquals(RegisterActivity.class.getName(), shadowOf(home)
				.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pullFromTheTopRefreshesUntilComplete() throws Exception {
		HomeActivity home = launch();
		PullListView list = home.pullListView;
		View indicator = list.findViewById(R.id.head_progressBar);
		// A 40 px pull must not start a refresh while a 200 px pull must, so the refresh threshold
		// lies between them.
		pull(list, 40);
		assertEquals(View.GONE, indicator.getVisibility());
		pull(list, 200);
		assertEquals(View.VISIBLE, indicator.getVisibility());
		// the home refresh reloads nothing and completes after two seconds
		waitFor(() -> indicator.getVisibility() == View.GONE);

		// With false the list must not refresh. The same 200 px pull must leave the indicator
		// hidden, and fail() catches any call to the listener.
		list.setOnRefreshListener(() -> fail("not refreshable"), false);
		pull(list, 200);
		assertEquals(View.GONE, indicator.getVisibility());
	}

	/**
	 * Sends one down, move and up sequence 50 ms apart, dragging straight down by distance pixels
	 * from y 10. For example, distance 200 ends the drag at y 210.
	 */
	static void pull(View view, int distance) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 10 + distance, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
	}
}
