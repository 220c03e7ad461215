package in.srain.cube.views.ptr;

import android.view.View;

/**
 * Replacement for ultra-pull-to-refresh's PtrHandler: decides whether a pull down may start a
 * refresh, and starts it.
 */
public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
