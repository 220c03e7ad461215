/*
 * Declares a one-method callback interface; implementers receive a single b instance.
 */
package com.umeng.socialize.media;

public interface IWeiboHandler$Response {

    public void a(com.umeng.socialize.f.c.b serverResponse);

}
