/*
 * Maps the ad code list reply. data holds one category with its id and a list of items; each item
 * carries a title, its own itemsId and a link. Any field absent from the JSON stays null.
 */
package cn.sylatia.wordhandle.http.response;

import java.util.List;

/**
 * Reply of the ad code list: the code's category id (itemsId) and its items.
 */
public class AdCodeListResp {

    private RowsBean data;

    public RowsBean getData() {
        return data;
    }

    public static class RowsBean {
        private String itemsId;
        private List<ItemsBean> dataList;

        public String getItemsId() {
            return itemsId;
        }

        public List<ItemsBean> getDataList() {
            return dataList;
        }

        public static class ItemsBean {
            private String title;
            private String itemsId;
            private String link;

            public String getTitle() {
                return title;
            }

            public String getItemsId() {
                return itemsId;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
