package com.dravivan.baselibrary.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.BarUtils

/** An empty view as high as the status bar, for screens that draw under it. */
class StatusBarHeightView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), BarUtils.getStatusBarHeight())
    }
}
