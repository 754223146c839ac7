package com.evderen.toutiao.result;

import com.evderen.toutiao.bean.ExhitionListItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable page of ExhitionListItemBean entries with a morePage flag, read and written through
 * plain accessors that store and return the list reference as given.
 */
public class ExhibitionListResult extends BaseResult implements Serializable {

    /**
     * morePage : 0
     */

    private int morePage;
    private List<ExhitionListItemBean> list;

    public int getMorePage() {
        return morePage;
    }

    public void setMorePage(int morePage) {
        this.morePage = morePage;
    }

    public List<ExhitionListItemBean> getList() {
        return list;
    }

    public void setList(List<ExhitionListItemBean> list) {
        this.list = list;
    }

}
