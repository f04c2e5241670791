// Stand-in for the maker's framework (com.zsxf.framework): platform ad request (RequestPlatAd) parameters.
package com.zsxf.framework.bean.req;

public class ReqPlatAdBean {

    private String adType;
    private String appId;
    private String adsenseCode;
    private String channelNumber;
    private String appCode;
    private String deviceNo;

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAdsenseCode() {
        return adsenseCode;
    }

    public void setAdsenseCode(String adsenseCode) {
        this.adsenseCode = adsenseCode;
    }

    public String getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }
}
