package com.evderen.toutiao.bean;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Keeps an ImageView and a TextView called url together so a caller can hold both view references
 * in one object.
 */
public class LinkHolder {
	private ImageView imageView;
	private TextView url;
	public ImageView getImageView() {
		return imageView;
	}
	public TextView getUrl() {
		return url;
	}
	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}
	public void setUrl(TextView url) {
		this.url = url;
	}
	
}
