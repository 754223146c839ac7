package com.evderen.toutiao.result;

/**
 * Response carrying a single string token in a public field.
 */
public class IMTokenResult extends BaseResult {

    public String token;

}
