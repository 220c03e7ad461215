/*
 * Returns the offline map directory, amapsdk/offlineMap under the external storage root, with a
 * trailing slash. It creates each directory level if missing. When external storage is not mounted
 * it creates nothing and returns an empty path.
 */
package com.tormedex.ddbike.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class OfflineMapPaths {
    public static String getOfflineMapPath(Context context) {
        String path = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //在SDcard下创建自定义路径, 然后再添加子目录amapsdk/offlineMap
            File rootPath = Environment.getExternalStorageDirectory();
            File amapPath = new File(rootPath, "amapsdk");
            if (!amapPath.exists()) {
                // mkdir creates only one level, so the parent is made before offlineMap.
                amapPath.mkdir();
            }
            File offlineMapPath = new File(amapPath, "offlineMap");
            if (!offlineMapPath.exists()) {
                offlineMapPath.mkdir();
            }
            path = offlineMapPath.toString() + "/";

        }
        return path;
    }
}
