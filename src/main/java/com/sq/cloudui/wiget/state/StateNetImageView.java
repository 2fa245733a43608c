package com.sq.cloudui.wiget.state;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * An image with a second one for its selected state, each from a URL or, without one, a resource.
 */
public class StateNetImageView extends AppCompatImageView {

    private String mIconUrl;
    private String mActiveUrl;
    private int mDefRes;
    private int mDefActiveRes;

    public StateNetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStateImage(String iconUrl, String activeUrl, int defRes, int defActiveRes) {
        mIconUrl = iconUrl;
        mActiveUrl = activeUrl;
        mDefRes = defRes;
        mDefActiveRes = defActiveRes;
        showState();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        showState();
    }

    private void showState() {
        String url = isSelected() ? mActiveUrl : mIconUrl;
        int res = isSelected() ? mDefActiveRes : mDefRes;
        if (TextUtils.isEmpty(url)) {
            Glide.with(this).clear(this);
            setImageResource(res);
        } else {
            Glide.with(this).load(url).placeholder(res).error(res).into(this);
        }
    }
}
