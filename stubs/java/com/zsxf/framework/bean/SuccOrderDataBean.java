// Stand-in for the maker's framework (com.zsxf.framework): paid-order list reply (rows).
package com.zsxf.framework.bean;

import java.util.List;

public class SuccOrderDataBean {

    private List<SuccOrderBean> rows;

    public List<SuccOrderBean> getRows() {
        return rows;
    }
}
