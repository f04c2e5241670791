package cn.sylatia.wordhandle.pay.alipay;

/**
 * Result of an Alipay payment.
 */
public interface NotifyListener {

    void success(Object object);

    void error(Object object);
}
