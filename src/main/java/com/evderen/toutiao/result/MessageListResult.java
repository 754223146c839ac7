package com.evderen.toutiao.result;

import com.evderen.toutiao.bean.PushMsgListItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable page of PushMsgListItemBean entries in datalist plus a morePage flag, with plain
 * getters and setters that keep the list reference as given.
 */
public class MessageListResult extends BaseResult implements Serializable {

    /**
     * morePage : 0
     */

    private int morePage;
    private List<PushMsgListItemBean> datalist;

    public int getMorePage() {
        return morePage;
    }

    public void setMorePage(int morePage) {
        this.morePage = morePage;
    }

    public List<PushMsgListItemBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<PushMsgListItemBean> datalist) {
        this.datalist = datalist;
    }

}
