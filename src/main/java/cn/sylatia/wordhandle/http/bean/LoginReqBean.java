package cn.sylatia.wordhandle.http.bean;

/**
 * 登录参数, sent as JSON by LoginReq. Nothing in the app fills it.
 */
public class LoginReqBean {
}
