package com.nordetix.selfiecamera.FilterStorePage;

import java.util.List;

/**
 * JSON beans of the recommend feed, filled field by field by FileUtils.fromJson.
 */
public class FilterDataStruct {

    /**
     * One recommended app: address is its package name, image its banner URL.
     */
    public static class ADItem {
        /**
         * Also the display name: setupRecommandShow puts the package name in both address and
         * name.
         */
        public String address;
        public String image;
        public String name;
    }

    /**
     * Reply of RecommandDataRequest: ret_code "0" means ok, plugin_list holds package names.
     */
    public static class NetReturn {
        public String ret_code;
        public List<String> plugin_list;
    }
}
