/*
 * Replacement for ultra-pull-to-refresh's PtrClassicFrameLayout, the PtrFrameLayout that layouts
 * name; it draws no header or footer of its own.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
