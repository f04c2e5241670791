// Stand-in for the maker's framework (com.zsxf.framework): video list request (RequestGetVideo) parameters.
package com.zsxf.framework.bean.req;

public class ReqVideoBean {

    private String appId;
    private String categoryId;
    private String pageIndex;
    private String pageSize;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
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
