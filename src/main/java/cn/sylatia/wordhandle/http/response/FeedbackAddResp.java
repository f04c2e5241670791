package cn.sylatia.wordhandle.http.response;

/**
 * Reply of the feedback submission: code "0" on success, another code with msg otherwise.
 */
public class FeedbackAddResp {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
