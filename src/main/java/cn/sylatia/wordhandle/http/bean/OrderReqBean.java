/*
 * Carries the order fields. payType is boxed, so a value never set stays null, and a default Gson
 * leaves null fields out of the JSON.
 */
package cn.sylatia.wordhandle.http.bean;

/**
 * 下单参数: payType 1 WeChat, 2 Alipay.
 */
public class OrderReqBean {

    private Integer payType;
    private String productId;
    private String mobile;

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getMobile() {
        return mobile;
    }
}
