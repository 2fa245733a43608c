package com.kotlin.baselibrary.ext

import com.kotlin.baselibrary.rx.BaseObserver
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxUtils {

    /** Runs the request on the io scheduler and reports to the observer on the main thread. */
    fun <T> subscribe(observable: Observable<T>, observer: BaseObserver<T>) {
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /** Runs block with the user id and phone of a signed-in member, or returns null when either is empty. */
    fun <R> withPhone(uid: String?, mobile: String?, block: (String, String) -> R): R? =
        if (uid.isNullOrEmpty() || mobile.isNullOrEmpty()) null else block(uid, mobile)
}

fun <T> Observable<T>.execute(observer: BaseObserver<T>) = RxUtils.subscribe(this, observer)

fun <A, B, R> ifNotNull(a: A?, b: B?, block: (A, B) -> R): R? = if (a != null && b != null) block(a, b) else null
