package com.evderen.toutiao.result;

import com.evderen.toutiao.bean.LaunchBean;

import java.io.Serializable;

/**
 * Serializable response whose list field holds a single LaunchBean, not a collection, read and
 * written through getList and setList.
 */
public class LaunchListResult extends BaseResult implements Serializable {

    private LaunchBean list;

    public LaunchBean getList() {
        return list;
    }

    public void setList(LaunchBean list) {
        this.list = list;
    }

}
