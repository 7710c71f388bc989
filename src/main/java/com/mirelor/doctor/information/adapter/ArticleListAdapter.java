/*
 * Feeds a ListView with article rows, optionally preceded by one caller-supplied header view at
 * position 0. Header mode depends only on headerView being non-null. That makes getViewTypeCount
 * return 2, which makes getCount add one row, getItem and getView shift the list index down by
 * one, and getItemViewType mark position 0 as type 1. Each article row is built through a view
 * holder and shows an image, a title that may carry a coloured prefix for unread articles, and
 * read and save counts.
 */
package com.mirelor.doctor.information.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.RoundCornerImageView;
import com.mirelor.doctor.R;
import com.mirelor.doctor.information.bean.Article;
import com.mirelor.user.db.bean.User;

import java.util.List;

public class ArticleListAdapter extends BaseAdapter {

	private Context context;
	private List<Article> articles;
	private LayoutInflater inflater;
	private AppContext appContext;
	private View headerView;
	/**
	 * Defaults to true, so the three-argument constructor always enables the unread prefix; only
	 * the four-argument constructor can turn it off.
	 */
	private boolean showNewFlag = true;

	public ArticleListAdapter(Context context, List<Article> articles,
			View headerView) {
		this.headerView = headerView;
		this.articles = articles;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Throws ClassCastException unless the application object is an AppContext; this object
		// supplies the active user and the image client used in getView.
		appContext = (AppContext) context.getApplicationContext();
	}

	public ArticleListAdapter(Context context, List<Article> articles,
			View headerView, boolean showNewFlag) {
		this.headerView = headerView;
		this.articles = articles;
		this.context = context;
		this.showNewFlag = showNewFlag;
		inflater = LayoutInflater.from(context);
		appContext = (AppContext) context.getApplicationContext();
	}

	/**
	 * The prefix text comes from a resource while the coloured range is fixed at characters 0 to
	 * 5, so changing the resource's length changes which characters turn red; with a
	 * three-character prefix, the first two letters of the subject are coloured too.
	 */
	private SpannableString highlightNew(String subject) {
		String new_text = context.getResources().getString(R.string.treasure_new);
		String str = new_text + subject;
		SpannableString spanStr = new SpannableString(str);
		// colours the first five characters (the "new" prefix)
		spanStr.setSpan(
				new ForegroundColorSpan(context.getResources().getColor(R.color.red)), 
				0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return spanStr;
	}

	@Override
	public int getCount() {
		// Example: 10 articles with a header give 11 rows; without a header they give 10.
		return getViewTypeCount() > 1 ? articles.size() + 1 : articles.size();
	}

	@Override
	public Object getItem(int position) {
		// In header mode row 1 maps to articles.get(0), row 2 to articles.get(1), and so on.
		return getViewTypeCount() > 1 ? articles.get(position - 1)
				: articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 in header mode returns 1; every other row falls back to BaseAdapter's
		// default of 0, so the types used are 0 and 1, matching a type count of 2.
		return getViewTypeCount() > 1 ? ((position == 0) ? 1 : super
				.getItemViewType(position)) : super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return headerView != null ? 2 : super.getViewTypeCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Must equal the value getItemViewType returns for position 0 in header mode.
		final int HEADER = 1;
		if (this.getItemViewType(position) == HEADER) {
			// The same header view object is returned every time and convertView is ignored; the
			// list recycles views per type, so the header is never handed back for an article row.
			convertView = headerView;
		} else {
			ArticleViewHolder vh;
			if (convertView == null) {
				vh = new ArticleViewHolder();
				// Inflated without a parent, so the item root's layout params are not resolved
				// against the list.
				convertView = inflater.inflate(R.layout.doctor_article_list_item, null);
				vh.image = (RoundCornerImageView) convertView.findViewById(R.id.doc_article_list_image_item);
				vh.title = (TextView) convertView.findViewById(R.id.doc_article_list_item_title);
				vh.readCount = (TextView) convertView.findViewById(R.id.doc_article_list_item_read);
				vh.saveCount = (TextView) convertView.findViewById(R.id.doc_article_list_item_save);
				vh.saveIcon = (IconTextView) convertView.findViewById(R.id.doc_article_list_item_save_icon_id);
				// Storing the holder on the view lets a recycled row skip the findViewById
				// lookups.
				convertView.setTag(vh);
			} else {
				vh = (ArticleViewHolder) convertView.getTag();
			}
			
			int mPosition = position;
			// Position 0 has type 1 only when a header exists, so this tests header mode
			// regardless of the current position; e.g. position 3 with a header reads
			// articles.get(2).
			int viewType = getItemViewType(0);

			if (viewType == HEADER) {
				mPosition = position - 1; // 编码从0开始
			}
			
			Article article = articles.get(mPosition);
			// An empty path or the literal text "null" hides the image; visibility is set in both
			// branches because a recycled row keeps the previous row's state.
			if(TextUtils.isEmpty(article.getPic()) || (article.getPic() != null && "null".equals(article.getPic()))){
				vh.image.setVisibility(View.GONE);
			}else{
				vh.image.setVisibility(View.VISIBLE);
				NetClientProvider.getClient(appContext).loadImage(vh.image, article.getPic(),R.drawable.treasure_default,R.drawable.treasure_default);
			}
			
			User user = appContext.getActiveUser();
			//判断是否是已读文件，不是就显示new
			if(!showNewFlag){
				vh.title.setText(article.getSubject());
			}else{
				if(user != null && user.isActived()){
					// Read state is looked up by article id and user sn, so each user gets their
					// own unread prefixes.
					boolean isArticleRead = AppSettings.getInstance(context).getDocArticleIsRead(article.getId(),user.getSn());
					if(!isArticleRead){
						vh.title.setText(highlightNew(article.getSubject()));
					}else{
						vh.title.setText(article.getSubject());
					}
				}else{
					// Without an active user, titles never get the prefix.
					vh.title.setText(article.getSubject());
				}
			}
			
			// The counts are strings from the response, so setText takes them as text, not as
			// resource ids.
			vh.readCount.setText(article.getReadNum());
			vh.saveCount.setText(article.getSaveNum());
		}

		return convertView;
	}

	class ArticleViewHolder {
		RoundCornerImageView image;
		TextView title;
		TextView readCount;
		TextView saveCount;
		IconTextView saveIcon;
	}
}
