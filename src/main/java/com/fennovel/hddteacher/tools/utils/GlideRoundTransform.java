/*
 * A Glide transformation that redraws a bitmap with rounded corners of a radius given in dp. The
 * radius is converted to pixels once, using the system display density. It is also written into
 * the disk cache key, so images cached with different radii are kept apart.
 */
package com.fennovel.hddteacher.tools.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    public float radius = 0;

    public GlideRoundTransform(Context context, int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Example: 8 dp at density 3.0 gives a 24 px radius.
        radius = density * dp;
    }

    /**
     * 将图片裁剪为圆角
     */
    @Override
    public Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // outWidth and outHeight are not used; the result keeps the source size.
        return roundBitmap(pool,source);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("GlideRoundTransform" + radius).getBytes(StandardCharsets.UTF_8));
    }

    public Bitmap roundBitmap(BitmapPool pool,Bitmap source) {
        if (source == null) return null;

        // Reuses a pooled ARGB_8888 bitmap of the source size when one is available, and otherwise
        // allocates a new one.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        // The rounded rectangle below is filled with the source pixels through this shader, so
        // only its corners are cut away.
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }
}
