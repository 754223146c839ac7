package com.evderen.toutiao.result;

import java.io.Serializable;

/**
 * 领取微信红包的结果，提示语在 msg 中
 */
public class PostWxResult extends BaseResult implements Serializable {
}
