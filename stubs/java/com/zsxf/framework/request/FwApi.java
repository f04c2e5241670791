// Stand-in for the maker's framework (com.zsxf.framework): address of the backend stand-in's framework requests.
package com.zsxf.framework.request;

public class FwApi {

    public static final String BASE_URL = "https://app.service.example/api/fw/";

    /**
     * A value left unset is sent as an empty string.
     */
    public static String value(String value) {
        return value == null ? "" : value;
    }
}
