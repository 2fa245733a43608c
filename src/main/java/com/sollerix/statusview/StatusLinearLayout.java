package com.sollerix.statusview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;


/**
 * A LinearLayout that switches between a content, loading, empty, error, no-network and extend view.
 * If a content layout is set, it is used as the content view;
 * otherwise the original children are shown and hidden through their visibilities.
 */
public class StatusLinearLayout extends LinearLayout implements StatusView {
	/**
	 * Marks an unset layout attribute; getResourceId returns it when the attribute is absent.
	 */
	public static final int NO_ID = -1;
	public static final LinearLayout.LayoutParams MATCH_PARENT_PARAMS = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	public LayoutInflater inflater;
	public ViewGroup rootView;
	public View contentView, emptyView, errorView, loadingView, noNetworkView, extendView;
	public int contentViewId = NO_ID, loadingViewId = NO_ID, emptyViewId = NO_ID, errorViewId = NO_ID, noNetworkViewId = NO_ID, extendViewId = NO_ID;
	public SparseArray<View> viewsById = new SparseArray<>();
	public SparseArray<Integer> savedVisibilities;

	// -1 init, 0 content, 1 loading, 2 empty, 3 error, 4 no network, 5 extend
	public int viewStatus = -1;

	public StatusLinearLayout(Context context) {
		this(context, null);
	}

	public StatusLinearLayout(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StatusLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttrs) {
		super(context, attrs, defStyleAttrs);
		inflater = LayoutInflater.from(context);

		// With defStyleRes 0, values come only from XML attributes and the defStyleAttrs theme
		// attribute. recycle must follow the reads.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StatusLinearLayout, defStyleAttrs, 0);
		contentViewId = typedArray.getResourceId(R.styleable.StatusLinearLayout_lContentView, NO_ID);
		loadingViewId = typedArray.getResourceId(R.styleable.StatusLinearLayout_lLoadingView, NO_ID);
		emptyViewId = typedArray.getResourceId(R.styleable.StatusLinearLayout_lEmptyView, NO_ID);
		errorViewId = typedArray.getResourceId(R.styleable.StatusLinearLayout_lErrorView, NO_ID);
		noNetworkViewId = typedArray.getResourceId(R.styleable.StatusLinearLayout_lNoNetworkView, NO_ID);
		extendViewId = typedArray.getResourceId(R.styleable.StatusLinearLayout_lExtendView, NO_ID);
		typedArray.recycle();
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// This runs before inflateStatusViews so that only the children declared in XML are saved
		// and collected.
		setUpRootViews();
		inflateStatusViews();
		// viewStatus is still -1, so this first call skips the early return and removeCurrentView
		// does nothing.
		showContent();
	}

	private void setUpRootViews() {
		// Set-up rootview references
		rootView = this;
		// Save the visibilities
		savedVisibilities = saveVisibilities(rootView);
		// Collect the child views by id
		collectViews(rootView, viewsById);
	}

	@Override
	public void showContent() {
		// Repeat calls for the current state are no-ops, so no status view is added twice.
		if (viewStatus == 0) return;
		if (contentViewId != NO_ID) {//use id
			// This drops the XML children and any status view. They remain in viewsById but are
			// never added back.
			removeAllViews();
			if (null == contentView) {
				contentView = inflater.inflate(contentViewId, this, false);
				// Collect the child views by id
				if (contentView instanceof ViewGroup) collectViews((ViewGroup) contentView, viewsById);
			}
			// The inflated root's own layout params are replaced, so every status view is sized to
			// match the parent.
			addView(contentView, MATCH_PARENT_PARAMS);
		} else {//use visibilities
			if (null == rootView) setUpRootViews();
			removeCurrentView();
			restoreVisibilities(rootView, savedVisibilities);
		}
		viewStatus = 0;
	}

	@Override
	public void showEmpty() {
		if (viewStatus == 2) return;
		removeCurrentView();
		viewStatus = 2;
		// With no layout set, the old view is still removed and nothing is added, leaving the
		// layout blank while viewStatus reads 2.
		if (emptyViewId != NO_ID) {
			// This is normally inflated already in onFinishInflate; the check covers a call made
			// before that.
			if (null == emptyView) {
				emptyView = inflater.inflate(emptyViewId, this, false);
				// Collect the child views by id
				if (emptyView instanceof ViewGroup) collectViews((ViewGroup) emptyView, viewsById);
			}
			// In visibility mode the original children stay attached but GONE, taking no space.
			// The appended status view therefore gets the whole layout.
			addView(emptyView, MATCH_PARENT_PARAMS);
		}
	}

	@Override
	public void showError() {
		if (viewStatus == 3) return;
		removeCurrentView();
		viewStatus = 3;
		if (errorViewId != NO_ID) {
			if (null == errorView) {
				errorView = inflater.inflate(errorViewId, this, false);
				// Collect the child views by id
				if (errorView instanceof ViewGroup) collectViews((ViewGroup) errorView, viewsById);
			}
			addView(errorView, MATCH_PARENT_PARAMS);
		}
	}

	@Override
	public void showLoading() {
		if (viewStatus == 1) return;
		removeCurrentView();
		viewStatus = 1;
		if (loadingViewId != NO_ID) {
			if (null == loadingView) {
				loadingView = inflater.inflate(loadingViewId, this, false);
				// Collect the child views by id
				if (loadingView instanceof ViewGroup) collectViews((ViewGroup) loadingView, viewsById);
			}
			addView(loadingView, MATCH_PARENT_PARAMS);
		}
	}

