/*
 * Draws one dot per page of a bound ViewPager: opaque white for the current page and
 * half-transparent white for the rest. setViewPager records the pager's current page and adds a
 * listener that updates currentPage and redraws on each page change. onMeasure sizes the view to
 * fit the row of dots plus padding, and onDraw lays the row out. With no pager or no adapter the
 * count is 0, so the width is padding only and nothing is drawn.
 */
package com.vellavia.appbase.ui.views.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.vellavia.appbase.utils.DensityUtil;

/**
 * 圆点页指示器：ViewPager 每页画一个圆点，当前页为实心白点，其余为半透明白点。
 */
public class CirclePageIndicator extends View {
    private ViewPager viewPager;
    private int currentPage;
    private float radius;
    private float spacing;
    private Paint paintNormal = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = DensityUtil.dipToPx(context, 3);
        spacing = DensityUtil.dipToPx(context, 8);
        // Alpha 0x80 is about half opacity.
        paintNormal.setColor(Color.argb(0x80, 0xFF, 0xFF, 0xFF));
        paintSelected.setColor(Color.WHITE);
    }

    /**
     * 绑定 ViewPager，圆点数为其适配器的页数，翻页时当前圆点随之改变
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Read now because the listener hears only later page changes.
        currentPage = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                invalidate();
            }
        });
        // The dot count can change the width, so layout is requested again.
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Example: 3 pages at density 2 give radius 6px and spacing 16px, so 3 * 12 + 2 * 16 =
        // 68px plus padding; max(0, count - 1) keeps zero pages from getting a negative gap.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * spacing);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // The row of dots is centred in the view.
        float rowWidth = count * 2 * radius + (count - 1) * spacing;
        // x starts at the centre of the first dot, which is half the spare width in from the left
        // plus one radius.
        float x = (getWidth() - rowWidth) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, radius, i == currentPage ? paintSelected : paintNormal);
            // Steps one diameter plus the gap to the next dot's centre.
            x += 2 * radius + spacing;
        }
    }
}
