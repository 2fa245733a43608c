/*
 * Base activity that gets its presenter from the subclass's createPresenter during onCreate and
 * detaches the presenter's view in onDestroy.
 */
package com.kotlin.baselibrary.ui.activity

import android.os.Bundle

import com.kotlin.baselibrary.presenter.BasePresenter

abstract class BaseActivity<T:BasePresenter<*, *>> : BaseNoNetActivity() {

    lateinit var mPresenter: T

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so mPresenter is already initialized while that call runs.
        mPresenter= createPresenter()
        super.onCreate(savedInstanceState)
    }

    abstract fun createPresenter():T

    fun getPresenter(): T = mPresenter

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.detachView()
    }

}
