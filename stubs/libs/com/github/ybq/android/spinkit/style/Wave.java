// Stand-in for the Android-SpinKit library: the Wave style, drawn here as a still row of five
// vertical bars in the sprite colour.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Wave extends Sprite {

    private static final int BARS = 5;

    public Wave() {
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float slot = bounds.width() / (float) BARS;
        float barWidth = slot * 0.6f;
        for (int i = 0; i < BARS; i++) {
            float left = bounds.left + i * slot + (slot - barWidth) / 2f;
            canvas.drawRect(left, bounds.top, left + barWidth, bounds.bottom, paint);
        }
    }
}
