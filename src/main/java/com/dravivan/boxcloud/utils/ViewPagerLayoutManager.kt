package com.dravivan.boxcloud.utils

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager that turns its RecyclerView into a pager: one item a page, snapped, with
 * the page changes told to an OnViewPagerListener.
 */
class ViewPagerLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    interface OnViewPagerListener {
        fun onInitComplete()
        fun onPageRelease(isNext: Boolean, position: Int)
        fun onPageSelected(position: Int, isBottom: Boolean)
    }

    private val snapHelper = PagerSnapHelper()
    private var recyclerView: RecyclerView? = null
    private var listener: OnViewPagerListener? = null
    private var lastPosition = RecyclerView.NO_POSITION

    private val childListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            if (childCount == 1) listener?.onInitComplete()
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            val position = getPosition(view)
            listener?.onPageRelease(position > lastPosition, position)
        }
    }

    fun setOnViewPagerListener(listener: OnViewPagerListener?) {
        this.listener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
        snapHelper.attachToRecyclerView(view)
        view.removeOnChildAttachStateChangeListener(childListener)
        view.addOnChildAttachStateChangeListener(childListener)
    }

    /** Lets the RecyclerView go back to plain scrolling, before another layout manager takes over. */
    fun detachToRecyclerView() {
        snapHelper.attachToRecyclerView(null)
        recyclerView?.removeOnChildAttachStateChangeListener(childListener)
        recyclerView = null
    }

    override fun onScrollStateChanged(state: Int) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            val snapView = snapHelper.findSnapView(this) ?: return
            val position = getPosition(snapView)
            if (position != lastPosition) {
                lastPosition = position
                listener?.onPageSelected(position, position == itemCount - 1)
            }
        }
    }
}
