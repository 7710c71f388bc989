/*
 * Fills one list row per report picture. The upload date is stored as seconds and is turned into a
 * yyyy-MM-dd text. The picture is loaded through the shared network client, from its server path
 * or, while it has none, from the local file.
 */
package com.mirelor.user.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.mirelor.R;
import com.mirelor.common.adapter.BaseListAdapter;
import com.mirelor.common.adapter.ViewHolder;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.user.db.bean.PicBeanInfo;

import java.util.List;

/**
 * Rows of the physical report page: the report photo (from the server once uploaded) and the
 * upload date (stored in seconds).
 */
public class PhysicalReportAdapter extends BaseListAdapter<PicBeanInfo> {

    public PhysicalReportAdapter(Context context, List<PicBeanInfo> reports, int listItemId) {
        super(context, reports, listItemId);
    }

    @Override
    protected void convert(ViewHolder helper, PicBeanInfo item, int position) {
        String date = item.getDate();
        if (!StringUtils.isEmpty(date)) {
            try {
                // Seconds times 1000 give the milliseconds the formatter takes, so "90" becomes
                // 90000. Long.parseLong keeps the product in long arithmetic.
                helper.setText(R.id.upload_date, DateUtils.formatDate(Long.parseLong(date) * 1000L, "yyyy-MM-dd"));
            } catch (NumberFormatException e) {
                // A date text that is not a whole number is shown unchanged rather than dropped.
                helper.setText(R.id.upload_date, date);
            }
        } else {
            helper.setText(R.id.upload_date, "");
        }
        ImageView image = helper.getView(R.id.report_image);
        String url = !StringUtils.isEmpty(item.getNetworkPath()) ? item.getNetworkPath() : "file://" + item.getLocalPath();
        NetClientProvider.getClient(mContext).loadImage(image, url, R.drawable.treasure_default, R.drawable.treasure_default);
    }
}
