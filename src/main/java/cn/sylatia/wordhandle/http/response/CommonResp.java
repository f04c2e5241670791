package cn.sylatia.wordhandle.http.response;

/**
 * The code every backend reply carries; "0" means success.
 */
public class CommonResp {

    private String code;

    public String getCode() {
        return code;
    }
}
