/*
 * Serializable exhibition focus-image item that also feeds a scrolling banner through
 * BaseScrollBean by mapping its picture and title fields to the banner getters.
 */
package com.evderen.toutiao.bean;

import java.io.Serializable;

//展览焦点图内容
public class ExhibitionFocusListItemBean implements BaseScrollBean, Serializable {
  /**
   * A fixed serialVersionUID keeps the stream version stable instead of deriving it from the class
   * shape.
   */
  private static final long serialVersionUID = 1L;

  private String Gallary;//标题
  private String PicLink;//图片
  private String G_Link;//连接
  
  public String getGallary() {
    return Gallary;
  }

  public void setGallary(String gallary) {
    this.Gallary = gallary;
  }

  public String getPicLink() {
    return PicLink;
  }

  public void setPicLink(String picLink) {
    this.PicLink = picLink;
  }

  public String getG_Link() {
    return G_Link;
  }

  public void setG_Link(String g_Link) {
    this.G_Link = g_Link;
  }
  
  /**
   * Banner picture is PicLink; G_Link plays no part in the banner.
   */
  @Override
  public String getScrollBannerPicUrl() {
    return PicLink;
  }
  /**
   * Banner title is Gallary.
   */
  @Override
  public String getScrollBannerTitle() {
    return Gallary;
  }
}
