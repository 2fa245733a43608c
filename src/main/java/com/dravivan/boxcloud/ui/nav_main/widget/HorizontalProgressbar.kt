package com.dravivan.boxcloud.ui.nav_main.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The update dialog's download progress: a horizontal bar. */
class HorizontalProgressbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal)
