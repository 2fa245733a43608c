/*
 * Bundles the thread choice for RxJava calls into one reusable transformer: upstream work
 * subscribes on the IO scheduler and results arrive on the Android main thread.
 */
package com.dravivan.boxcloud.utils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxJavaCustomTransform {
    public static <T> ObservableTransformer<T, T> defaultSchedulers() {

        return new ObservableTransformer<T, T>() {


            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
