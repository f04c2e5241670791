// Stand-in for the maker's framework (com.zsxf.framework): user request (RequestGetUserInfo) parameters.
package com.zsxf.framework.bean.req;

public class ReqUser {

    private String appId;
    private String token;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
