/*
 * Holds the phone number and product id that the phone number check reads through its getters.
 */
package cn.sylatia.wordhandle.http.bean;

/**
 * 检测手机号参数.
 */
public class ReqCheckMobile {

    private String mobile;
    private String productId;

    public String getMobile() {
        return mobile;
    }

    public String getProductId() {
        return productId;
    }
}
