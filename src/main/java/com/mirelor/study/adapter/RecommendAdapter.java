/*
 * Lists RecommandBean articles, optionally preceded by a fixed header view at row 0 and, when
 * showHeader is set, a cartoon image row after it. getCount, getItem and getView each shift
 * positions by the number of these extra rows, so all three must agree when either option changes.
 * Articles render in a small or big layout chosen by their type, with a read count, a source line,
 * a bottom line under all but the last article and a recommend label for recent unread ones. The
 * setList overloads replace or append data and notify the list when they take data.
 */
package com.mirelor.study.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.mirelor.R;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.views.RoundImage.RoundedImageView;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.study.bean.RecommandBean;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseAdapter {
    private ArrayList<RecommandBean> list;
    private Context context;
    /**
     * When non-null it becomes row 0 and raises the view type count to 2.
     */
    private View headerView;
    /**
     * When true, a cartoon image row follows any header view.
     */
    private boolean showHeader = false;

    public RecommendAdapter(Context context, boolean showHeader,
                            View headerView) {
        super();
        this.headerView = headerView;
        this.context = context;
        list = new ArrayList<RecommandBean>();
        this.showHeader = showHeader;
    }

    /**
     * Clears the list without notifying; the display changes on the next setList or
     * notifyDataSetChanged call.
     */
    public void clearOld() {
        list.clear();
    }

    @Override
    public int getCount() {
        int count = 0;
        // Extra rows add to the article count: with 5 articles, a header view plus showHeader
        // gives 7, neither gives 5, and exactly one of them gives 6.
        if (showHeader && getViewTypeCount() > 1) {
            if (list != null) {
                count = list.size() + 2;
            }
        } else if (!showHeader && getViewTypeCount() == 1) {
            if (list != null) {
                count = list.size();
            }
        } else {
            if (list != null) {
                count = list.size() + 1;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list; rows before the first article map to article 0.
        if (list == null || list.isEmpty()) {
            return null;
        }
        Object obj = null;
        // Both extra rows present: position p > 1 maps to article p - 2.
        if (getViewTypeCount() > 1 && showHeader) {
            if (position > 1) {
                obj = list.get(position - 2);
            } else {
                obj = list.get(0);
            }
        } else if (getViewTypeCount() <= 1 && !showHeader) {
            if (position > -1) {
                obj = list.get(position);
            } else {
                obj = list.get(0);
            }
        } else {
            // One extra row: position p > 1 maps to article p - 1, and position 1 is article 0
            // anyway.
            if (position > 1) {
                obj = list.get(position - 1);
            } else {
                obj = list.get(0);
            }
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only row 0, and only with a header view, is type 1; every other row gets BaseAdapter's
        // default type.
        if (getViewTypeCount() > 1 && position == 0)
            return 1;
        return super.getItemViewType(position);
    }

    public ArrayList<RecommandBean> getList() {
        return list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The same header view instance is returned for row 0 on every call.
        if (getItemViewType(position) == 1) {
            return headerView;
        } else {
            // With a header view, items start at row 1.
            if (getItemViewType(0) == 1) {
                position--;
            }
            if (showHeader) {
                // With showHeader set, the first row after any header view becomes the cartoon
                // image row, and later rows shift back past both.
                if (position == 0) {
                    // The cartoon row is inflated fresh each time; its tag is cleared so that, if
                    // the list later offers this view for an article row, the holder checks below
                    // reject it.
                    convertView = LayoutInflater.from(context).inflate(R.layout.treasure_cartoon_image_laypout, null);
                    NetworkImageView picture = (NetworkImageView) convertView.findViewById(R.id.treasure_cartoon_image);
                    convertView.setTag(null);
                    // The picture gets a listener that does nothing, which makes it clickable.
                    picture.setOnClickListener(new NoOpClickListener());
                    return convertView;
                } else {
                    position--;
                }
            }
        }
        // position is now an index into list after removing the header and cartoon rows.
        RecommandBean bean = list.get(position);
        if (bean.getType() == 0) {
            SmallItemViewHolder holder;
            // Small and big items share one view type. A convertView built for the other holder is
            // therefore re-inflated instead of cast, as is one with no holder.
            if (convertView == null || !(convertView.getTag() instanceof SmallItemViewHolder)) {
                convertView = LayoutInflater.from(context).inflate(R.layout.study_indicator_guide_small_item, null);
                holder = new SmallItemViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.scanNum = (TextView) convertView.findViewById(R.id.tv_scan_num);
                holder.source = (TextView) convertView.findViewById(R.id.tv_source);
                holder.picture = (RoundedImageView) convertView.findViewById(R.id.iv_pic);
                holder.bottomLine = (ImageView) convertView.findViewById(R.id.v_bottom_line);
                holder.recommend = (TextView) convertView.findViewById(R.id.tv_recommand);
                convertView.setTag(holder);
            } else {
                holder = (SmallItemViewHolder) convertView.getTag();
            }
            // An empty pic hides the picture; otherwise it loads with treasure_default passed for
            // both drawable arguments.
            if (TextUtils.isEmpty(bean.getPic())) {
                holder.picture.setVisibility(View.GONE);
            } else {
                holder.picture.setVisibility(View.VISIBLE);
                NetClientProvider.getClient(context).loadImage(holder.picture, bean.getPic(), R.drawable.treasure_default, R.drawable.treasure_default);
            }
            holder.scanNum.setText(String.valueOf(bean.getRead()));
            // When StringUtils.isNull holds for the source, the unknown-source text is put into
            // the same format string.
            if (!StringUtils.isNull(bean.getSource())) {
                holder.source.setText(context.getString(R.string.source, bean.getSource()));

            } else {
                holder.source.setText(context.getString(R.string.source, "未知来源"));
            }
            // The bottom line is hidden only under the last article, comparing the index already
            // shifted past the extra rows.
            if (position == (list.size() - 1)) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
            //是否已经阅读
            if (bean.isRead()) {
                holder.recommend.setVisibility(View.GONE);
                holder.title.setText(bean.getSubject());
            } else {
                // An unread item is marked new when it was published after setup time minus 72
                // hours (72*60*60*1000 = 259,200,000 ms). The ten leading spaces leave room for
                // the recommend label. If the date fails to parse, the exception is logged and
                // the item is shown without the label.
                try {
                    //三天之前发布的文章，都是已阅读了
                    if (AppSettings.getInstance(context).getSetupTime() - 72 * 60 * 60 * 1000l < DateUtils.getDateFromyyyyMMddHHmmss(bean.getDate())
                            .getTime()) {
                        holder.recommend.setVisibility(View.VISIBLE);
                        holder.title.setText("          " + bean.getSubject());
                    } else {
                        holder.recommend.setVisibility(View.GONE);
                        holder.title.setText(bean.getSubject());
                    }
                } catch (ParseException e) {
                    Logger.printThrowable(e);
                    holder.recommend.setVisibility(View.GONE);
                    holder.title.setText(bean.getSubject());
                }
            }
        } else {
            BigItemViewHolder holder;
            // Same rule as the small layout: a view without a big holder forces a fresh big inflation.
            if (convertView == null || !(convertView.getTag() instanceof BigItemViewHolder)) {
                convertView = LayoutInflater.from(context).inflate(R.layout.study_indicator_guide_big_item, null);
                holder = new BigItemViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.scanNum = (TextView) convertView.findViewById(R.id.tv_scan_num);
                holder.source = (TextView) convertView.findViewById(R.id.tv_source);
                holder.picture = (RoundedImageView) convertView.findViewById(R.id.iv_pic);
                holder.bottomLine = (ImageView) convertView.findViewById(R.id.v_bottom_line);
                holder.recommend = (TextView) convertView.findViewById(R.id.tv_recommand);
                convertView.setTag(holder);
            } else {
                holder = (BigItemViewHolder) convertView.getTag();
            }
            // The big layout binds the same fields in the same way, except that the source test
            // uses TextUtils.isEmpty.
            if (TextUtils.isEmpty(bean.getPic())) {
                holder.picture.setVisibility(View.GONE);
            } else {
                holder.picture.setVisibility(View.VISIBLE);
                NetClientProvider.getClient(context).loadImage(holder.picture, bean.getPic(), R.drawable.treasure_default, R.drawable.treasure_default);
            }
            holder.scanNum.setText(String.valueOf(bean.getRead()));
            if (!TextUtils.isEmpty(bean.getSource())) {
                holder.source.setText(context.getString(R.string.source, bean.getSource()));
            } else {
                holder.source.setText(context.getString(R.string.source, "未知来源"));
            }
            if (position == (list.size() - 1)) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
            //是否已经阅读
            if (bean.isRead()) {
                holder.recommend.setVisibility(View.GONE);
                holder.title.setText(bean.getSubject());
            } else {
                // Same recent-unread rule and parse fallback as the small layout.
                try {
                    //三天之前发布的文章，都是已阅读了
                    if (AppSettings.getInstance(context).getSetupTime() - 72 * 60 * 60 * 1000l < DateUtils.getDateFromyyyyMMddHHmmss(bean.getDate())
                            .getTime()) {
                        holder.recommend.setVisibility(View.VISIBLE);
                        holder.title.setText("          " + bean.getSubject());
                    } else {
                        holder.recommend.setVisibility(View.GONE);
                        holder.title.setText(bean.getSubject());
                    }
                } catch (ParseException e) {
                    Logger.printThrowable(e);
                    holder.recommend.setVisibility(View.GONE);
                    holder.title.setText(bean.getSubject());
                }
            }
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter reports one view type, so this returns 2 only with a header view; getCount,
        // getItem and getItemViewType all branch on this value.
        return headerView != null ? 2 : super.getViewTypeCount();
    }

    public void setList(String json, boolean isAppend) {
        // Without append the list is cleared first; the parsed items are then added at the end and
        // the list is notified even when nothing was parsed.
        if (!isAppend) {
            list.clear();
        }
        list.addAll(list.size(), RecommandBean.fromJSONArray(json));
        notifyDataSetChanged();
    }

    public void setList(ArrayList<RecommandBean> list) {
        // Null or empty input is ignored, so this overload cannot empty the adapter. A non-empty
        // list is kept by reference, so later appends through the other overloads also change the
        // caller's list.
        if (list != null && list.size() != 0) {
            this.list = list;
            notifyDataSetChanged();
        }

    }

    public void setList(List<RecommandBean> datas, boolean isAppend) {
        // Null datas is ignored; otherwise the items are copied into the adapter's current list,
        // either replacing or following what is there.
        if (datas != null) {
            if (!isAppend) {
                this.list.clear();
            }
            this.list.addAll(this.list.size(), datas);
            notifyDataSetChanged();
        }

    }

    private static class NoOpClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

        }
    }

    /**
     * The small and big holders have the same fields but are separate types, so instanceof can
     * tell which layout a recycled view holds.
     */
    private static class SmallItemViewHolder {
        private TextView title;
        private TextView scanNum;
        private TextView source;
        private RoundedImageView picture;
        private ImageView bottomLine;
        private TextView recommend;
    }

    private static class BigItemViewHolder {
        private TextView title;
        private TextView scanNum;
        private TextView source;
        private RoundedImageView picture;
        private ImageView bottomLine;
        private TextView recommend;
    }

}
