package com.dravivan.boxcloud.ui.buy.index.widget

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dravivan.boxcloud.ui.buy.index.model.bean.BuyTabBean

/** The buy tab's pages, each titled by its tab (the two lists in the same order). */
@Suppress("DEPRECATION")
class DeviceTypeSelectPagerAdapter(fm: FragmentManager, private val tabs: ArrayList<BuyTabBean>, private val fragments: ArrayList<Fragment>) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = tabs[position].name
}
