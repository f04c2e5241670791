/*
 * Stand-in for Umeng's com.umeng.socialize.bean.SHARE_MEDIA: the sign-in platforms the app uses.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    WEIXIN
}
