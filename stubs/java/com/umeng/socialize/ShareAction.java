/*
 * Stand-in for Umeng share's ShareAction, a social service. Sharing is handed to an outside app,
 * so nothing is shown: the share is recorded in {@link #lastShared} and reported to the listener
 * as started and done. open() stands for the share board and takes its first platform.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    /** The last share handed on: "PLATFORM text title url description". */
    public static String lastShared;

    private String text;
    private UMWeb media;
    private SHARE_MEDIA[] platforms;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        // The activity only hosts the share board and platform apps, which the stand-in has not.
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platforms = new SHARE_MEDIA[]{platform};
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the share board of the display list; the first platform is picked. */
    public void open() {
        share();
    }

    public void share() {
        // This never calls onError or onCancel, which Umeng calls when a share fails or is backed
        // out of.
        SHARE_MEDIA platform = platforms[0];
        lastShared = platform + " " + text + " " + media;
        listener.onStart(platform);
        listener.onResult(platform);
    }
}
