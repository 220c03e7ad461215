/*
 * Stand-in for AMap's image factory (com.amap.api.maps.model.BitmapDescriptorFactory): decodes a
 * resource or an asset of the running application, or wraps a bitmap. Like the real one it gives
 * null when there is no image.
 */
package com.amap.api.maps.model;

import android.app.ActivityThread;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return fromBitmap(BitmapFactory.decodeResource(context().getResources(), resourceId));
    }

    public static BitmapDescriptor fromAsset(String name) {
        try (InputStream in = context().getAssets().open(name)) {
            return fromBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            return null;
        }
    }

    /** The SDK reads images through the application it runs in. */
    private static Context context() {
        return ActivityThread.currentApplication();
    }
}
