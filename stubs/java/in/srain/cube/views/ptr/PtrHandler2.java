/*
 * Replacement for the load-more fork's PtrHandler2: a PtrHandler that also decides whether a pull
 * up may load more, and starts it.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler2 extends PtrHandler {

    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    void onLoadMoreBegin(PtrFrameLayout frame);
}
