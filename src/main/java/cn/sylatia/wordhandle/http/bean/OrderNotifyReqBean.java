/*
 * Gson writes appId under the JSON name app_id and prepayid under its field name; both are set
 * through the setters before sending.
 */
package cn.sylatia.wordhandle.http.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 订单通知参数, sent as JSON by OrderNotifyReq.
 */
public class OrderNotifyReqBean {

    @SerializedName("app_id")
    private String appId;
    private String prepayid;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }
}
