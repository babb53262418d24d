package com.obletia.undelete.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obletia.undelete.R;

/**
 * View that fills its bounds with an arrow banner titled with the app name followed by " - Media
 * Gallery".
 */
public class MediaCustomToolBar extends View {
    private float step = 0f;

    public MediaCustomToolBar(Context context) {
        super(context);
        // Built from code, so there is no XML attribute set.
        applyAttributes(null, 0);
    }

    public MediaCustomToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs, 0);
    }

    public MediaCustomToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs, defStyle);
    }

    private void applyAttributes(AttributeSet attrs, int defStyle) {
        // Obtain a typed array of attributes
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.MyCustomView, defStyle, 0);

        // We're done with the TypedArray, so recycle it
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle is rebuilt from the current size on every draw, so resizing needs no extra
        // handling; before layout it is 0 by 0.
        BannerRenderer.drawArrowBanner(canvas, getContext(), new RectF(0, 0, getWidth(), getHeight()), BannerRenderer.ScaleType.AspectFill, getResources().getString(R.string.app_name) + " - Media Gallery");
    }


    /**
     * Returns the step value.
     *
     * @return The step value
     */
    public float getmStep() {
        return step;
    }

    /**
     * Sets the step value.
     *
     * @param step The new step value
     */
    public void setmStep(float step) {
        this.step = step;
        // Invalidate the view so that it gets redrawn
        invalidate();
    }
}
