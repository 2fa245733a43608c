package com.dravivan.boxcloud.ui.nav_main.view

import android.content.Intent
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.ui.to_chat_with.conversation.ConversationFragment
import com.dravivan.boxcloud.ui.mine.index.view.MineFragment
import com.dravivan.boxcloud.ui.cloud_phone.index.view.CloudPhoneFragment
import com.dravivan.boxcloud.ui.buy.index.view.BuyFragment
import com.dravivan.boxcloud.utils.DeepLinkInterceptor
import com.dravivan.boxcloud.utils.TrackViewEventUtils
import com.dravivan.boxcloud.utils.TrackViewUtils
import com.kotlin.baselibrary.ui.activity.BaseNoNetActivity

/**
 * The boxcloud home: the bottom tabs (cloud phone, buy, messages, mine). Each tab's fragment is
 * added once and then shown or hidden, so a tab keeps its state and hears onHiddenChanged. The Int
 * extra "index" picks the tab; a VIEW intent's link goes to DeepLinkInterceptor.
 */
class MainActivity : BaseNoNetActivity() {

    /** A bottom tab: its title, the event reported on a click (if any) and its page. */
    private class Tab(val title: String, val event: String?, var fragment: Fragment)

    /** The tabs by their index; a tab is added here once its page is in the app. */
    private val tabs = sortedMapOf<Int, Tab>(
        TAB_CLOUD_PHONE to Tab("云手机", TrackViewEventUtils.NAV_MAIN_MENU_CLOUD_PHONE_CLICK, CloudPhoneFragment()),
        TAB_BUY to Tab("购买", TrackViewEventUtils.NAV_MAIN_MENU_BUY_CLICK, BuyFragment()),
        TAB_MESSAGES to Tab("消息", null, ConversationFragment()),
        TAB_MINE to Tab("我的", TrackViewEventUtils.NAV_MAIN_MENU_MINE_CLICK, MineFragment()),
    )

    private var currentIndex = -1

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initView() {
        val bar = findViewById<LinearLayout>(R.id.ll_main_tabs)
        for ((index, tab) in tabs) {
            supportFragmentManager.findFragmentByTag("tab_$index")?.let { tab.fragment = it }
            val item = TextView(this)
            item.text = tab.title
            item.gravity = Gravity.CENTER
            item.setTextColor(resources.getColorStateList(R.color.main_tab_text, theme))
            item.tag = index
            item.setOnClickListener {
                tab.event?.let { TrackViewUtils.track(it) }
                selectTab(index)
            }
            bar.addView(item, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
        selectTab(intent.getIntExtra("index", tabs.keys.firstOrNull() ?: TAB_CLOUD_PHONE))
        DeepLinkInterceptor.parseIntentParams(intent)
        DeepLinkInterceptor.parseParams()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        selectTab(intent.getIntExtra("index", currentIndex))
        DeepLinkInterceptor.parseIntentParams(intent)
        DeepLinkInterceptor.parseParams()
    }

    /** Shows the tab with this index and hides the one shown before; an index with no tab is ignored. */
    private fun selectTab(index: Int) {
        val tab = tabs[index] ?: return
        if (index == currentIndex) return
        val transaction = supportFragmentManager.beginTransaction()
        tabs.values.filter { it !== tab && it.fragment.isAdded }.forEach { transaction.hide(it.fragment) }
        if (tab.fragment.isAdded) transaction.show(tab.fragment) else transaction.add(R.id.fl_main_content, tab.fragment, "tab_$index")
        transaction.commitNow()
        currentIndex = index
        val bar = findViewById<LinearLayout>(R.id.ll_main_tabs)
        for (i in 0 until bar.childCount) bar.getChildAt(i).isSelected = bar.getChildAt(i).tag == index
    }

    fun gotoBuyDeviceFragment() {
        selectTab(TAB_BUY)
        (tabs[TAB_BUY]?.fragment as? BuyFragment)?.gotoBuyDeviceFragment()
    }

    fun gotoMineFragment() = selectTab(TAB_MINE)

    companion object {
        const val TAB_CLOUD_PHONE = 0
        const val TAB_BUY = 1
        const val TAB_MESSAGES = 2
        const val TAB_MINE = 3
    }
}
