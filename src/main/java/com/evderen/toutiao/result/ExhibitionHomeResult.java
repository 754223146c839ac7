package com.evderen.toutiao.result;

import com.evderen.toutiao.bean.ExhibitionFocusListItemBean;
import com.evderen.toutiao.bean.ExhibitionHotListItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable response for the exhibition home page, holding a morePage flag, a focusList of
 * ExhibitionFocusListItemBean and a hotList of ExhibitionHotListItemBean. focusList is declared as
 * ArrayList, so its setter accepts only an ArrayList, while hotList takes any List. All accessors
 * store and return the given references without copying, and each list stays null until set.
 */
public class ExhibitionHomeResult extends BaseResult implements Serializable {

    private int morePage;

    /**
     * thumb, title, viewurl
     */

    private ArrayList<ExhibitionFocusListItemBean> focusList;


    /**
     * vid : 622766
     * title : 八万年以来的生存欲望ar
     * addtDate : 2015-08-05
     * organ : 广东美术馆
     * address : 广州区美术馆
     * isnew : 0
     */

    private List<ExhibitionHotListItemBean> hotList;

    public ArrayList<ExhibitionFocusListItemBean> getFocusList() {
        return focusList;
    }

    public void setFocusList(ArrayList<ExhibitionFocusListItemBean> focusList) {
        this.focusList = focusList;
    }

    public int getMorePage() {
        return morePage;
    }

    public void setMorePage(int morePage) {
        this.morePage = morePage;
    }

    public List<ExhibitionHotListItemBean> getHotList() {
        return hotList;
    }

    public void setHotList(List<ExhibitionHotListItemBean> hotList) {
        this.hotList = hotList;
    }

}
