/*
 * Base fragment whose presenter lives with the fragment's view: it is created in onViewCreated and
 * its view is detached in onDestroyView.
 */
package com.kotlin.baselibrary.ui.fragment

import android.os.Bundle
import android.view.View

import com.kotlin.baselibrary.presenter.BasePresenter

abstract class BaseFragment<T : BasePresenter<*, *>> : BaseNoNetFragment(){


    lateinit var mPresenter: T

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reading mPresenter before this assignment throws UninitializedPropertyAccessException,
        // since it is lateinit.
        mPresenter= createPresenter()
        super.onViewCreated(view, savedInstanceState)
    }

    abstract fun createPresenter(): T

    fun getPresenter(): T = mPresenter

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter?.detachView()
    }
}
