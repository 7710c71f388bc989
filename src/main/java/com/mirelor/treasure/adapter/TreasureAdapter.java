/*
 * Feeds a list of knowledge articles built from TreasureBean objects, optionally preceded by a
 * caller-supplied header row and a cartoon banner row. getCount, getItem, getItemViewType and
 * getView share one position scheme: header first, then cartoon, then beans, and each offset is
 * removed before beans is indexed. Each content row uses one of two layouts, text-only or with a
 * cover image, chosen by whether the bean has a picture URL. A recycled view is reused only when
 * its tag holds the matching holder. Pages are appended with setTreasureContent and dropped with
 * clearOld, and tapping the cartoon parses the action string to open an article.
 */
package com.mirelor.treasure.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.mirelor.R;
import com.mirelor.common.net.ApiBase;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.RoundCornerImageView;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.main.navigation.AppRouteRegistry;
import com.mirelor.treasure.db.bean.TreasureBean;
import com.mirelor.treasure.db.bean.TreasureBeanPage;

import java.util.ArrayList;

/**
 * <p>知识列表Adapter</p>
 */
public class TreasureAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<TreasureBean> beans;
	/**
	 * When true, one extra cartoon row follows the optional header and comes before the first
	 * bean.
	 */
	private boolean hasCartoon = false;
	/**
	 * A non-null value makes getViewTypeCount return 2 and reserves row 0 for this view.
	 */
	private View headerView;
	/**
	 * Holds the cartoon image view that getView inflated most recently.
	 */
	private NetworkImageView cartoonImage;
	private String cartoonImageUrl;
	/**
	 * Expected in "NAME:value" form, for example "KLID:42". It is read only by ItemClickListener.
	 */
	private String action;

	/**
	 * <p>TreasureAdapter 构造函数</p>
	 * <p>参数列表: </p>
	 * <p>    context: 上下文对象</p>
	 * <p>    hasCartoon: 是否加载漫画头 true - 是，否 - false</p>
	 * <p>    headerView: 继承子父类，备用自己设计的头部view</p>
	 * <p>变量: </p>
	 * <p>    context: 上下文对象</p>
	 * <p>    beans: 知识内容JavaBeanList<TreasureBean></p>
	 * <p>    hasCartoon：是否加载漫画 true-是，false-否</p>
	 * <p>    headerView：自己设计的头部view</p>
	 * <p>    cartoonImage：查询到cartoonImageUrl 加载出来的view</p>
	 * <p>    cartoonImageUrl：漫画image的url</p>
	 * @param context
	 * @param hasCartoon
	 * @param headerView
	 */
	public TreasureAdapter(Context context, boolean hasCartoon, View headerView) {
		this.headerView = headerView;
		this.context = context;
		// The list comes from a fresh TreasureBeanPage. setTreasureContent later either replaces
		// it or appends to it.
		this.beans = new TreasureBeanPage().getBeanArrayList();
		this.hasCartoon = hasCartoon;
	}

	/**
	 * <p>发布新知识标题</p>
	 * <p/>
	 * <p>参数列表: </p>
	 * <p>    title: 知识标题</p>
	 *
	 * @return 新知识富文本标题
	 */
	private SpannableString newTitle(String title) {
		// The prefix string resource comes first and the title follows it.
		String newTitle = context.getResources().getString(R.string.treasure_new) + title;
		SpannableString spanString = new SpannableString(newTitle);
		// The red span always covers characters 0 to 4, because the end index 5 is exclusive,
		// whatever the prefix length is. The combined string must be at least five characters long
		// or setSpan throws.
		spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), 0, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return spanString;
	}

	/**
	 * <p>清空数据</p>
	 */
	public void clearOld() {
		// Empties the shared list in place, so a list previously obtained from getList is emptied
		// too.
		beans.clear();
	}

	/**
	 * <p>获取item个数</p>
	 * @return beans 个数
	 */
	@Override
	public int getCount() {
		// There are three cases. With a cartoon and a header, two rows are added, so 10 beans give
		// 12 rows. With neither, the count is the bean count. With exactly one of them, one row is
		// added.
		if (hasCartoon && getViewTypeCount() > 1)
			return beans == null ? 0 : beans.size() + 2;
		else if (!hasCartoon && getViewTypeCount() == 1)
			return beans == null ? 0 : beans.size();
		else
			return beans == null ? 0 : beans.size() + 1;
	}

	/**
	 * <p>获取当前position上的item</p>
	 *
	 * @param position
	 * @return TreasureBean
	 */
	@Override
	public Object getItem(int position) {
		// With a header and a cartoon, beans begin at position 2, so position 5 returns
		// beans.get(3).
		if (getViewTypeCount() > 1 && hasCartoon && position > 1) {
			return beans.get(position - 2);
		} else if (getViewTypeCount() <= 1 && !hasCartoon) {
			// Negative positions fall back to the first bean.
			if (position > -1)
				return beans.get(position);
			else
				return beans.get(0);
		} else {
			// When exactly one extra row exists, position 0 returns null and later positions are
			// shifted by one.
			return position == 0 ? null : beans.get(position - 1);
		}
	}

	/**
	 * <p>根据当前position获取item id</p>
	 *
	 * @param position
	 * @return position
	 */
	@Override
	public long getItemId(int position) {
		// The id is the raw list position, including any header and cartoon rows.
		return position;
	}

	/**
	 * <p>获取当前position的类型</p>
	 *
	 * @param position
	 * @return 1:headerView，否则为父类的类型
	 */
	@Override
	public int getItemViewType(int position) {
		// Only row 0 with a header gets type 1. Every content row and the cartoon row share the
		// base type, so the list can recycle text, image and cartoon views into one another.
		return getViewTypeCount() > 1 && position == 0 ? 1 : super.getItemViewType(position);
	}

	/**
	 * <p>获取内容数据</p>
	 *
	 * @return beans
	 */
	public ArrayList<TreasureBean> getList() {
		// Returns the live list, not a copy.
		return this.beans;
	}

	/**
	 * <p>根据当前position加载item view</p>
	 *
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return view
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The header row is returned as is, without recycling.
		int type = getItemViewType(position);
		if (type == 1)
			return headerView;

		// Checking row 0's type tells whether a header exists, and if so removes its offset.
		if (getItemViewType(0) == 1) {
			--position;
		}
		if (hasCartoon) {
			if (position == 0) {
				// The cartoon row is inflated fresh on every call and never reuses convertView.
				convertView = LayoutInflater.from(context).inflate(R.layout.treasure_cartoon_image_laypout, null);
				this.cartoonImage = (NetworkImageView) convertView.findViewById(R.id.treasure_cartoon_image);
				// A null tag makes both holder checks below reject this view if it is later
				// recycled into a content row, so a normal item layout is inflated in its place.
				convertView.setTag(null);
				NetClientProvider.getClient(context).loadImage(cartoonImage, this.cartoonImageUrl);
				cartoonImage.setOnClickListener(new ItemClickListener());
				return convertView;
			} else {
				// Removes the cartoon offset. For example, with a header and a cartoon, list
				// position 3 becomes 2 and then 1, which is beans.get(1).
				--position;
			}
		}

		TreasureBean bean = beans.get(position);

		String imageUrl = bean.getPic();
		// An empty picture URL, or the literal text "null", selects the text-only layout.
		if (StringUtils.isEmpty(imageUrl) || imageUrl.equals("null")) {
			//无图片
			TextItemHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.treasure_knowledge_list_item_layout, null);
				holder = new TextItemHolder();
				holder.newTag = (TextView) convertView.findViewById(R.id.treasure_list_item_new);
				holder.title = (TextView) convertView.findViewById(R.id.treasure_list_item_title);
				holder.time = (TextView) convertView.findViewById(R.id.treasure_list_item_time);
				holder.readCount = (TextView) convertView.findViewById(R.id.treasure_list_item_read_count);
				holder.favoritesCount = (TextView) convertView.findViewById(R.id.treasure_list_item_favorites_count);
				holder.favoritesIcon = (IconTextView) convertView.findViewById(R.id.treasure_list_item_favorites);
				convertView.setTag(holder);
			} else {
				Object tag = convertView.getTag();
				// A recycled view is kept only when its tag is a TextItemHolder. A null tag, as
				// the cartoon row has, or an ImageItemHolder tag forces a new text layout.
				if (tag != null && !(tag instanceof ImageItemHolder)) {
					holder = (TextItemHolder) tag;
				} else {
					convertView = LayoutInflater.from(context).inflate(R.layout.treasure_knowledge_list_item_layout, null);
					holder = new TextItemHolder();
					holder.newTag = (TextView) convertView.findViewById(R.id.treasure_list_item_new);
					holder.title = (TextView) convertView.findViewById(R.id.treasure_list_item_title);
					holder.time = (TextView) convertView.findViewById(R.id.treasure_list_item_time);
					holder.readCount = (TextView) convertView.findViewById(R.id.treasure_list_item_read_count);
					holder.favoritesCount = (TextView) convertView.findViewById(R.id.treasure_list_item_favorites_count);
					holder.favoritesIcon = (IconTextView) convertView.findViewById(R.id.treasure_list_item_favorites);
					convertView.setTag(holder);
				}
			}

			//是否已读
			boolean isRead = bean.isRead();

			// In the text layout, unread state is shown by a separate "new" label rather than in
			// the title.
			if (isRead) {
				holder.newTag.setVisibility(View.GONE);
			} else {
				holder.newTag.setVisibility(View.VISIBLE);
			}

			//标题
			String title = bean.getSubject();
			// An empty or null subject skips setText, leaving whatever the view already showed.
			if (!StringUtils.isEmpty(title)) {
				holder.title.setText(title);
			}
			//时间
			long time = bean.getDate();
			String friendlyTime = StringUtils.friendlyTime(context, time);
			holder.time.setText(friendlyTime);
			//阅读数
			int read = bean.getRead();
			// String.valueOf of an int is never empty, so the read count is always written. The
			// same holds for the favourites count below.
			if (!StringUtils.isEmpty(String.valueOf(read))) {
				holder.readCount.setText(String.valueOf(read));
			}
			//收藏数
			int favorites = bean.getSave();
			if (!StringUtils.isEmpty(String.valueOf(favorites))) {
				holder.favoritesCount.setText(String.valueOf(favorites));
			}
			// Saved articles get the data_low colour on the favourites icon, and all others get
			// RGB_929292.
			if (bean.isSave()) {
				holder.favoritesIcon.setTextColor(context.getResources().getColor(R.color.data_low));
			} else {
				holder.favoritesIcon.setTextColor(context.getResources().getColor(R.color.RGB_929292));
			}
		} else {
			//有图片
			ImageItemHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.treasure_item_with_image_layout, null);
				holder = new ImageItemHolder();
				holder.image = (RoundCornerImageView) convertView.findViewById(R.id.treasure_image_item_image_id);
				holder.title = (TextView) convertView.findViewById(R.id.treasure_image_item_title_id);
				holder.time = (TextView) convertView.findViewById(R.id.treasure_image_item_time_id);
				holder.readView = (TextView) convertView.findViewById(R.id.treasure_image_item_read_id);
				holder.favoritesView = (TextView) convertView.findViewById(R.id.treasure_image_item_favorites_id);
				holder.favoritesIcon = (IconTextView) convertView.findViewById(R.id.treasure_image_item_favorites_icon_id);
				convertView.setTag(holder);
			} else {
				Object tag = convertView.getTag();
				// A recycled view is kept only when its tag is an ImageItemHolder. Otherwise the
				// image layout is inflated anew.
				if (tag != null && !(tag instanceof TextItemHolder)) {
					holder = (ImageItemHolder) tag;
				} else {
					convertView = LayoutInflater.from(context).inflate(R.layout.treasure_item_with_image_layout, null);
					holder = new ImageItemHolder();
					holder.image = (RoundCornerImageView) convertView.findViewById(R.id.treasure_image_item_image_id);
					holder.title = (TextView) convertView.findViewById(R.id.treasure_image_item_title_id);
					holder.time = (TextView) convertView.findViewById(R.id.treasure_image_item_time_id);
					holder.readView = (TextView) convertView.findViewById(R.id.treasure_image_item_read_id);
					holder.favoritesView = (TextView) convertView.findViewById(R.id.treasure_image_item_favorites_id);
					holder.favoritesIcon = (IconTextView) convertView.findViewById(R.id.treasure_image_item_favorites_icon_id);
					convertView.setTag(holder);
				}
			}

			//是否已读
			boolean isRead = bean.isRead();
			//标题
			String title = bean.getSubject();
			if (!StringUtils.isEmpty(title)) {
				// In the image layout, unread state is shown by prefixing the title with the red
				// marker from newTitle.
				if (isRead) {
					holder.title.setText(title);
				} else {
					holder.title.setText(newTitle(title));
				}
			}
			// The same default drawable is passed for both drawable arguments while the cover
			// image loads.
			NetClientProvider.getClient(context).loadImage(holder.image, imageUrl, R.drawable.treasure_default, R.drawable.treasure_default);
			//时间
			long time = bean.getDate();
			String friendlyTime = StringUtils.friendlyTime(context, time);
			holder.time.setText(friendlyTime);
			//阅读数
			int read = bean.getRead();
			if (!StringUtils.isEmpty(String.valueOf(read))) {
				holder.readView.setText(String.valueOf(read));
			}
			//收藏数
			int favorites = bean.getSave();
			if (!StringUtils.isEmpty(String.valueOf(favorites))) {
				holder.favoritesView.setText(String.valueOf(favorites));
			}
			if (bean.isSave()) {
				holder.favoritesIcon.setTextColor(context.getResources().getColor(R.color.data_low));
			} else {
				holder.favoritesIcon.setTextColor(context.getResources().getColor(R.color.RGB_929292));
			}
		}
		return convertView;
	}

	/**
	 * <p>获取view类型的个数</p>
	 *
	 * @return 2or1 视有无头部view而定
	 */
	@Override
	public int getViewTypeCount() {
		// BaseAdapter's default is one view type, so this returns 2 only when a header view was
		// given.
		return headerView != null ? 2 : super.getViewTypeCount();
	}

	/**
	 * <p>加载有图片时每条item的控件</p>
	 */
	private class ImageItemHolder {
		private RoundCornerImageView image;    //封面图片
		private TextView title;                //标题
		private TextView time;                //发布时间
		private TextView readView;            //阅读数
		private TextView favoritesView;    //收藏数
		private IconTextView favoritesIcon;        //收藏icon
	}

	/**
	 * <p>加载无图片时每条item的控件</p>
	 */
	private class TextItemHolder {
		private TextView title;                //文本标题
		private TextView newTag;            //文本“新”标签
		private TextView time;                //文本item时间
		private TextView readCount;        //文本item阅读数
		private TextView favoritesCount;    //文本item收藏数
		private IconTextView favoritesIcon; //文本item收藏icon
	}

	/**
	 * <p>设置当前知识内容 appendTo: beans</p>
	 *
	 * @param beanPage 当前页知识内容
	 */
	public void setTreasureContent(TreasureBeanPage beanPage) {
		// An empty list is replaced by the page's own list, which the adapter then holds and
		// changes in place. Later pages are appended after it.
		if (beans.size() == 0) {
			this.beans = beanPage.getBeanArrayList();
		} else {
			beans.addAll(beans.size(), beanPage.getBeanArrayList());
		}
		// Makes the list call getCount and getView again with the new contents.
		this.notifyDataSetChanged();
	}

	/**
	 * <p>item 中图片的点击事件监听</p>
	 */
	private class ItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Nothing happens when action is null or exactly "Null".
			if (action != null && !"Null".equals(action)) {
				// Splits at the first colon, so action must contain one. "KLID:42" gives the name
				// "KLID" and the value "42".
				String actionName = action.substring(0, action.indexOf(":"));
				String actionValue = action.substring(action.indexOf(":") + 1);
				Bundle data = new Bundle();
				if (actionName.equals("URL")) {
					data.putString("URL", actionValue);

				} else if (actionName.equals("KLID")) {
					// Only beans already loaded are searched, and the first bean whose id matches
					// is used.
					for (TreasureBean bean : beans) {
						String id = bean.getId();
						if (id.equals(actionValue)) {
							data.putString("from", "cartoon");
							data.putParcelable("bean", bean);
							// The article URL is built from WEB_HOST with the bean id placed into
							// the aid parameter.
							data.putString("url", String.format(ApiBase.WEB_HOST + "article.php?mod=show&aid=%1$s&app=1", bean.getId()));
							// Route 12004 receives the bundle with from set to "cartoon", the bean
							// itself and the built url.
							AppRouteRegistry.getInstance(context).showActivity(12004, data);
							break;
						}
					}
				}
			}
		}

	}
}
