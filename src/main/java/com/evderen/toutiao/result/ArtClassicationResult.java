/*
 * Response that carries the art categories. It is Serializable so it can travel inside a Bundle,
 * like the parsed results passed under "data".
 */
package com.evderen.toutiao.result;

import java.io.Serializable;
import java.util.List;

/**
 * 艺术号分类
 */
public class ArtClassicationResult extends BaseResult implements Serializable {
    public List<CategoryListBean> categoryList;

    /**
     * The accessors read and write the public fields, so using either form gives the same value.
     */
    public static class CategoryListBean implements Serializable {
        /**
         * id : 1
         * categoryName : 分类名称
         */
        public int id;
        public String categoryName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }
}
