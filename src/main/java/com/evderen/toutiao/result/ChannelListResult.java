package com.evderen.toutiao.result;

import com.evderen.toutiao.bean.ChannelListItemBean;

import java.util.List;

/**
 * Response with two channel lists, showlist and noshowlist, each kept by reference through plain
 * getters and setters and null until set.
 */
public class ChannelListResult extends BaseResult {

    private List<ChannelListItemBean> showlist;

    private List<ChannelListItemBean> noshowlist;

    public List<ChannelListItemBean> getShowlist() {
        return showlist;
    }

    public void setShowlist(List<ChannelListItemBean> showlist) {
        this.showlist = showlist;
    }

    public List<ChannelListItemBean> getNoshowlist() {
        return noshowlist;
    }

    public void setNoshowlist(List<ChannelListItemBean> noshowlist) {
        this.noshowlist = noshowlist;
    }

}
