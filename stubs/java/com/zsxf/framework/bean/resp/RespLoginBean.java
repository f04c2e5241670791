// Stand-in for the maker's framework (com.zsxf.framework): login reply bean (data = token).
package com.zsxf.framework.bean.resp;

public class RespLoginBean {

    private String data;

    public String getData() {
        return data;
    }
}
