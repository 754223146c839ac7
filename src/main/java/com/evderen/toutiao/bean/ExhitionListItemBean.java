/*
 * Serializable record for one exhibition in a list. It has the hot-list item's fields minus the
 * view count, plus an artist name and an isRecommandShow int. Access goes through plain getters
 * and setters that store values without checks.
 */
package com.evderen.toutiao.bean;

import java.io.Serializable;

public class ExhitionListItemBean implements Serializable {
  /**
   * No serialVersionUID is declared, so the default one derives from the fields. Changing any
   * field breaks reading older serialized copies.
   */
  private int ShowCode;//展览ID
  private String ShowTitle;//展览标题
  private String Province;//所在省
  private String City;//所在城市
  private String Address;//详细地址
  private String DateStr;//展览日期
  private String PanoramaLink;//全景展览链接
  /**
   * Documented as 0 or 1, yet setIsPanorama accepts any int.
   */
  private int IsPanorama;//是否有全景展览 0没有 1有
  private int IsWeiShow;//是否有微展览 0没有 1有
  /**
   * The hot-list item has no artist field.
   */
  private String ShowArtist;//展览艺术家
  private String WeiShowLink;//微展览链接
  private String Photo;//展览宣传图片
  private String Link;//展览链接
  /**
   * The only field with a lower-case first letter. Its values have no documented range, and
   * setIsRecommandShow stores any int.
   */
  private int isRecommandShow;
  public int getShowCode() {
    return ShowCode;
  }

  public void setShowCode(int showCode) {
    this.ShowCode = showCode;
  }

  public String getShowTitle() {
    return ShowTitle;
  }

  public void setShowTitle(String showTitle) {
    this.ShowTitle = showTitle;
  }

  public String getProvince() {
    return Province;
  }

  public void setProvince(String province) {
    this.Province = province;
  }

  public String getCity() {
    return City;
  }

  public void setCity(String city) {
    this.City = city;
  }

  public String getAddress() {
    return Address;
  }

  public void setAddress(String address) {
    this.Address = address;
  }

  public String getDateStr() {
    return DateStr;
  }

  public void setDateStr(String dateStr) {
    this.DateStr = dateStr;
  }

  public String getPanoramaLink() {
    return PanoramaLink;
  }

  public void setPanoramaLink(String panoramaLink) {
    this.PanoramaLink = panoramaLink;
  }

  public int getIsPanorama() {
    return IsPanorama;
  }

  public void setIsPanorama(int isPanorama) {
    this.IsPanorama = isPanorama;
  }

  public int getIsWeiShow() {
    return IsWeiShow;
  }

  public void setIsWeiShow(int isWeiShow) {
    this.IsWeiShow = isWeiShow;
  }

  public String getWeiShowLink() {
    return WeiShowLink;
  }

  public void setWeiShowLink(String weiShowLink) {
    this.WeiShowLink = weiShowLink;
  }

  public String getShowArtist() {
    return ShowArtist;
  }

  public void setShowArtist(String showArtist) {
    this.ShowArtist = showArtist;
  }

  public String getPhoto() {
    return Photo;
  }

  public void setPhoto(String photo) {
    this.Photo = photo;
  }

  public String getLink() {
    return Link;
  }

  public void setLink(String link) {
    this.Link = link;
  }

  public int getIsRecommandShow() {
    return isRecommandShow;
  }

  public void setIsRecommandShow(int isRecommandShow) {
    this.isRecommandShow = isRecommandShow;
  }
}
