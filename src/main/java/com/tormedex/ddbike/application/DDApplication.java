package com.tormedex.ddbike.application;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tormedex.ddbike.mode.User;

/**
 * The application: holds the current user (an empty one until login or a rent check), the last
 * location, a main-thread handler and the WeChat API.
 */
public class DDApplication extends Application {

    /** WeChat open platform app id; a placeholder, the tree names none. */
    public static final String WX_APP_ID = "wx_app_id";

    /**
     * Set in onCreate; null before the Application is created.
     */
    private static DDApplication instance;
    /**
     * Starts as an empty User, so getUserInfo is non-null unless setUser is given null.
     */
    private User user = new User();
    /**
     * Null until the first setLocation.
     */
    private AMapLocation location;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IWXAPI wxApi;

    public static DDApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        // Registered right after creation, so getWxApi hands out an already registered instance.
        wxApi.registerApp(WX_APP_ID);
    }

    /** Not getUser: Context.getUser() (a UserHandle) takes that name. */
    public User getUserInfo() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public AMapLocation getLocation() {
        return location;
    }

    public void setLocation(AMapLocation location) {
        this.location = location;
    }

    public Handler getHandler() {
        return handler;
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }
}
