/*
 * Renders a news article natively as a list of mixed items. The page fills items with a
 * NewsDetailTitleBean, HtmlContent text or "img" pieces, section rows and Relationnews entries.
 * getItemViewType maps each item's class to one of five types, so the ListView only hands back a
 * convertView inflated for the same type, and getView binds by that type. Text pieces go through
 * Html.fromHtml and withLinks, so link taps reach linkClickListener instead of the default URL
 * action. Image and related rows get click and long-click handlers that report their index in
 * items.
 */
package com.evderen.toutiao.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderen.common.util.ImageLoader2;
import com.evderen.toutiao.R;
import com.evderen.toutiao.bean.HtmlContent;
import com.evderen.toutiao.bean.NewsDetailTitleBean;
import com.evderen.toutiao.bean.Relationnews;

import java.util.List;

/**
 * 新闻详情（原生列表）：标题行、正文的文字段和图片段、“相关新闻”分隔行、相关新闻行。
 * 点标题行的“听新闻”回调 headerClickListener；点图片或相关新闻回调 itemClickListener（位置为 items 中的位置）；
 * 点正文中的链接回调 linkClickListener
 */
public class NewsDetailAdapter extends BaseAdapter {

	/**
	 * Receives the tapped "listen" view of the title row.
	 */
	public interface HeaderClickListener {
		void onclick(View view);
	}

	public interface ItemClickListener {
		void onClick(View v, int position);
	}

	/**
	 * The result goes back to Android as the long-click result; true consumes the press.
	 */
	public interface ItemLongClickListener {
		boolean onLongClick(View v, int position);
	}

	public interface LinkClickListener {
		void onclick(String url);
	}

	/**
	 * ListView requires getItemViewType to return values from 0 to getViewTypeCount() - 1, so
	 * these constants must stay in that range.
	 */
	private static final int TYPE_TITLE = 0;
	private static final int TYPE_TEXT = 1;
	private static final int TYPE_IMAGE = 2;
	private static final int TYPE_SECTION = 3;
	private static final int TYPE_RELATED = 4;

	final Context context;
	/**
	 * The page must set this list before rows are shown; while it is null there are no rows. Any
	 * object whose class getItemViewType does not recognise is shown as a section row.
	 */
	public List<Object> items;
	public HeaderClickListener headerClickListener;
	public ItemClickListener itemClickListener;
	public ItemLongClickListener itemLongClickListener;
	public LinkClickListener linkClickListener;

	// newsId、cid 为打开的新闻和栏目，列表本身不用
	public NewsDetailAdapter(Context context, int newsId, int cid) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of TYPE_ constants. With fewer types, ListView could hand a row a
		// view of the wrong layout.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		Object item = items.get(position);
		if (item instanceof NewsDetailTitleBean) {
			return TYPE_TITLE;
		} else if (item instanceof HtmlContent) {
			// An HtmlContent counts as an image only when its type equals "img". Any other type,
			// including null, is shown as text.
			return "img".equals(((HtmlContent) item).getType()) ? TYPE_IMAGE : TYPE_TEXT;
		} else if (item instanceof Relationnews) {
			return TYPE_RELATED;
		}
		// Any unmatched object becomes a section row and is displayed through String.valueOf.
		return TYPE_SECTION;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (convertView == null) {
			// The layout is chosen only when there is no view to reuse. A reused view already has
			// the right layout because ListView recycles per view type.
			int layout = type == TYPE_TITLE ? R.layout.item_news_detail_title
					: type == TYPE_IMAGE ? R.layout.item_news_detail_image
					: type == TYPE_RELATED ? R.layout.item_news_detail_related
					: type == TYPE_SECTION ? R.layout.item_news_detail_section : R.layout.item_news_detail_text;
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		Object item = items.get(position);
		switch (type) {
		case TYPE_TITLE:
			NewsDetailTitleBean title = (NewsDetailTitleBean) item;
			((TextView) convertView.findViewById(R.id.tv_title)).setText(title.getTitle());
			((TextView) convertView.findViewById(R.id.tv_source)).setText(title.getSource());
			((TextView) convertView.findViewById(R.id.tv_time)).setText(title.getPublishtime());
			// Set again on each bind so the current headerClickListener is used. A null listener
			// makes the tap do nothing.
			convertView.findViewById(R.id.tv_listen).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (headerClickListener != null) {
						headerClickListener.onclick(v);
					}
				}
			});
			return convertView;
		case TYPE_TEXT:
			// The text and image layouts are cast directly, so each layout's root must be a
			// TextView or an ImageView.
			TextView text = (TextView) convertView;
			text.setText(withLinks(Html.fromHtml(((HtmlContent) item).getValue())));
			// Without LinkMovementMethod, the ClickableSpans placed by withLinks would not receive
			// taps.
			text.setMovementMethod(LinkMovementMethod.getInstance());
			return convertView;
		case TYPE_IMAGE:
			// For image pieces, getValue holds the image address that is passed to ImageLoader2.
			ImageLoader2.displayImage(((HtmlContent) item).getValue(), (ImageView) convertView);
			break;
		case TYPE_RELATED:
			Relationnews news = (Relationnews) item;
			((TextView) convertView.findViewById(R.id.tv_title)).setText(news.getTitle());
			((TextView) convertView.findViewById(R.id.tv_source)).setText(news.getSourcename());
			break;
		// Section rows return here without click handlers, as do the title and text rows above.
		default:
			((TextView) convertView).setText(String.valueOf(item));
			return convertView;
		}
		// 图片和相关新闻可点、可长按
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onClick(v, position);
				}
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// When no long-click listener is set, this returns false and the press is left
				// unhandled.
				return itemLongClickListener != null && itemLongClickListener.onLongClick(v, position);
			}
		});
		return convertView;
	}

	/** 把正文中的链接换成点击时回调 linkClickListener 的链接 */
	private CharSequence withLinks(Spanned html) {
		// Copied into a SpannableStringBuilder because its spans can be removed and replaced.
		SpannableStringBuilder text = new SpannableStringBuilder(html);
		// The span array is fetched before the loop, so changing spans inside it is fine. Each
		// URLSpan is swapped for a ClickableSpan over the same range, so a tap only hands
		// span.getURL() to linkClickListener and never runs the URLSpan's own action.
		for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
			int start = text.getSpanStart(span);
			int end = text.getSpanEnd(span);
			text.removeSpan(span);
			text.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					if (linkClickListener != null) {
						linkClickListener.onclick(span.getURL());
					}
				}
			}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return text;
	}
}
