package com.dravivan.boxcloud.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A label with its icon (the layout's drawableTop), as the panels' and sheets' buttons are. */
class TextImageView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
