package com.dravivan.boxcloud.widgets

import android.content.Context
import android.util.AttributeSet
import com.flyco.tablayout.SlidingTabLayout

/** flyco's SlidingTabLayout with a count badge on a tab. */
class CustomSlidingTabLayout(context: Context, attrs: AttributeSet? = null) : SlidingTabLayout(context, attrs) {

    /** Shows count on tab index (hidden at 0), the badge margin dp to the left of the title's end. */
    fun showTabCount(index: Int, count: Int, margin: Int) {
        if (count > 0) {
            showMsg(index, count)
            setMsgMargin(index, margin.toFloat(), 0f)
        } else {
            hideMsg(index)
        }
    }
}
