// Stand-in for the maker's framework (com.zsxf.framework): reply helpers; the stand-in server sends plain JSON.
package com.zsxf.framework.bean;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ResponseBaseUtils {

    /**
     * The backend stand-in sends its replies as plain JSON, so the body is handed on unchanged.
     */
    public static String getRealResponse(String response) {
        return response;
    }

    /**
     * True only when the reply is a JSON object whose code is "0".
     */
    public static boolean isSuccess(String response) {
        try {
            JsonElement element = JsonParser.parseString(response);
            if (!element.isJsonObject()) {
                return false;
            }
            JsonObject object = element.getAsJsonObject();
            JsonElement code = object.get("code");
            return code != null && code.isJsonPrimitive() && "0".equals(code.getAsString());
        } catch (Exception e) {
            return false;
        }
    }
}
