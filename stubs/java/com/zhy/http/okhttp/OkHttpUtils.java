/*
 * Replacement for OkHttpUtils 2.6.x (com.zhy:okhttputils), handing every request on to okhttp3.
 * It holds the app's one setting: the system property {@value #BACKEND}. When it is set, e.g. to
 * {@code http://127.0.0.1:8080}, each request keeps its path and query but goes to that scheme,
 * host and port, so the app reaches the local backend replacement.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpUtils {

    /** Name of the system property that redirects every request. */
    public static final String BACKEND = "ddbike.backend";

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(chain -> chain.proceed(redirect(chain.request())))
            .build();

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** The shared client all calls run on. */
    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }

    /** Swaps scheme, host and port for those of the setting, read at each request. */
    private static Request redirect(Request request) {
        String backend = System.getProperty(BACKEND);
        if (backend == null) {
            return request;
        }
        // Only the scheme, host and port of the setting are used, and a value that is not a full
        // URL makes every request fail.
        HttpUrl to = HttpUrl.get(backend);
        HttpUrl url = request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
        return request.newBuilder().url(url).build();
    }
}
