package com.sq.cloudui.pub.thread;

import androidx.core.util.Consumer;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs work on an IO thread and hands its result to the main thread:
 * {@code WorkUtil.io(work).bindLife(owner).onMain(consumer).exec()}.
 */
public class WorkUtil {

    public static <R> Task<R> io(Callable<R> work) {
        return new Task<>(work);
    }

    public static class Task<R> {
        private final Callable<R> mWork;
        private LifecycleOwner mOwner;
        private Consumer<R> mOnMain;

        private Task(Callable<R> work) {
            mWork = work;
        }

        /** The result is dropped once the owner is destroyed. */
        public Task<R> bindLife(LifecycleOwner owner) {
            mOwner = owner;
            return this;
        }

        public Task<R> onMain(Consumer<R> onMain) {
            mOnMain = onMain;
            return this;
        }

        public void exec() {
            exec(mOnMain);
        }

        public void exec(Consumer<R> onMain) {
            LifecycleOwner lifeOwner = mOwner;
            LifecycleEventObserver[] observer = new LifecycleEventObserver[1];
            Disposable disposable = Single.fromCallable(mWork)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> {
                        if (observer[0] != null) {
                            lifeOwner.getLifecycle().removeObserver(observer[0]);
                        }
                    })
                    .subscribe(result -> {
                        if (onMain != null) {
                            onMain.accept(result);
                        }
                    }, Throwable::printStackTrace);
            if (lifeOwner != null) {
                observer[0] = (LifecycleEventObserver) (owner, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        disposable.dispose();
                    }
                };
                lifeOwner.getLifecycle().addObserver(observer[0]);
            }
        }
    }
}
