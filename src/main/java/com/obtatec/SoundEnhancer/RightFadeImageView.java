/*
 * Draws its image and then fades the rightmost fadeWidth pixels to transparent, 28dp by default or
 * the fadeWidth attribute. onDraw draws into an offscreen layer, then paints a rectangle with a
 * horizontal white-to-transparent gradient in DST_IN mode. That mode keeps the image scaled by the
 * gradient's alpha. The gradient and the rectangle are rebuilt on each size change and in
 * setFadeWidthPx.
 */
package com.obtatec.SoundEnhancer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.obtatec.soundenhancer.R;

public class RightFadeImageView extends AppCompatImageView {

    public final Paint fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF fadeRect = new RectF();
    public float fadeWidth;

    public RightFadeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float defaultFadePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f,
                context.getResources().getDisplayMetrics());
        fadeWidth = defaultFadePx;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RightFadeImageView);
            fadeWidth = a.getDimension(R.styleable.RightFadeImageView_fadeWidth, defaultFadePx);
            a.recycle();
        }

        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setFadeWidthPx(float fadePx) {
        fadeWidth = fadePx;
        // Before layout the width is 0, so updateGradient returns early. The gradient is then
        // built in onSizeChanged or onDraw.
        updateGradient(getWidth(), getHeight());
        invalidate();
    }

    public final void updateGradient(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        // Example: an 84px fade on a 60px-wide view is clamped to 60, so startX is 0 and the whole
        // width fades.
        float clampedFade = Math.min(fadeWidth, width);
        float startX = width - clampedFade;
        LinearGradient gradient = new LinearGradient(
                startX, 0f, width, 0f,
                0xFFFFFFFF,
                0x00FFFFFF,
                Shader.TileMode.CLAMP);
        fadePaint.setShader(gradient);
        fadeRect.set(startX, 0f, width, height);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The layer confines DST_IN to this view's own pixels. Without it, the mask would also
        // erase whatever lies behind the view. restoreToCount composites the result.
        int save = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        // A zero or negative fadeWidth skips the mask entirely and leaves the image unfaded.
        if (fadeWidth > 0f && getWidth() > 0 && getHeight() > 0) {
            // The shader is still null when no positive size has reached updateGradient before
            // this draw.
            if (fadePaint.getShader() == null) {
                updateGradient(getWidth(), getHeight());
            }
            canvas.drawRect(fadeRect, fadePaint);
        }
        canvas.restoreToCount(save);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateGradient(w, h);
    }
}
