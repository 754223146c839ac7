/*
 * Holds the read-aloud text as a list of strings, exposed only through a getter.
 */
package com.evderen.toutiao.result;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻语音朗读：正文按段切分后的文字
 */
public class NewsDetailSoundResult extends BaseResult implements Serializable {
    private List<String> datalist;

    public List<String> getDatalist() {
        return datalist;
    }
}
