/*
 * Custom view that draws a round progress indicator sized by the progress_width dimension times
 * scale. It paints a grey disc, then a blue pie wedge of sweepAngle degrees starting at the top,
 * then a light disc 3 pixels smaller in radius on top. Only a thin ring stays visible, blue where
 * the wedge reaches and grey elsewhere.
 */
package com.quadanor.market.ctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quadanor.market.R;

/**
 * 自定义进度控件 继承自 View
 */
public class ProgressView extends View {

    private float scale = 1;
    private float progress = 0;
    /**
     * Angle of the blue wedge in degrees; it starts at 0, so the whole ring shows grey.
     */
    private float sweepAngle;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint cPaint = new Paint();
        cPaint.setColor(Color.parseColor("#cccccc"));
        cPaint.setAntiAlias(true); // 设置画笔的锯齿效果
        cPaint.setDither(true);
        canvas.drawCircle(getResources().getDimension(R.dimen.progress_width) * scale / 2,
                getResources().getDimension(R.dimen.progress_width) * scale / 2,
                getResources().getDimension(R.dimen.progress_width) * scale / 2, cPaint);

        cPaint.setColor(Color.parseColor("#00aaff"));
        cPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        RectF oval = new RectF(0, 0, getResources().getDimension(R.dimen.progress_width) * scale,
                getResources().getDimension(R.dimen.progress_width) * scale);
        // A start angle of -90 begins the arc at the top, and a positive sweep runs clockwise; for
        // example, 180 fills the right half of the ring.
        canvas.drawArc(oval, -90, sweepAngle, true, cPaint);

        cPaint.setColor(Color.parseColor("#f5f5f5"));
        cPaint.setAntiAlias(true); // 设置画笔的锯齿效果
        cPaint.setDither(true);
        // The radius is 3 pixels smaller than the outer discs, which leaves a ring 3 pixels wide.
        canvas.drawCircle(getResources().getDimension(R.dimen.progress_width) * scale / 2,
                getResources().getDimension(R.dimen.progress_width) * scale / 2,
                getResources().getDimension(R.dimen.progress_width) * scale / 2 - 3, cPaint);

        // Calling invalidate inside onDraw schedules another draw, so the view redraws
        // continuously while it is visible.
        invalidate();

    }
}
