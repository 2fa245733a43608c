package com.kotlin.baselibrary.presenter

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * V is the view the presenter reports to, M the model it asks for data. The view is dropped and
 * every request still running is disposed in detachView.
 */
abstract class BasePresenter<V, M>(view: V) {

    var view: V? = view
        private set

    val attachedView: V?
        get() = view

    val model: M? = createModel()

    private val disposables = CompositeDisposable()

    abstract fun createModel(): M

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun detachView() {
        disposables.clear()
        view = null
    }
}
