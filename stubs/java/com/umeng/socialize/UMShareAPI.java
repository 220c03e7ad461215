/*
 * Stand-in for Umeng share's UMShareAPI, to which activities hand their results.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Platform login apps answer here; the stand-in's shares are reported when made, so no
        // result is waited for.
    }
}
