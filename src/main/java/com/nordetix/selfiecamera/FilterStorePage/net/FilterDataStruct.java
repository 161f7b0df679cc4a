package com.nordetix.selfiecamera.FilterStorePage.net;

import java.io.Serializable;
import java.util.List;

/**
 * JSON beans of the filter store pages, filled field by field by FileUtils.fromJson.
 */
public class FilterDataStruct {

    /**
     * One store filter. color is "#rrggbb", updateTime a long as text, isfee 1 means it must be
     * unlocked. Serializable so it can travel in an Intent to FilterDownloadActivity.
     */
    public static class FilterItem implements Serializable {
        public String color;
        public String id;
        public String image1;
        public String image2;
        public int isfee;
        public String name;
        public String parentType;
        public String platform;
        public String updateTime;
        /**
         * Key used by HeaderRecyclerAdapter.notifyPackItemChanged to find the rows to redraw.
         */
        public String zipPackage;
    }

    /**
     * One store page: its filters and the total count the server holds.
     */
    public static class NetReturn {
        public List<FilterItem> list;
        /**
         * Total on the server, not the size of list. Compare it with the rows loaded to know
         * whether more pages remain.
         */
        public int count;
    }
}
