/*
 * Bottom popup that lets the user pick a gender, reports the choice through an OnSelectListener
 * and then closes itself.
 */
package com.dravivan.boxcloud.ui.mine.personal_info.widget;

import android.content.Context;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.dravivan.boxcloud.R;

import org.jetbrains.annotations.NotNull;

/**
 * 性别选择
 */
public final class PopWindowSexSelect extends BottomPopupView {

    private OnSelectListener selectListener;

    public PopWindowSexSelect(@NotNull Context context, @NotNull OnSelectListener selectListener) {
        super(context);
        this.selectListener = selectListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_sex_select_layout;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        // The men's option reports index 1 and the women's option reports 0, each with the label
        // shown on its button.
        findViewById(R.id.rb_man).setOnClickListener(v -> {
            selectListener.onSelect(1, ((TextView) findViewById(R.id.rb_man)).getText().toString());
            dismiss();
        });
        findViewById(R.id.rb_woman).setOnClickListener(v -> {
            selectListener.onSelect(0, ((TextView) findViewById(R.id.rb_woman)).getText().toString());
            dismiss();
        });
        // Cancel closes the popup without calling the listener.
        findViewById(R.id.rb_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * Replaces the listener given to the constructor and returns this for chaining; the click
     * handlers read the field at click time, so a later replacement still applies.
     */
    public @NotNull PopWindowSexSelect setOnSelectListener(@NotNull OnSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }
}
