// Stand-in for the maker's framework (com.zsxf.framework): product list reply bean.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.RechageBean;

import java.util.List;

public class RespRechageBean {

    private List<RechageBean> data;

    public List<RechageBean> getData() {
        return data;
    }
}
