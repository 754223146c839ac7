package com.evderen.toutiao.result;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable set of filter options for exhibitions, in four public lists: cities, show models,
 * show types and organizer types. Each entry is a static nested class holding only an int id and a
 * String name. Its toString prints the class name with both values, so the sample city with id 1
 * and name 广州 prints as CityListEntity{id=1, name='广州'}, and a null name prints as name='null'.
 * The four entry classes are distinct types of identical shape, so one list's entries cannot be
 * put into another.
 */
public class ExhibitionScreenResult extends BaseResult implements Serializable {


    public List<CityListEntity> cityList;

    public List<ShowModelEntity> showModel;

    public List<ShowTypeListEntity> showTypeList;

    public List<OrganTypeListEntity> organTypeList;


    public static class CityListEntity implements Serializable {
        /**
         * id : 1
         * name : 广州
         */
        public int id;
        public String name;

        @Override
        public String toString() {
            return "CityListEntity{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    public static class ShowModelEntity implements Serializable {
        /**
         * id : 1
         * name : 个展
         */
        public int id;
        public String name;

        @Override
        public String toString() {
            return "ShowModelEntity{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    public static class ShowTypeListEntity implements Serializable {
        /**
         * id : 1
         * name : 绘画展览
         */
        public int id;
        public String name;

        @Override
        public String toString() {
            return "ShowTypeListEntity{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    public static class OrganTypeListEntity implements Serializable {
        /**
         * id : 1
         * name : 国内美术馆
         */
        public int id;
        public String name;

        @Override
        public String toString() {
            return "OrganTypeListEntity{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}
