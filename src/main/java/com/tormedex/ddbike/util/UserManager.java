/*
 * Static helpers for the signed-in user. Login state and the guide flag live in AppPreferences,
 * while name, identification, deposit, credit score, balance and auth type are read from the User
 * held by DDApplication. checkFullRequirements and checkBasicRequirements run the checks in a
 * fixed order, open the screen for the first one that fails and return false. handleErrorCode
 * opens NoRegisterActivity for code 999.
 */
package com.tormedex.ddbike.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tormedex.ddbike.activity.IdentityActivity;
import com.tormedex.ddbike.activity.NoRegisterActivity;
import com.tormedex.ddbike.activity.PayActivity;
import com.tormedex.ddbike.activity.RentWayActivity;
import com.tormedex.ddbike.application.DDApplication;
import com.tormedex.ddbike.callback.RentCheckCallback;
import com.tormedex.ddbike.preference.AppPreferences;
import com.tormedex.ddbike.mode.User;

public class UserManager {
    public static boolean isLoggedIn(){
        String session = AppPreferences.getInstance().getSession();
        String uuid = AppPreferences.getInstance().getUuid();

        // Logged in only when both uuid and session are non-empty. The empty strings written by logout
        // therefore count as logged out.
        if(TextUtils.isEmpty(uuid) || TextUtils.isEmpty(session)){
            return false;
        }
        return  true;
    }

    public static void logout() {
        // Writes empty strings rather than removing the keys, and the User held by DDApplication
        // is not changed.
        AppPreferences.getInstance().setSession("");
        AppPreferences.getInstance().setUuid("");
    }

    /** Whether the first-launch guide was seen; the guide's enter button records it. */
    public static boolean isGuideShown() {
        return AppPreferences.getInstance().isGuideShown();
    }

    public static void setGuideShown() {
        AppPreferences.getInstance().setGuideShown(true);
    }

    public static boolean isIdentityVerified() {
        // getCurrentUser must not return null, and both name and identification must be non-empty.
        String name = getCurrentUser().getUl_name();
        String identification = getCurrentUser().getUl_identification();

        if(TextUtils.isEmpty(name) || TextUtils.isEmpty(identification)){
            return false;
        }
        return true;
    }

    public static User getCurrentUser(){
        return DDApplication.getInstance().getUserInfo();
    }

    public static boolean hasDeposit() {
        // The check is strictly positive, so a deposit of 0 counts as none.
        return getCurrentUser().getUl_deposit() > 0;
    }

    public static boolean hasGoodCredit(){
        // The check is strictly above 650, so a score of exactly 650 fails.
        return getCurrentUser().getUl_zmxy_score() > 650;
    }

    public static boolean hasBalance() {
        return getCurrentUser().getUl_balance_total() > 0;
    }

    public static boolean isRentWayReady() {
        // Auth type 1 needs a deposit and type 2 a credit score above 650, while any other type is
        // never ready; e.g. type 2 with a score of 700 is ready, and type 0 is not.
        if(getCurrentUser().getUl_auth_type() == 1) {
            return hasDeposit();
        }
        if(getCurrentUser().getUl_auth_type() == 2){
            return hasGoodCredit();
        }
        return false;
    }

    public static boolean isBasicAuth() {
        // True for auth types 0 and 1, false for 2 or any other value.
        if(getCurrentUser().getUl_auth_type() == 0 || getCurrentUser().getUl_auth_type() == 1){
            return true;
        }
        return false;
    }
    public static void checkRent(RentCheckCallback callback) {
        // Sends a GET request to the rent-check endpoint and passes the response to callback.
        HttpRequests.newGetRequest("https://api.service.example/app/rentcheck").build().execute(callback);
    }

    public static boolean checkFullRequirements(Activity activity) {
        // Order matters, since only the first failing check opens its screen; e.g. verified
        // identity, auth type 1 and a deposit of 0 opens RentWayActivity and returns false without
        // checking the balance.
        if(!isIdentityVerified()){
            activity.startActivity(new Intent(activity,IdentityActivity.class));
            return false;
        }

        if(!isRentWayReady()){
            activity.startActivity(new Intent(activity,RentWayActivity.class));
            return false;
        }

        if(!hasBalance()){
            activity.startActivity(new Intent(activity,PayActivity.class));
            return false;
        }

        return true;
    }

    public static boolean checkBasicRequirements(Activity activity) {
        // These are the same checks as checkFullRequirements, without the balance step.
        if(!isIdentityVerified()){
            activity.startActivity(new Intent(activity,IdentityActivity.class));
            return false;
        }

        if(!isRentWayReady()){
            activity.startActivity(new Intent(activity,RentWayActivity.class));
            return false;
        }

        return true;
    }

    public static void handleErrorCode(Context context, int code) {
        // Only 999 does anything; other codes are ignored.
        if(code == 999) {
            context.startActivity(new Intent(context, NoRegisterActivity.class));
        }
    }
}
