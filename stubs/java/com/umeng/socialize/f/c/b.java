/*
 * Stand-in for the Sina Weibo response type of Umeng's share bundle (its BaseResponse), under
 * the packed name that media/IWeiboHandler$Response names. The app reads nothing from it.
 */
package com.umeng.socialize.f.c;

public class b {
}
