/*
 * Glide bitmap transformation that rounds a bitmap's corners and, when the border width is
 * positive, strokes a rounded border in the given color over it. equals, hashCode and
 * updateDiskCacheKey are all built from the same three ints (radius, width and color). So Glide
 * treats instances with equal values as one transformation for both its memory cache and its disk
 * cache.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundedBorderTransformation extends BitmapTransformation {
    private int borderColor;
    private int borderWidth;
    private int cornerRadius;
    private static final String ID = mimo_1011.s.s.s.d(new byte[]{},
            "");
    private static final byte[] ID_BYTES = mimo_1011.s.s.s.d(new byte[]{}, "").getBytes(CHARSET);

    public RoundedBorderTransformation(int radius, int width, int color) {
        this.cornerRadius = radius;
        this.borderWidth = width;
        this.borderColor = color;
    }

    @Override // com.bumptech.glide.load.Key
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RoundedBorderTransformation that = (RoundedBorderTransformation) o;
        if (this.cornerRadius != that.cornerRadius || this.borderWidth != that.borderWidth || this.borderColor != that.borderColor) {
            return false;
        }
        return true;
    }

    @Override // com.bumptech.glide.load.Key
    public int hashCode() {
        // Example: radius 8, width 2, color 0 give (8*31+2)*31+0 = 7750.
        return (((this.cornerRadius * 31) + this.borderWidth) * 31) + this.borderColor;
    }

    @Override // com.bumptech.glide.load.resource.bitmap.BitmapTransformation
    public Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // Glide rounds the corners; if it returns null, a blank ARGB_8888 bitmap of the requested
        // size is used instead.
        Bitmap result = TransformationUtils.roundedCorners(pool, source, this.cornerRadius);
        if (result == null) {
            result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        if (this.borderWidth > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(this.borderColor);
            paint.setStrokeWidth(this.borderWidth);
            // The border rectangle spans the requested output size with the same corner radius,
            // and the stroke is centred on its edge.
            RectF rect = new RectF(0.0f, 0.0f, outWidth, outHeight);
            canvas.drawRoundRect(rect, this.cornerRadius, this.cornerRadius, paint);
        }
        return result;
    }

    @Override // com.bumptech.glide.load.Key
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Twelve bytes hold three 4-byte ints in the order radius, width, color; changing that
        // order or adding a field changes every disk cache key.
        messageDigest.update(ByteBuffer.allocate(12).putInt(this.cornerRadius).putInt(this.borderWidth).putInt(this.borderColor).array());
    }
}
