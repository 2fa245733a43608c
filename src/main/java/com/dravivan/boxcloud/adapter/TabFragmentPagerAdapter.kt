package com.dravivan.boxcloud.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The pages of a tabbed pager, each with the title of its tab (titles in the order of the pages).
 * Every page that the pager holds is resumed, not only the one shown: pages load in onResume.
 */
@Suppress("DEPRECATION")
class TabFragmentPagerAdapter(fm: FragmentManager, private val fragments: ArrayList<Fragment>, private val titles: Array<String>) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
