// Stand-in for the maker's framework (com.zsxf.framework): one paid order of the buyer ticker.
package com.zsxf.framework.bean;

public class SuccOrderBean {

    private String userName;
    private String times;
    private String name;
    private String avatar;

    public String getUserName() {
        return userName;
    }

    public String getTimes() {
        return times;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
