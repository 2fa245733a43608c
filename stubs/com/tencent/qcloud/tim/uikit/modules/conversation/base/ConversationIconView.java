// Stand-in for TUIKit (see TUIKit): a conversation's avatar: one image, or a grid of up to nine
// (a group's members); each item is an image URL/path or a drawable resource id.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;

public class ConversationIconView extends RelativeLayout {
    private int radius;

    public ConversationIconView(Context context) {
        this(context, null);
    }

    public ConversationIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setIconUrls(List<Object> iconUrls) {
        removeAllViews();
        int count = Math.min(9, iconUrls.size());
        int columns = count <= 1 ? 1 : count <= 4 ? 2 : 3;
        LinearLayout grid = new LinearLayout(getContext());
        grid.setOrientation(LinearLayout.VERTICAL);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(image, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            Object icon = iconUrls.get(i);
            if (radius > 0) Glide.with(this).load(icon).transform(new RoundedCorners(radius)).into(image);
            else Glide.with(this).load(icon).into(image);
        }
    }
}
