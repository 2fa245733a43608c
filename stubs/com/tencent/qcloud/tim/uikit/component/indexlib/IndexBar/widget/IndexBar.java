// Stand-in for TUIKit's index bar (see TUIKit): a side bar of index letters beside a list.
// setSourceDatas gives each row its pinyin (Chinese through pinyin4j) and letter and sorts the
// rows by them; touching a letter shows it in the hint view and scrolls the list to its first row.
package com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class IndexBar extends View {
    private static final String ALL = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> letters = new ArrayList<>();
    private List<? extends BaseIndexPinyinBean> data = new ArrayList<>();
    private TextView hint;
    private boolean needRealIndex;
    private LinearLayoutManager layoutManager;

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextSize(ScreenUtil.getPxByDp(12));
        paint.setTextAlign(Paint.Align.CENTER);
        setLetters();
    }

    public IndexBar setPressedShowTextView(TextView hint) {
        this.hint = hint;
        return this;
    }

    /** Whether only the letters that rows have are shown (else A to Z and #). */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        setLetters();
        return this;
    }

    public IndexBar setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    @SuppressWarnings("unchecked")
    public IndexBar setSourceDatas(List<? extends BaseIndexPinyinBean> data) {
        this.data = data;
        for (BaseIndexPinyinBean bean : data) {
            String pinyin = pinyin(bean.getTarget());
            bean.setBaseIndexPinyin(pinyin);
            char first = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
            bean.setBaseIndexTag(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
        }
        ((List<BaseIndexPinyinBean>) data).sort(Comparator
                .comparing((BaseIndexPinyinBean b) -> ALL.indexOf(b.getBaseIndexTag()))
                .thenComparing(BaseIndexPinyinBean::getBaseIndexPinyin));
        setLetters();
        return this;
    }

    /** The text in capitals, each Chinese character as its pinyin. */
    static String pinyin(String text) {
        StringBuilder out = new StringBuilder();
        if (text == null) return "";
        for (char c : text.toCharArray()) {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
            out.append(readings != null && readings.length > 0 ? readings[0].replaceAll("[0-9]", "") : String.valueOf(c));
        }
        return out.toString().toUpperCase();
    }

    private void setLetters() {
        letters.clear();
        for (char c : ALL.toCharArray()) {
            String letter = String.valueOf(c);
            if (!needRealIndex || data.stream().anyMatch(b -> letter.equals(b.getBaseIndexTag()))) letters.add(letter);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.isEmpty()) return;
        float step = (float) getHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            canvas.drawText(letters.get(i), getWidth() / 2f, step * (i + 0.7f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) return false;
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (hint != null) hint.setVisibility(GONE);
            return true;
        }
        int index = Math.max(0, Math.min(letters.size() - 1, (int) (event.getY() / getHeight() * letters.size())));
        String letter = letters.get(index);
        if (hint != null) {
            hint.setText(letter);
            hint.setVisibility(VISIBLE);
        }
        for (int i = 0; i < data.size(); i++) {
            if (letter.equals(data.get(i).getBaseIndexTag())) {
                if (layoutManager != null) layoutManager.scrollToPositionWithOffset(i, 0);
                break;
            }
        }
        return true;
    }
}
