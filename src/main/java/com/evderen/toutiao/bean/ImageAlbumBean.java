/*
 * Serializable entry for one album picture. ImageAlbumHandler fills only albumId, albumName,
 * picurl and desc.
 */
package com.evderen.toutiao.bean;

import java.io.Serializable;

public class ImageAlbumBean implements Serializable {

    public int albumId;
    public String albumName;
    public String desc;
    public int height;
    public int picid;
    public String picurl;
    public int width;

}
