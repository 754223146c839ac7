package com.evderen.toutiao.bridge.handler;

import com.evderen.toutiao.bean.ImageAlbumBean;

import java.util.List;

/**
 * 文章动作接口
 * 
 * 
 */
public interface ArticleActions {

	/**
	 * Actions the page's script bridge forwards to. The handlers call these only with a positive
	 * id, a non-empty URL or a non-empty list.
	 */
	void onBack();

	/** 刷新 */
	void onRefresh();

	/** 文章喜欢 */
	void onArticleFavorite(int artId);

	/** 文章收藏 */
	void onArticleCollect(int artId);

	/**
	 * 显示图片浏览器
	 * 
	 * @param index
	 *            当前显示的图片index
	 * @param pages
	 *            图片地址集合
	 */
	void showImages(int index, List<String> pages);

	/**
	 * 播放视频
	 * 
	 * @param url
	 */
	void playVideo(String url);

	/** 播放音频 */
	void playAudio(String url);

	/** 显示图集 */
	void showAlbum(List<ImageAlbumBean> albums);

	/** 删除评论 */
	void onCommentDelete(int commentId);

	/** 评论点赞,喜欢 */
	void onCommentLike(int commentId);
}
