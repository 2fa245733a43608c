package com.dravivan.baselibrary.widget

import android.content.Context
import com.lxj.xpopup.impl.LoadingPopupView

/**
 * The loading popup of the boxcloud screens (BaseNoNetActivity/BaseNoNetFragment.showLoading).
 */
class LoadingDialog(context: Context) : LoadingPopupView(context)
