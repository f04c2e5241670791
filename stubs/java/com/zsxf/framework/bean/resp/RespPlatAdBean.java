// Stand-in for the maker's framework (com.zsxf.framework): platform ad reply bean (data = ad setting).
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.ad.ReqAdParamBean;

public class RespPlatAdBean {

    private ReqAdParamBean data;

    public ReqAdParamBean getData() {
        return data;
    }
}
