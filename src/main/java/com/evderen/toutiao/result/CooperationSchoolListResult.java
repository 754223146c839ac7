package com.evderen.toutiao.result;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable page of cooperation items with a morePage flag. Each inner item holds vid, name,
 * img and count, all as strings, so numeric-looking values such as count stay text.
 */
public class CooperationSchoolListResult extends BaseResult implements Serializable {

    /**
     * morePage : 0
     */

    public List<CooperationSchoolListBean> list;
    public int morePage;

    public class CooperationSchoolListBean implements Serializable {
        /**
         * vid : 401001203
         * name : 首页轮播图(苹果版)V4.02
         * count : 11
         */

        public String vid;
        public String name;
        public String img;
        public String count;
    }
}
