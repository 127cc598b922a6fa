/*
 * Horizontal progress bar drawn as a view: a flat background, a left-to-right gradient fill whose
 * width follows a percentage, and that percentage centered as bold text. onSizeChanged builds the
 * gradient, the background rectangle and the text baseline from the measured size. setProgress
 * sizes the fill and sets the text, so progress set before the first layout gets a zero-width
 * fill. Rounded corners come from outline clipping on Lollipop and later, and from drawRoundRect
 * before that.
 */
package com.to.tosdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.lib.tosdk.R;
import com.to.base.util.ScreenUtils;

public class ProgressButton extends View {

    private Paint bgPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private RectF bgRect;
    private RectF progressRect;

    private int bgColor;
    private int startColor;
    private int endColor;
    private int textColor;
    private int textSize;
    private int cornerRadius;

    private int progress;
    private String text;

    /**
     * Text baseline y, recomputed on every size change so the text stays vertically centered.
     */
    private int textY;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgRect = new RectF();
        progressRect = new RectF();
        text = "";

        initAttributes(attrs);
    }

    /**
     * Attributes left unset fall back to grey background, a blue gradient, white 14 dp text and a
     * 5 dp corner radius.
     */
    private void initAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressButton);
        bgColor = array.getColor(R.styleable.ProgressButton_to_progress_bgColor, 0xFFBFBFBF);
        startColor = array.getColor(R.styleable.ProgressButton_to_progress_startColor, 0xFF61AFFF);
        endColor = array.getColor(R.styleable.ProgressButton_to_progress_endColor, 0xFF3861FF);
        textColor = array.getColor(R.styleable.ProgressButton_to_progress_textColor, 0xFFFFFFFF);
        textSize = array.getDimensionPixelSize(R.styleable.ProgressButton_to_progress_textSize, ScreenUtils.dpToPx(14f));
        cornerRadius = array.getDimensionPixelOffset(R.styleable.ProgressButton_to_progress_cornerRadius, ScreenUtils.dpToPx(5f));
        array.recycle();

        bgPaint.setColor(bgColor);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // From Lollipop on, the outline clip set in onSizeChanged rounds the corners, so plain
        // rectangles are enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRect(bgRect, bgPaint);
            canvas.drawRect(progressRect, progressPaint);
        } else {
            canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, bgPaint);
            canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
        }
        canvas.drawText(text, getMeasuredWidth() / 2, textY, textPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, getWidth(), getHeight(), cornerRadius);
                }
            });
            setClipToOutline(true);
        }

        // The gradient spans the full width, so a partial fill shows only the left part of it
        // rather than the whole gradient squeezed in.
        LinearGradient linearGradient = new LinearGradient(0, 0, getMeasuredWidth(), 0, startColor, endColor, Shader.TileMode.MIRROR);
        progressPaint.setShader(linearGradient);

        bgRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Shifts the baseline so the glyph box is centered: with top -30 and bottom 8 the offset
        // is 38 / 2 - 8 = 11, so textY = height / 2 + 11.
        int baselineOffset = (int) ((fontMetrics.bottom - fontMetrics.top) / 2.0f - fontMetrics.bottom);
        textY = getMeasuredHeight() / 2 + baselineOffset;
    }

    /**
     * Expects a percentage from 0 to 100. The redraw is only posted, so the rectangle and text set
     * after it are in place when onDraw runs.
     */
    public void setProgress(final int progress) {
        this.progress = progress;
        postInvalidate();
        progressRect.set(0, 0, computeProgressWidth(), getMeasuredHeight());
        text = progress + "%";
    }

    private int computeProgressWidth() {
        // Width 200 at 30% gives 60. Before Lollipop the fill is at least twice the corner radius
        // so both rounded ends fit, e.g. 20 for radius 10 even at 0%.
        int width = (int)(getMeasuredWidth() * ((float)progress /100));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return width;
        } else {
            return Math.max(cornerRadius * 2, width);
        }
    }
}
