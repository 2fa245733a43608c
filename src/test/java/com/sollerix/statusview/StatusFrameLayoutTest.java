package com.sollerix.statusview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;

import androidx.test.core.app.ApplicationProvider;

import com.dravivan.boxcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page-status switching that the list and web screens rest on. */
@RunWith(RobolectricTestRunner.class)

public class StatusFrameLayoutTest {

	private static void assertShows(StatusFrameLayout layout, int status, int viewId) {
		assertEquals(status, layout.getViewStatus());
		assertEquals(1, layout.getChildCount());
		assertEquals(viewId, layout.getChildAt(0).getId());
	}

	@Test
	public void showsTheViewOfEachStatus() {
		Application context = ApplicationProvider.getApplicationContext();
		StatusView statusView = (StatusView) LayoutInflater.from(context).inflate(R.layout.test_status_frame, null);
		StatusFrameLayout layout = (StatusFrameLayout) statusView;
		assertShows(layout, 0, R.id.test_status_content);

		statusView.showLoading();
		assertShows(layout, 1, R.id.test_status_loading);
		statusView.showEmpty();
		assertShows(layout, 2, R.id.test_status_empty);
		statusView.showError();
		assertShows(layout, 3, R.id.test_status_error);
		statusView.showNoNetwork();
		assertShows(layout, 4, R.id.test_status_no_network);

		boolean[] reloaded = {false};
		statusView.setChildClickListener(R.id.test_status_reload, v -> reloaded[0] = true);
		layout.findViewById(R.id.test_status_reload).performClick();
		assertTrue(reloaded[0]);

		statusView.showContent();
		assertShows(layout, 0, R.id.test_status_content);
	}
}
