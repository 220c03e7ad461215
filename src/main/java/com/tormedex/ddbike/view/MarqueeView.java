package com.tormedex.ddbike.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A row of item views that scrolls sideways without end: an item that leaves one side comes back
 * on the other.
 */
public class MarqueeView extends FrameLayout {

    public static final int LEFT_TO_RIGHT = 1;
    public static final int RIGHT_TO_LEFT = 2;

    private final LinearLayout itemLayout;
    /** Pixels per second. */
    private int scrollSpeed = 20;
    private int scrollDirection = RIGHT_TO_LEFT;
    private int viewMargin;

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            scrollOnePixel();
            // The delay is 1000 / scrollSpeed ms by integer division: 20 gives 50 ms per pixel,
            // and 30 gives 33 ms. A speed of 0 throws ArithmeticException, and any speed above
            // 1000 gives a delay of 0.
            postDelayed(this, 1000 / scrollSpeed);
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemLayout = new LinearLayout(context);
        // The row is the only child; it stays in place and the frame's scroll offset moves it.
        addView(itemLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The row keeps its full width, wider than this view, and is scrolled through.
        itemLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    public void addItemView(View view) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // New items take the current margin; setViewMargin also updates the items already added.
        params.rightMargin = viewMargin;
        itemLayout.addView(view, params);
    }

    public void setScrollSpeed(int scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    /** LEFT_TO_RIGHT (1) or RIGHT_TO_LEFT (2). */
    public void setScrollDirection(int scrollDirection) {
        this.scrollDirection = scrollDirection;
    }

    /** The gap after each item, in pixels. */
    public void setViewMargin(int viewMargin) {
        this.viewMargin = viewMargin;
        for (int i = 0; i < itemLayout.getChildCount(); i++) {
            ((LinearLayout.LayoutParams) itemLayout.getChildAt(i).getLayoutParams()).rightMargin = viewMargin;
        }
        // The margins were changed in place on the params, so the row must be laid out again.
        itemLayout.requestLayout();
    }

    public void startScroll() {
        // Removing the callback first keeps repeated calls from running two loops, which would
        // scroll at double speed.
        removeCallbacks(scrollStep);
        post(scrollStep);
    }

    private void scrollOnePixel() {
        if (scrollDirection == LEFT_TO_RIGHT) {
            // At the row's start the last item moves to the front, so there is always more row.
            if (getScrollX() <= 0) {
                // Needs at least one item; with none, getChildAt returns null.
                View last = itemLayout.getChildAt(itemLayout.getChildCount() - 1);
                itemLayout.removeView(last);
                itemLayout.addView(last, 0);
                // Moving the item to the front pushes the content right by its width plus gap.
                // Scrolling by the same amount keeps the visible picture still.
                scrollBy(last.getWidth() + viewMargin, 0);
            }
            scrollBy(-1, 0);
        } else {
            // Once the first item is out of sight it moves to the end.
            View first = itemLayout.getChildAt(0);
            // The item's width includes its trailing gap, to match the shift made below.
            if (getScrollX() >= first.getWidth() + viewMargin) {
                itemLayout.removeView(first);
                itemLayout.addView(first);
                // Moving the item to the end pulls the content left by its width plus gap.
                // Scrolling back by that amount keeps the picture still.
                scrollBy(-(first.getWidth() + viewMargin), 0);
            }
            scrollBy(1, 0);
        }
    }
}
