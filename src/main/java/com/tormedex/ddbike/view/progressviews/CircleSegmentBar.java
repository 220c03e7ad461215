/*
 * Draws a full background ring, then the progress as a run of short arcs laid along it from
 * startDegrees. Each setter stores its value and calls invalidate, so onDraw rebuilds the oval and
 * the shader from the current fields on every draw.
 */
package com.tormedex.ddbike.view.progressviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.tormedex.ddbike.R;
import com.tormedex.ddbike.view.progressviews.enums.SegmentStartPosition;

/**
 * A ring with a progress bar (0..100) drawn on it as one segment per percent. Each segment is
 * segmentWidth degrees wide, so narrow segments show as ticks.
 */
public class CircleSegmentBar extends View {

    /**
     * 360 degrees over 100 percent, so progress p ends at p * 3.6 degrees: 25 percent sweeps 90.
     */
    private static final float DEGREES_PER_PERCENT = 3.6f;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int circleViewPadding;
    /**
     * Defaults to one full step, so the segments touch and the bar looks solid until a narrower
     * width is set.
     */
    private float segmentWidth = DEGREES_PER_PERCENT;
    private int startDegrees = SegmentStartPosition.TOP.getDegrees();
    private boolean linearGradientProgress;
    private float progress;

    public CircleSegmentBar(Context context) {
        this(context, null);
    }

    /**
     * Only colours and stroke style are set here. Stroke widths stay at Paint's default until the
     * width setters run, and no XML attributes are read.
     */
    public CircleSegmentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.color_light_grey));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public void setCircleViewPadding(int padding) {
        circleViewPadding = padding;
        invalidate();
    }

    public void setWidthProgressBackground(float width) {
        backgroundPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setWidthProgressBarLine(float width) {
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    /** Width of each segment in degrees (one segment per percent, 3.6 degrees apart). */
    public void setSegmentWidth(float degrees) {
        segmentWidth = degrees;
        invalidate();
    }

    public void setStartPositionInDegrees(SegmentStartPosition position) {
        startDegrees = position.getDegrees();
        invalidate();
    }

    /** Whether the bar shades from accent to yellow across the view instead of one colour. */
    public void setLinearGradientProgress(boolean linearGradientProgress) {
        this.linearGradientProgress = linearGradientProgress;
        invalidate();
    }

    /** Progress from 0 to 100. */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Strokes are centred on the arc, so half the wider stroke is kept inside. In a 100 px
        // square with padding 4 and strokes 10 and 6, the inset is 9 and the radius 41.
        float inset = circleViewPadding + Math.max(backgroundPaint.getStrokeWidth(), progressPaint.getStrokeWidth()) / 2;
        float radius = Math.min(getWidth(), getHeight()) / 2f - inset;
        // The oval is a square centred in the view, so a wide view still draws a circle.
        oval.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        // The gradient spans the current size. A null shader falls back to the plain accent colour
        // from the constructor.
        progressPaint.setShader(linearGradientProgress ? new LinearGradient(0, 0, getWidth(), getHeight(),
                ContextCompat.getColor(getContext(), R.color.colorAccent),
                ContextCompat.getColor(getContext(), R.color.color_text_yellow), Shader.TileMode.CLAMP) : null);
        canvas.drawArc(oval, 0, 360, false, backgroundPaint);
        float sweep = progress * DEGREES_PER_PERCENT;
        // Each segment starts one percent later, and the last is cut to what remains. Progress 2.5
        // gives a sweep of 9: arcs at 0 and 3.6, then 1.8 degrees at 7.2.
        for (float angle = 0; angle < sweep; angle += DEGREES_PER_PERCENT) {
            canvas.drawArc(oval, startDegrees + angle, Math.min(segmentWidth, sweep - angle), false, progressPaint);
        }
    }
}
