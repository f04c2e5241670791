/*
 * Maps the config list reply for Gson. MyApplication.initConfig stores each entry's configValue
 * under its configKey; remark is parsed but not stored there.
 */
package cn.sylatia.wordhandle.http.response;

import java.util.List;

/**
 * Reply of the config list: one entry per config key.
 */
public class ConfigListResp {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String configKey;
        private String configValue;
        private String remark;

        public String getConfigKey() {
            return configKey;
        }

        public String getConfigValue() {
            return configValue;
        }

        public String getRemark() {
            return remark;
        }
    }
}
