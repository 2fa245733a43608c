package com.kotlin.baselibrary.rx

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.HttpException
import java.io.IOException

/**
 * Splits a request's outcome into the reply, a network failure (no connection, timeout or an
 * HTTP error status) and a data failure (a reply that could not be read or handled).
 */
abstract class BaseObserver<T> : Observer<T> {

    abstract fun onSuccess(bean: T)

    abstract fun netWorkError(e: Throwable)

    abstract fun dataError(e: Throwable)

    abstract fun onDisposable(disposable: Disposable)

    override fun onSubscribe(d: Disposable) {
        onDisposable(d)
    }

    override fun onNext(t: T) {
        onSuccess(t)
    }

    override fun onError(e: Throwable) {
        if (e is IOException || e is HttpException) netWorkError(e) else dataError(e)
    }

    override fun onComplete() {
    }
}
