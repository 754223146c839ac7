/*
 * Contract for items shown in a scrolling banner: a picture URL and a title.
 */
package com.evderen.toutiao.bean;

public interface BaseScrollBean {
  public String getScrollBannerPicUrl();

  public String getScrollBannerTitle();
}
