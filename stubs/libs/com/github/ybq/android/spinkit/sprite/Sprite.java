// Stand-in for the Android-SpinKit library: base class of the loading drawables, holding the
// colour and alpha used by the subclasses when they draw.
package com.github.ybq.android.spinkit.sprite;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Nothing animates in this stub, unlike the library, whose sprites implement Animatable; only
 * colour, alpha and filter change the drawing.
 */
public abstract class Sprite extends Drawable {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = 0xFF3F51B5;
    private int alpha = 255;

    public Sprite() {
        paint.setStyle(Paint.Style.FILL);
        updatePaint();
    }

    public void setColor(int color) {
        this.color = color;
        updatePaint();
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        updatePaint();
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private void updatePaint() {
        paint.setColor(color);
        paint.setAlpha(Color.alpha(color) * alpha / 255);
    }
}
