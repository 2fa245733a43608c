package com.dravivan.boxcloud.utils;

import hf.Observable;
import hf.ObservableSource;
import hf.ObservableTransformer;

import kf.a;

import lg.b;

public class RxJavaCustomTransform {
    /**
     * Each call builds a new transformer that routes any upstream through the same two operators.
     */
    public static <T> ObservableTransformer<T, T> defaultSchedulers() {

        return new ObservableTransformer<T, T>() {


            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.c(b.b()).a(a.a());
            }
        };
    }
}
