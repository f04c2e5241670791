// Stand-in for the maker's framework (com.zsxf.framework): paid-order list request (RequestGetOrderInfo) parameters.
package com.zsxf.framework.bean.req;

public class ReqOrderBean {

    private String appId;
    private String pageIndex;
    private String pageSize;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
