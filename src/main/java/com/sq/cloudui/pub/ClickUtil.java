package com.sq.cloudui.pub;

import android.os.SystemClock;
import android.view.View;

import com.sq.cloudui.wiget.recycler.BaseEasyAdapter;

import java.util.function.IntFunction;

/**
 * Click listeners that drop a second tap on the same view within 500 ms.
 */
public class ClickUtil {

    private static final long INTERVAL_MILLIS = 500;

    public static ClickParams with(View view) {
        return new ClickParams(view, view::findViewById);
    }

    /** Binds a holder's views: its item view, and the views the finder gives for an id. */
    public static ClickParams with(BaseEasyAdapter.BaseViewHolder holder, IntFunction<View> finder) {
        return new ClickParams(holder.itemView, finder);
    }

    public static class ClickParams {
        private final View mView;
        private final IntFunction<View> mFinder;

        ClickParams(View view, IntFunction<View> finder) {
            mView = view;
            mFinder = finder;
        }

        public ClickParams setOnClickListener(View.OnClickListener listener) {
            bind(mView, listener);
            return this;
        }

        /** Nothing happens when there is no view of the id. */
        public ClickParams setOnClickListener(int id, View.OnClickListener listener) {
            bind(mFinder.apply(id), listener);
            return this;
        }

        private static void bind(View view, View.OnClickListener listener) {
            if (view == null) {
                return;
            }
            long[] last = {-INTERVAL_MILLIS};
            view.setOnClickListener(v -> {
                long now = SystemClock.elapsedRealtime();
                if (now - last[0] >= INTERVAL_MILLIS) {
                    last[0] = now;
                    listener.onClick(v);
                }
            });
        }
    }
}
