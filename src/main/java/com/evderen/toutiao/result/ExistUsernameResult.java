package com.evderen.toutiao.result;

import java.io.Serializable;

/**
 * Response carrying one int field, data, with sample value 0.
 */
public class ExistUsernameResult extends BaseResult implements Serializable {

    /**
     * data : 0
     */

    public int data;
}
