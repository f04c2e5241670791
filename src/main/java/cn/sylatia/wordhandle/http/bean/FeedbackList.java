/*
 * Holds the paging and device values for a feedback-list query. FeedbackListReq reads them through
 * the getters when it builds its form request.
 */
package cn.sylatia.wordhandle.http.bean;

public class FeedbackList {

    private String appId;
    private String pageIndex;
    private String pageSize;
    private String imei;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPageIndex() {
        // Returns "1" while no index has been set, so an unset bean asks for the first page.
        return (pageIndex == null ? "1" : pageIndex);
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getPageSize() {
        // Falls back to 30 items per page when unset.
        return (pageSize == null ? "30" : pageSize);
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

}
