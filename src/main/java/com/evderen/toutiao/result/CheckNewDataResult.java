package com.evderen.toutiao.result;

/**
 * Response holding one count, pushMsgNewDataNum, as a plain int with a getter and setter.
 */
public class CheckNewDataResult extends BaseResult {


    /**
     * pushMsgNewDataNum : 0
     */

    private int pushMsgNewDataNum;

    public int getPushMsgNewDataNum() {
        return pushMsgNewDataNum;
    }

    public void setPushMsgNewDataNum(int pushMsgNewDataNum) {
        this.pushMsgNewDataNum = pushMsgNewDataNum;
    }
}
