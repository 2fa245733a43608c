/*
 * Feeds a ViewPager banner from a list of image objects of any type. Each page is either built by
 * a CustomImageLoader or made as a full-size FIT_XY ImageView that an ImageLoader fills. getCount
 * pads the page total according to banner type, and instantiateItem maps any pager position back
 * into the list with a modulo, so padded pages repeat real images. Each page's view is also its
 * key object, which isViewFromObject and destroyItem rely on.
 */
package com.talronix.banner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.talronix.banner.utils.BannerType;

import java.util.List;

public class BannerAdapter extends PagerAdapter {

    public List<?> images;
    public Context appContext;
    public OnBannerClickListener clickListener;
    public ImageLoader imageLoader;
    public CustomImageLoader customImageLoader;
    public BannerType bannerType;

    public BannerAdapter(List<?> mImageList, Context context, BannerType type) {
        this.images = mImageList;
        // Keeps the application context, so the ImageViews it creates do not keep the caller's
        // context.
        this.appContext = context.getApplicationContext();
        this.bannerType = type;
    }

    public void setClickListener(OnBannerClickListener listener) {
        this.clickListener = listener;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setCustomImageLoader(CustomImageLoader customImageLoader) {
        this.customImageLoader = customImageLoader;
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages, so the pager never calls instantiateItem and the modulo
        // never divides by zero.
        if (images.isEmpty()) {
            return 0;
        }
        // NORMAL adds two pages and OFFSET adds four; for example, three images give 5 and 7
        // pages, while GUIDE_PAGES gives exactly 3.
        if (bannerType == BannerType.NORMAL) {
            return images.size() + 2;
        } else if (bannerType == BannerType.OFFSET) {
            return images.size() + 4;
        } else {
            return images.size();
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Folds padded positions back into the list: with 3 images, position 4 maps to index 1.
        int realPosition = position % images.size();
        View customView = customImageLoader != null
                ? customImageLoader.createView(container, images.get(realPosition))
                : null;
        // A null custom view falls back to the default ImageView path.
        if (customView != null) {
            bindClickListener(customView, realPosition);
            container.addView(customView);
            return customView;
        }

        ImageView imageView = new ImageView(appContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (imageLoader != null) {
            imageLoader.loadImage(images.get(realPosition), imageView);
        }
        bindClickListener(imageView, realPosition);
        container.addView(imageView);
        return imageView;
    }

    private void bindClickListener(View layout, final int clickPosition) {
        if (layout == null) return;
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Reports the list index, not the pager position.
                    clickListener.onItemClick(clickPosition);
                }
            }
        });
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnBannerClickListener {
        void onItemClick(int position);
    }

    public interface ImageLoader {
        void loadImage(Object imgUrl, ImageView imageView);
    }

    public interface CustomImageLoader {
        View createView(ViewGroup container, Object imgUrl);
    }
}
