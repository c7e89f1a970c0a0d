/*
 * Custom view that draws 32 filled bars across its width, with height and opacity taken from
 * per-bar levels that decay every animation frame. The levels are held in the public arrays
 * fallLevels, peaks and smoothLevels. onDraw lowers them, draws each bar and schedules the next
 * frame, so the view keeps redrawing itself. onSizeChanged sets barWidth, which onDraw uses for
 * bar positions. The constructor also fills a 33-entry table of band edges from 0 to 24000.
 */
package com.obtatec.SoundEnhancer.VisualizerEffect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.FftUtils;

public class AudioVisualizerView extends View {
    public static final int barColor = Color.rgb(0xff, 0x40, 0x40);
    public final float[] smoothLevels;
    public final double[] bandFrequencies;
    public final int barCount = 32;
    public final float[] peaks = new float[barCount];
    public final float[] fallLevels = new float[barCount];
    public final float[] magnitudes = new float[barCount];
    public final Paint paint;
    public int barWidth;

    public AudioVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bandFrequencies = new double[33];
        smoothLevels = new float[barCount];

        paint = new Paint();
        paint.setColor(barColor);
        // Starting alpha only; onDraw sets alpha again for every bar.
        paint.setAlpha(70);
        paint.setStyle(Paint.Style.FILL);

        // FFT tables (computed locally, not kept)
        int[] bitReverse = new int[(int) Math.ceil((1 << (int) (Math.log(512.5) / Math.log(2.0)) / 2) + 2) + 2];
        float[] cosSinTable = new float[512];
        FftUtils.initWeights(256, bitReverse, cosSinTable);
        bitReverse[1] = 128;
        int half = 128 >> 1;
        float halfF = half;
        float delta = 0.7853982F / halfF;
        cosSinTable[256 + half] = (cosSinTable[256] = (float) Math.cos(halfF * delta)) * 0.5F;
        for (int i = 1; i < half; i++) {
            double angle = i * delta;
            cosSinTable[256 + i] = (float) Math.cos(angle) * 0.5F;
            cosSinTable[256 + 128 - i] = (float) Math.sin(angle) * 0.5F;
        }

        bandFrequencies[0] = 0;
        bandFrequencies[1] = 100;
        bandFrequencies[2] = 200;
        bandFrequencies[3] = 300;
        bandFrequencies[4] = 400;
        bandFrequencies[5] = 500;
        bandFrequencies[6] = 600;
        bandFrequencies[7] = 700;
        bandFrequencies[8] = 800;
        bandFrequencies[9] = 900;
        bandFrequencies[10] = 1000;
        bandFrequencies[11] = 1200;
        bandFrequencies[12] = 1500;
        bandFrequencies[13] = 2000;
        bandFrequencies[14] = 3000;
        bandFrequencies[15] = 4000;
        bandFrequencies[16] = 5000;
        bandFrequencies[17] = 6000;
        bandFrequencies[18] = 7000;
        bandFrequencies[19] = 8000;
        bandFrequencies[20] = 9000;
        bandFrequencies[21] = 10000;
        bandFrequencies[22] = 11000;
        bandFrequencies[23] = 12000;
        bandFrequencies[24] = 13000;
        bandFrequencies[25] = 14000;
        bandFrequencies[26] = 15000;
        bandFrequencies[27] = 16000;
        bandFrequencies[28] = 17000;
        bandFrequencies[29] = 18000;
        bandFrequencies[30] = 19000;
        bandFrequencies[31] = 20000;
        bandFrequencies[32] = 24000;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int canvasHeight = getHeight();

        for (int i = 0; i < barCount; i++) {
            // The fall level and the peak both drop 10% per frame, then the peak keeps the larger
            // of the two, so a bar decays when no new level arrives.
            fallLevels[i] *= 0.90f;  // peak decay
            peaks[i] = Math.max(peaks[i] * 0.90f, fallLevels[i]);
            fallLevels[i] = peaks[i];
            // Peaks are on a 0 to 128 scale: a peak of 64 on a 400-pixel-tall view gives a
            // 200-pixel bar.
            int barHeight = (int) (canvasHeight / 128.0 * peaks[i]);

            // Bars are spaced barWidth plus an 8-pixel gap; until onSizeChanged runs, barWidth is
            // 0 and bars have no width.
            int left = i * (barWidth + 8);
            int right = left + barWidth;
            int top = canvasHeight - barHeight;
            int bottom = canvasHeight;

            // Opacity fades 5% per frame but never drops below peak / 128. It follows a rising
            // peak at once and fades more slowly than the bar; a peak of 128 gives alpha 255.
            smoothLevels[i] *= 0.95f;  // alpha decay
            smoothLevels[i] = Math.max(smoothLevels[i], peaks[i] / 128);

            int alpha = (int) (smoothLevels[i] * 255);
            paint.setAlpha(alpha);
            canvas.drawRect(left, top, right, bottom, paint);
        }

        // Asks for another frame, so the decay keeps running without new input.
        postInvalidateOnAnimation();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Splits the width left after 31 gaps of 8 pixels among 32 bars, truncating: a 1000-pixel
        // width gives (1000 - 248) / 32 = 23.
        barWidth = (w - (barCount - 1) * 8) / barCount;
    }

    public void setBarColor(int color) {
        paint.setColor(color);
        // Paint.setColor also takes alpha from the color, but onDraw overrides it for each bar.
        invalidate();
    }

}
