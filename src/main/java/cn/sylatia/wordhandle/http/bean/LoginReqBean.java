package cn.sylatia.wordhandle.http.bean;

/**
 * 登录参数, the JSON body LoginReq sends.
 */
public class LoginReqBean {
}
