/*
 * Hosts a single fragment chosen at runtime from the launching intent's extras. "bundle_key_title"
 * optionally sets the toolbar title, and "bundle_key_class_name" names the fragment to show. If
 * the extras are missing or the class name is empty, the activity finishes at once.
 */
package com.dravivan.boxcloud.ui.ext

import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.kotlin.baselibrary.ui.activity.BaseNoNetActivity
import com.dravivan.boxcloud.R

class ExtActivity : BaseNoNetActivity() {

    private lateinit var fragmentContainer: FrameLayout
    private lateinit var backIcon: ImageView
    private lateinit var titleView: TextView

    override fun getLayoutId(): Int {
        return R.layout.activity_ext
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        backIcon = findViewById(R.id.mBackIv)
        titleView = findViewById(R.id.mTitleTv)
        fragmentContainer = findViewById(R.id.fragment_container)

        backIcon.setOnClickListener { finish() }


        val intent = intent
        val extras = intent.extras ?: return finish()

        val title = extras.getString("bundle_key_title")
        if (!TextUtils.isEmpty(title)) {
            titleView.text = title
        }

        val className = extras.getString("bundle_key_class_name")
        if (TextUtils.isEmpty(className)) return finish()
        // After a recreation, the fragment tagged "extFragment" is already present, so adding it
        // again would stack a second copy.
        if (supportFragmentManager.findFragmentByTag("extFragment") != null) return
        // The class is loaded by name and built through its no-argument constructor. An unknown
        // name throws here, and a class that is not a Fragment fails the cast.
        val clazz: Class<*> = Class.forName(className)
        val fragment: Fragment = (clazz.newInstance() as Fragment) ?: return finish()
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment, "extFragment").commit()
    }
}
