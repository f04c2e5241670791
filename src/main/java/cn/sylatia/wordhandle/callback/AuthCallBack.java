package cn.sylatia.wordhandle.callback;

/**
 * Outcome of a runtime permission request.
 */
public interface AuthCallBack {

    void onAuthSuccess();

    void onAuthReject();
}
