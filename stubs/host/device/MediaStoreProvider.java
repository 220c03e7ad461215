/*
 * Device stand-in: the system's media store. When the app hands a camera app a file:// output, Android asks
 * the media provider to scan the file; the host has no media provider, so this one answers the scan with a
 * content uri for the file.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.robolectric.Robolectric;

public class MediaStoreProvider extends ContentProvider {
    private static int scanned;

    /** Puts the provider on the device under the media store's authority. */
    public static void install() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        result.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + ++scanned));
        return result;
    }

    /**
     * Unlike Android's media provider, these store nothing: queries and inserts give null, changes
     * zero.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
