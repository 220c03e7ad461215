package in.srain.cube.views.ptr;

import android.view.View;

/**
 * Replacement for the load-more fork's PtrHandler2: a PtrHandler that also decides whether a pull
 * up may load more, and starts it.
 */
public interface PtrHandler2 extends PtrHandler {

    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    void onLoadMoreBegin(PtrFrameLayout frame);
}
