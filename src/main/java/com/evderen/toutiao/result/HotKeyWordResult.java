/*
 * Response holding two string lists of hot search keywords: hotArtist and hotOrgan.
 */
package com.evderen.toutiao.result;

import java.util.List;

/**
 * 热门搜索关键字Result
 *
 */
public class HotKeyWordResult extends BaseResult {

    public List<String> hotArtist;
    public List<String> hotOrgan;

}
