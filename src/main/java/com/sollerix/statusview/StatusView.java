package com.sollerix.statusview;

import android.view.View.OnClickListener;

import androidx.annotation.Nullable;

/**
 * A layout that shows one page status at a time.
 * Status codes: -1 init, 0 content, 1 loading, 2 empty, 3 error, 4 no network, 5 extend.
 */
public interface StatusView {
	void showContent();

	void showLoading();

	void showEmpty();

	void showError();

	void showNoNetwork();

	void showExtend();

	/** Sets the click listener of a view with that id in the content or a status layout. */
	void setChildClickListener(int id, @Nullable OnClickListener listener);

	int getViewStatus();
}
