// Stand-in for the maker's framework (com.zsxf.framework): product list request (RequestGetProductInfo) parameters.
package com.zsxf.framework.bean.req;

public class ReqRechageBean {

    private String appId;
    private String useType;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUseType() {
        return useType;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }
}