	@Override
	public void showNoNetwork() {
		if (viewStatus == 4) return;
		removeCurrentView();
		viewStatus = 4;
		if (noNetworkViewId != NO_ID) {
			if (null == noNetworkView) {
				noNetworkView = inflater.inflate(noNetworkViewId, this, false);
				// Collect the child views by id
				if (noNetworkView instanceof ViewGroup) collectViews((ViewGroup) noNetworkView, viewsById);
			}
			addView(noNetworkView, MATCH_PARENT_PARAMS);
		}
	}

	@Override
	public void showExtend() {
		if (viewStatus == 5) return;
		removeCurrentView();
		viewStatus = 5;
		if (extendViewId != NO_ID) {
			if (null == extendView) {
				extendView = inflater.inflate(extendViewId, this, false);
				// Collect the child views by id
				if (extendView instanceof ViewGroup) collectViews((ViewGroup) extendView, viewsById);
			}
			addView(extendView, MATCH_PARENT_PARAMS);
		}
	}

	private void removeCurrentView() {
		switch (viewStatus) {
			case 0: // content
				if (contentViewId != NO_ID) removeView(contentView);
				else {//use visibilities
					// Saving again keeps visibility changes made while content was shown; the next
					// showContent restores those.
					savedVisibilities = saveVisibilities(rootView);
					setAllViewGone(rootView);
				}
				break;
			case 1: // loading
				removeView(loadingView);
				break;
			case 3: // error
				removeView(errorView);
				break;
			case 2: // empty
				removeView(emptyView);
				break;
			case 4: // no network
				removeView(noNetworkView);
				break;
			case 5: // extend
				removeView(extendView);
				break;
		}
	}

	@Override
	public void setChildClickListener(int id, @Nullable OnClickListener listener) {
		// Unknown ids are ignored, and a null listener clears the current one.
		View view = getChildView(id);
		if (null != view) view.setOnClickListener(listener);
	}

	@Nullable
	private View getChildView(int id) {
		return viewsById.get(id);
	}

	@Override
	public int getViewStatus() {
		return viewStatus;
	}

	private SparseArray<Integer> saveVisibilities(ViewGroup defViewGroup) {
		int childCount = defViewGroup.getChildCount();
		SparseArray<Integer> map = new SparseArray<>(childCount);
		for (int i = 0; i < childCount; i++) {
			View view = defViewGroup.getChildAt(i);
			map.put(i, view.getVisibility());
		}
		return map;
	}

	public static void setAllViewGone(ViewGroup defViewGroup) {
		int childCount = defViewGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = defViewGroup.getChildAt(i);
			view.setVisibility(View.GONE);
		}
	}

	private void collectViews(ViewGroup viewGroup, SparseArray<View> map) {
		int childCount = viewGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = viewGroup.getChildAt(i);
			// Only direct children are collected, keyed by id. A later view with a duplicate id
			// replaces the earlier one, so status layouts override XML children.
			map.put(view.getId(), view);
		}
	}

	private void restoreVisibilities(ViewGroup defViewGroup, SparseArray<Integer> map) {
		int childCount = defViewGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = defViewGroup.getChildAt(i);
			// Children missing from the saved map become VISIBLE. Visibilities are keyed by
			// child index, so children sharing an id, or with none, keep their own.
			int visibility = map.get(i, -1);
			if (visibility == -1) view.setVisibility(VISIBLE);
			else view.setVisibility(visibility);
		}
	}

	private void inflateStatusViews() {
		if (contentViewId != NO_ID) {
			contentView = inflater.inflate(contentViewId, this, false);
			// Collect the child views by id
			if (contentView instanceof ViewGroup) collectViews((ViewGroup) contentView, viewsById);
		}
		if (emptyViewId != NO_ID) {
			emptyView = inflater.inflate(emptyViewId, this, false);
			// Collect the child views by id
			if (emptyView instanceof ViewGroup) collectViews((ViewGroup) emptyView, viewsById);
		}
		if (errorViewId != NO_ID) {
			errorView = inflater.inflate(errorViewId, this, false);
			// Collect the child views by id
			if (errorView instanceof ViewGroup) collectViews((ViewGroup) errorView, viewsById);
		}
		if (noNetworkViewId != NO_ID) {
			noNetworkView = inflater.inflate(noNetworkViewId, this, false);
			// Collect the child views by id
			if (noNetworkView instanceof ViewGroup) collectViews((ViewGroup) noNetworkView, viewsById);
		}
		// This order sets precedence for duplicate ids: loading overrides no-network, error, empty
		// and content, and extend, inflated last, overrides all of them.
		if (loadingViewId != NO_ID) {
			loadingView = inflater.inflate(loadingViewId, this, false);
			// Collect the child views by id
			if (loadingView instanceof ViewGroup) collectViews((ViewGroup) loadingView, viewsById);
		}
		if (extendViewId != NO_ID) {
			extendView = inflater.inflate(extendViewId, this, false);
			// Collect the child views by id
			if (extendView instanceof ViewGroup) collectViews((ViewGroup) extendView, viewsById);
		}
	}
}
