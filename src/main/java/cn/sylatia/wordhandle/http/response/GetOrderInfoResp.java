/*
 * Maps the order reply. Both pay helpers read data.prepayid, so data must be present before
 * startPay is called for WeChat or Alipay.
 */
package cn.sylatia.wordhandle.http.response;

/**
 * 下单返回: code "0" with the order's prepay id, else msg.
 */
public class GetOrderInfoResp {

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String prepayid;

        public String getPrepayid() {
            return prepayid;
        }
    }
}
