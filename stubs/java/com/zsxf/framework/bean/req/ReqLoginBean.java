// Stand-in for the maker's framework (com.zsxf.framework): login request (RequestLogin) parameters.
package com.zsxf.framework.bean.req;

public class ReqLoginBean {

    private String appId;
    private String phone;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
