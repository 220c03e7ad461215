/*
 * Starts OkHttpUtils GET and POST builders that already carry the session and uuid headers from
 * AppPreferences. The headers are read on every call, so a changed session applies to the next
 * request. Callers add parameters, then build and execute.
 */
package com.tormedex.ddbike.util;

import com.tormedex.ddbike.preference.AppPreferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class HttpRequests {

    public static GetBuilder newGetRequest(String url) {
        return OkHttpUtils.get()
                .url(url)
                .addHeader("dd_session", AppPreferences.getInstance().getSession())
                .addHeader("dd_uuid", AppPreferences.getInstance().getUuid());
    }

    public static PostFormBuilder newPostRequest(String url) {
        return OkHttpUtils.post()
                .url(url)
                .addHeader("dd_session", AppPreferences.getInstance().getSession())
                .addHeader("dd_uuid", AppPreferences.getInstance().getUuid());
    }

}
