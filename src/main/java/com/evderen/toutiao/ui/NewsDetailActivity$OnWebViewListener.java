/*
 * Declares the callbacks that page JavaScript calls to open an image, video, audio clip, link or
 * ad page, or to trigger getHongbao.
 */
package com.evderen.toutiao.ui;

public interface NewsDetailActivity$OnWebViewListener {

	public void seePic(String url);

	public void seeVideo(String url2);

	public void getHongbao();

	public void seeAHref(int oflag, int indexAHref_local, String url);

	public void seeAd(String url, int isfinish, String title, String hideTitle);

	public void seeAudio(String url, int duration);

}
