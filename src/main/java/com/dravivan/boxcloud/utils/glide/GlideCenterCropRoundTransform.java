/*
 * Center-crops an image to the target size, then repaints it with all four corners rounded by a
 * pixel radius fixed at construction. Glide passes the target size to transform, and the cropped
 * bitmap is painted through a shader onto a bitmap of the same size taken from the pool. The
 * radius is the only state, and equals, hashCode and updateDiskCacheKey all read it so that Glide
 * can match results for transforms built with the same radius.
 */
package com.dravivan.boxcloud.utils.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;


/**
 * Draws the bitmap returned by TransformationUtils.centerCrop with rounded corners of radius pixels. Equality, hash and
 * disk-cache key all depend on radius, so transforms with the same radius share cached results.
 */
public class GlideCenterCropRoundTransform extends BitmapTransformation {

    /**
     * Mixed into hashCode and, as the bytes below, into the disk-cache key; every instance has the
     * same value, so only the radius tells instances apart.
     */
    public final String ID = "com. bumptech.glide.transformations.FillSpace";
    /**
     * Encoded once per instance with Glide's key charset, so updateDiskCacheKey does not re-encode
     * on each call.
     */
    public final byte[] ID_ByTES = ID.getBytes(Key.CHARSET);

    /**
     * Radius in pixels, not dp; both constructors overwrite this initial zero.
     */
    public float radius = 0f;

    public GlideCenterCropRoundTransform(Context context) {
        // Defaults to a 4 dp radius.
        this(context, 4);
    }

    public GlideCenterCropRoundTransform(Context context, int dp) {
        super();
        // Scales dp by the system display density, not the given context's; for example 4 dp at
        // density 2.75 gives 11.0 px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first gives the source the outWidth by outHeight size, so the radius applies to
        // the final image rather than the original one.
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundCrop(pool, bitmap);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        // A null crop result passes through unchanged.
        if (source == null) return null;

        // Falls back to a new bitmap when pool.get returns null; the result always has the source's
        // size.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The rectangle drawn covers exactly the source bounds, so CLAMP matters only at the
        // edges; anti-aliasing smooths the curved corner edges.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // Only pixels inside the rounded rectangle are painted from the source, and the corner
        // regions of result are left untouched.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    public String getId() {
        // Rounds radius to the nearest whole pixel, so a radius of 10.6 gives the class name
        // followed by 11.
        return getClass().getName() + Math.round(radius);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        // Compares radius as exact floats, so radii that differ by any fraction are unequal.
        return o instanceof GlideCenterCropRoundTransform && ((GlideCenterCropRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Combines the shared ID hash with the radius hash; like equals, it depends only on
        // radius.
        return Util.hashCode(ID.hashCode(), Util.hashCode(radius));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_ByTES);
        // Truncates radius toward zero and writes it as four big-endian bytes, so 10.9 is written
        // as 0, 0, 0, 10.
        byte[] radiusData = ByteBuffer.allocate(4).putInt((int) radius).array();
        messageDigest.update(radiusData);
    }
}
