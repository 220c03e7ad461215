/*
 * Replacement for ultra-pull-to-refresh's PtrFrameLayout with the load-more fork's Mode. It holds
 * one content child. A drag down while the handler allows a refresh, or a drag up while it allows
 * loading more, pulls the content along (at half the finger's distance); released beyond
 * {@link #PULL_TO_START_DP} it starts onRefreshBegin or onLoadMoreBegin, and no new pull starts
 * until refreshComplete.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PtrFrameLayout extends FrameLayout {

    /** Which pulls are allowed. */
    public enum Mode {
        /**
         * The load-more fork's Mode also has NONE and REFRESH; this stub offers only these two.
         */
        LOAD_MORE, BOTH
    }

    /** How far the content has to be pulled to start, in dp. */
    private static final int PULL_TO_START_DP = 60;

    private final int touchSlop;
    private Mode mode = Mode.BOTH;
    private PtrHandler ptrHandler;
    private boolean running;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int pulling;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    /** Ends a refresh or load more, so that the next pull can start. */
    public void refreshComplete() {
        running = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        View content = getChildAt(0);
        if (ptrHandler == null || content == null || running) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                pulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - downY;
                if (pulling == 0) {
                    // Header and footer are passed as null here, whereas the library passes its
                    // own header and footer views.
                    if (dy > touchSlop && mode == Mode.BOTH
                            && ptrHandler.checkCanDoRefresh(this, content, null)) {
                        pulling = 1;
                    } else if (dy < -touchSlop && (mode == Mode.LOAD_MORE || mode == Mode.BOTH)
                            && ptrHandler instanceof PtrHandler2
                            && ((PtrHandler2) ptrHandler).checkCanDoLoadMore(this, content, null)) {
                        pulling = -1;
                    }
                    if (pulling != 0) {
                        // The content stops following the finger once the pull takes over.
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (pulling != 0) {
                    content.setTranslationY(pulling > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling != 0) {
                    boolean start = e.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(content.getTranslationY())
                            >= PULL_TO_START_DP * getResources().getDisplayMetrics().density;
                    int direction = pulling;
                    pulling = 0;
                    // The content snaps back at release, whereas the library keeps the header
                    // shown until refreshComplete.
                    content.setTranslationY(0);
                    if (start) {
                        running = true;
                        if (direction > 0) {
                            ptrHandler.onRefreshBegin(this);
                        } else {
                            ((PtrHandler2) ptrHandler).onLoadMoreBegin(this);
                        }
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }
}
