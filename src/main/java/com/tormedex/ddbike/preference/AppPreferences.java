/*
 * Wraps SharedPrefs behind one typed getter and setter per setting, each keyed by a private
 * constant. All three helpers go through the application context from DDApplication. Reads cast
 * the Object that SharedPrefs returns to the type of the default they pass, so each key must only
 * ever be written with that one type, or the cast fails.
 */
package com.tormedex.ddbike.preference;

import com.tormedex.common.util.SharedPrefs;
import com.tormedex.ddbike.application.DDApplication;

/**
 * The app's stored settings, on SharedPrefs. String values default to "".
 */
public class AppPreferences {

    private static final String KEY_SESSION = "session";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_SHOW_INFO_DIALOG = "show_info_dialog";
    private static final String KEY_ROUTE_LOCATION = "route_location";
    private static final String KEY_GUIDE_SHOWN = "guide_shown";

    /**
     * Eager singleton that holds no state, so every call goes to storage and sees the latest
     * write.
     */
    private static final AppPreferences INSTANCE = new AppPreferences();

    public static AppPreferences getInstance() {
        return INSTANCE;
    }

    private String getString(String key) {
        return (String) SharedPrefs.getPreference(DDApplication.getInstance(), key, "");
    }

    /**
     * The default also fixes the type that is read back. isShowInfoDialog passes true, so a fresh
     * install shows the notice, and isGuideShown passes false.
     */
    private boolean getBoolean(String key, boolean defaultValue) {
        return (Boolean) SharedPrefs.getPreference(DDApplication.getInstance(), key, defaultValue);
    }

    private void put(String key, Object value) {
        SharedPrefs.putPreference(DDApplication.getInstance(), key, value);
    }

    public String getSession() {
        return getString(KEY_SESSION);
    }

    public void setSession(String session) {
        put(KEY_SESSION, session);
    }

    public String getUuid() {
        return getString(KEY_UUID);
    }

    public void setUuid(String uuid) {
        put(KEY_UUID, uuid);
    }

    /** The first-run notice shows until the user asks not to see it again. */
    public boolean isShowInfoDialog() {
        return getBoolean(KEY_SHOW_INFO_DIALOG, true);
    }

    public void setShowInfoDialog(boolean show) {
        put(KEY_SHOW_INFO_DIALOG, show);
    }

    /** The reserved bike's walk route as "fromLat,fromLng,toLat,toLng". */
    public void saveRouteLocation(String points) {
        put(KEY_ROUTE_LOCATION, points);
    }

    /**
     * Returns the stored text still comma-joined. Callers split it into the four coordinates in
     * the order they were saved.
     */
    public String getRoutePoints() {
        return getString(KEY_ROUTE_LOCATION);
    }

    public boolean isGuideShown() {
        return getBoolean(KEY_GUIDE_SHOWN, false);
    }

    public void setGuideShown(boolean shown) {
        put(KEY_GUIDE_SHOWN, shown);
    }
}
