package com.sq.cloudui.pub;

import androidx.core.util.Consumer;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.web.util.DefaultLifecycleObserverImpl;
import com.sq.cloudui.ui.cloudphone.widget.EveryChangeAdapterObserver;

public class RecyclerAdapterUtil {

    /** onChange hears of every change of the adapter's items until the owner is destroyed. */
    public static void registerEveryChangeObserver(LifecycleOwner owner, RecyclerView.Adapter<?> adapter,
                                                   Consumer<RecyclerView.AdapterDataObserver> onChange) {
        EveryChangeAdapterObserver observer = new EveryChangeAdapterObserver() {
            @Override
            public void onEveryItemChange() {
                onChange.accept(this);
            }
        };
        adapter.registerAdapterDataObserver(observer);
        owner.getLifecycle().addObserver(new DefaultLifecycleObserverImpl() {
            @Override
            public void onDestroy(LifecycleOwner lifecycleOwner) {
                adapter.unregisterAdapterDataObserver(observer);
            }
        });
    }
}
