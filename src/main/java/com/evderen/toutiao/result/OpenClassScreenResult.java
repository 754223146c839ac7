/*
 * Serializable filter options for open classes, split into organization and school lists of the
 * same bean shape. Each bean adds an isSelected flag marking whether it is chosen.
 */
package com.evderen.toutiao.result;

import java.io.Serializable;
import java.util.List;

public class OpenClassScreenResult extends BaseResult implements Serializable {


    public List<OpenClassScreenBean> organization;

    public List<OpenClassScreenBean> school;

    public class OpenClassScreenBean implements Serializable {
        /**
         * vid : 27
         * name : 广东画院
         */

        public String vid;
        public String name;

        /**
         * 定义一个属性 是否被选中，0---没选中； 1---选中
         */
        public int isSelected;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            OpenClassScreenBean that = (OpenClassScreenBean) o;

            // isSelected takes part in equality, so beans with the same vid and name but different
            // selection are unequal.
            if (isSelected != that.isSelected) return false;
            if (vid != null ? !vid.equals(that.vid) : that.vid != null) return false;
            return name != null ? name.equals(that.name) : that.name == null;

        }

        @Override
        public int hashCode() {
            // The hash mixes vid, name and isSelected with factor 31. With null vid and name and
            // isSelected 1, it gives 31*0+0 = 0, then 31*0+1 = 1, so toggling selection changes
            // the hash.
            int result = vid != null ? vid.hashCode() : 0;
            result = 31 * result + (name != null ? name.hashCode() : 0);
            result = 31 * result + isSelected;
            return result;
        }

    }

}
