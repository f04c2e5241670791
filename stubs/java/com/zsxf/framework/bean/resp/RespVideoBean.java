// Stand-in for the maker's framework (com.zsxf.framework): video list reply bean (code, rows).
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

public class RespVideoBean {

    private String code;
    private List<VideoInfoBean> rows;

    public String getCode() {
        return code;
    }

    public List<VideoInfoBean> getRows() {
        return rows;
    }
}
