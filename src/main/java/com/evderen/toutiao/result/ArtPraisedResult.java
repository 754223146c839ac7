package com.evderen.toutiao.result;

import java.io.Serializable;

/**
 * Response adding one int, isPraised, to the BaseResult fields.
 */
public class ArtPraisedResult extends BaseResult implements Serializable {


    /**
     * isPraised : 1
     */

    public int isPraised;
}
