/*
 * Popup that shows one trend point as a coloured drop with the formatted value and time label,
 * placed over an anchor view at given coordinates. A tap on the drop goes through
 * PopupClickListener to the listener registered here, and then the popup closes.
 */
package com.mirelor.data.trend.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mirelor.R;
import com.mirelor.common.ui.views.WaterDrop;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.trend.DataTrendPoint;

public class TrendPopupWindow extends PopupWindow {

    private WaterDrop waterDrop;
    private Context context;

    public interface OnPopupViewClickListener {
        void onPopupViewClick(View view, Object obj);
    }

    /**
     * Package-private so PopupClickListener can read it at click time. While it is null, a tap
     * only dismisses the popup.
     */
    OnPopupViewClickListener listener;

    public TrendPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.data_trend_popup_view, null),
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        // A non-null background together with setOutsideTouchable lets outside touches dismiss the
        // popup on platform versions that need one.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.Animation_Translucent);
        // The drop view is looked up once and reused, with new content written into it on each
        // show call.
        waterDrop = (WaterDrop)getContentView().findViewById(R.id.data_trend_popup_water_drop);
        waterDrop.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
    }

    public void setOnPopupViewClickListener(OnPopupViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when point.data is null. Otherwise it fills the drop from the point's colour,
     * value and time point, and binds a click listener that carries this point's data.
     */
    public void show(View anchor, float x, float y, boolean inversion, DataTrendPoint point) {
        ModelData data = point.data;
        if (data != null) {
            waterDrop.setBgColor(point.color);
            waterDrop.setInversion(inversion);
            waterDrop.setValueStr(DataCommon.formatDataValueNoHL(context, data.getValue()));
            waterDrop.setContentStr(data.getTimePoint().getResString(context));
            waterDrop.setOnClickListener(new PopupClickListener(this, data));
            // showAsDropDown measures its offsets from the anchor's bottom-left corner, so
            // subtracting anchor height makes y relative to the anchor's top, and subtracting half
            // the drop width centres it on x. When not inverted, the drop height is also
            // subtracted so the drop ends at y. Example: y 200, anchor height 500, drop height 80
            // gives yoff = -380, so the drop spans 120 to 200 from the anchor top.
            if (inversion)
                showAsDropDown(anchor, (int) (x - waterDrop.getWaterDropWidth() / 2), (int) (y - anchor.getHeight()));
            else
                showAsDropDown(anchor, (int) (x - waterDrop.getWaterDropWidth() / 2), (int) (y - anchor.getHeight() - waterDrop.getWaterDropHeight()));
        }
    }
}
