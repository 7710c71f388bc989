/*
 * Lets the user pick complications from a fixed string-array list and returns the picks to the
 * caller. A previous selection arrives as a JSON string in the "complication" extra. It is parsed
 * into a key-to-text map and handed to ComplicationChoiceAdapter, which draws one row per type and
 * gives each row and its date button a listener that works through the adapter. On back,
 * turnParentActivity reads the map back from the adapter and turns its keys into a comma-joined
 * list of type names. It returns that list, plus the map as JSON, on the launching intent and then
 * finishes.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 用户选择
 */
public class UserChoiceActivity extends BaseActivity {
    private Context context;
    ComplicationChoiceAdapter adapter;
    private ListView listView;
    /**
     * Key that stands for the last entry of the type array; turnParentActivity swaps it for the
     * array length before indexing.
     */
    public static final String NO_COMPLICATION_CODE = "10000";
    /**
     * Extra key under which the comma-joined names of the picked types are returned.
     */
    public static final String CONTENT = "CONTENT";
    private String[] complicationTypes;
    private StringBuilder resultBuilder;
    private Intent intent;
    private String complicationJson;
    /**
     * Selected rows keyed by 1-based row number, except the last row, which uses row number times
     * 1000. Each value is the text shown on that row's date button. It is replaced by the parsed
     * incoming JSON when there is any, then shared with the adapter by reference.
     */
    private Map<String,String> selectedItems = new HashMap<>();
    private HashMap<String, String> complicationMap = new HashMap<>();
    /* 日期晚于今天时，取今天*/
    final String formatDate(int year, int month, int day) {
        // Midnight today is the upper bound. month is taken 1-based, hence month - 1 for Calendar,
        // and a date after today is replaced by today. The result is formatted as yyyy-MM-dd
        // through %tF.
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.set(calendarNow.get(Calendar.YEAR), calendarNow.get(Calendar.MONTH), calendarNow.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        Calendar calendarResult = Calendar.getInstance();
        calendarResult.set(year, month - 1, day, 0, 0, 0);
        if (calendarResult.getTimeInMillis() > calendarNow.getTimeInMillis()) {
            final Date date = new Date(calendarNow.getTimeInMillis());
            return String.format(Locale.US, "%tF", date);
        }
        final Date date = new Date(calendarResult.getTimeInMillis());
        return String.format(Locale.US, "%tF", date);
    }

    /** 回退键 */
    @Override
    public void onBackClick(){
        // The title-bar back action takes the same path as the hardware back key, so both return
        // the current selection.
        turnParentActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View mainView = inflater.inflate(R.layout.user_activity_choice_layout, null);
        setContentView(mainView);
        //扩大边界到两端
        NetworkUtils.setViewMargin(this, mainView);
        // Row position i shows name i of this array, and the key-to-name mapping in
        // turnParentActivity indexes the same array.
        complicationTypes = getResources().getStringArray(R.array.user_complication_type);
        if(getIntent() != null) {
            // Absent or empty JSON leaves selectedItems as the empty map created with the field.
            complicationJson = getIntent().getStringExtra("complication");
        }
        if(!StringUtils.isEmpty(complicationJson)){
            selectedItems = NetworkUtils.stringToMap(complicationJson);
        }
        context = this;
        //设置标题
        setTitle(getResources().getString(R.string.user_choice_complication));
        
        listView = (ListView) findViewById(R.id.user_choice_complication_listview);
        adapter = new ComplicationChoiceAdapter(context, complicationTypes);
        // setData keeps this same map instance, so whatever the adapter's listeners change in it
        // is what turnParentActivity reads back.
        adapter.setData(selectedItems);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set and the activity finished here. Returning false without calling super
        // reports the key as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            turnParentActivity();
        }
        return false;
    }

    /**
     * 选完合并症，返回到父类
     */

    public void turnParentActivity(){
        // The adapter returns the map it was given in onCreate, unless setData was called with
        // another one since.
        selectedItems = adapter.getDataMap();
        resultBuilder = new StringBuilder();
        String[] types = getResources().getStringArray(R.array.user_complication_type);

        // Each key maps to one name: key "3" gives types[2]. Key "10000" becomes the array length,
        // so with 10 types it gives types[9], the last one. Names come out in HashMap order, not
        // list order.
        for (String s : selectedItems.keySet()) {
            if (NO_COMPLICATION_CODE.equals(s)) {
                s = String.valueOf(types.length);
            }
            int clickItem = Integer.valueOf(s);
            resultBuilder.append(types[clickItem - 1]);
            resultBuilder.append(",");
        }

        // The launching intent is reused as the result, so its original extras travel back with
        // the new ones.
        intent = getIntent();

        String result = resultBuilder.toString();
        // A non-empty list always ends in a comma, which is trimmed here. The map also goes back
        // as JSON under "bts_map", the same shape this screen parses from its "complication"
        // extra.
        if (result.length() > 1) {
            intent.putExtra(CONTENT, result.substring(0, result.length() - 1));
            intent.putExtra("bts_map", NetworkUtils.mapToJSONStr(selectedItems));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // With no picks, only an empty CONTENT is added, with no map.
            intent.putExtra(CONTENT, "");
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Draws one row per type name over the activity's selection map; a row counts as selected when
     * its key is in the map.
     */
    class ComplicationChoiceAdapter extends BaseAdapter {
        final UserChoiceActivity activity = UserChoiceActivity.this;
        private String[] complicationTypes;
        private Context context;
        /**
         * The very map passed to setData; getDataMap hands out this same object.
         */
        Map<String, String> selectedItems;

        public ComplicationChoiceAdapter(Context context, String[] complicationTypes) {
            this.complicationTypes = complicationTypes;
            this.context = context;
        }

        @Override
        public int getCount() {
            return complicationTypes.length;
        }

        public Map<String,String> getDataMap() {
            return selectedItems;
        }

        @Override
        public Object getItem(int position) {
            return complicationTypes[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row instead of reusing convertView, so the tags and
            // listeners set below always belong to this position.
            LayoutInflater inflater = LayoutInflater.from(this.context);
            View subView = inflater.inflate(R.layout.user_complication_choice_list_item, null);
            TextView content = (TextView) subView.findViewById(R.id.user_choice_complication_content);
            Button dateButton = (Button) subView.findViewById(R.id.user_choice_complication_time);
            ImageView ivSelect = (ImageView) subView.findViewById(R.id.user_choice_complication_icon2);
            RelativeLayout rl_icon_bg = (RelativeLayout) subView.findViewById(R.id.rl_icon_bg);
            //设置字体颜色
            content.setTextColor(getResources().getColor(R.color.RGB_434A54));
            dateButton.setTextColor(getResources().getColor(R.color.RGB_4A89DC));

            content.setText(this.complicationTypes[position]);
            int length = complicationTypes.length;
            int index = 0;
            String key;
            // 最后一项的键为 (position + 1) * 1000，且不显示日期按钮
            if (position == length - 1) {
                index = (position + 1) * 1000;
                key = String.valueOf(index);
                dateButton.setVisibility(View.GONE);
            } else {
                index = position + 1;
                key = String.valueOf(index);
                dateButton.setVisibility(View.VISIBLE);
            }

            String value = selectedItems.get(key);

            // A present key marks the row selected: the button shows the stored text, the tick is
            // visible and the icon background is tagged 1. Otherwise the button shows today as
            // yyyy-MM-dd, the tick is hidden and the tag is 0.
            if (value != null) {
                dateButton.setText(value);
                rl_icon_bg.setTag(1);
                ivSelect.setVisibility(View.VISIBLE);
            } else {
                long bgTime = Calendar.getInstance().getTimeInMillis();
                Date d = new Date();
                d.setTime(bgTime);
                dateButton.setText(String.format(Locale.US, "%tF", d));
                ivSelect.setVisibility(View.GONE);
                rl_icon_bg.setTag(0);
            }
            // Both listeners get the adapter together with this row's key and views, so each click
            // is tied to this position.
            subView.setOnClickListener(new ChoiceItemClickListener(ComplicationChoiceAdapter.this, rl_icon_bg,ivSelect,key,position,length,dateButton));
            dateButton.setOnClickListener(new TimeChoiceClickListener(ComplicationChoiceAdapter.this, dateButton, rl_icon_bg, key));
            return subView;
        }

        /**
         * Keeps the given map by reference and asks the list to redraw.
         */
        public void setData(Map<String,String> selectedItems) {
            this.selectedItems = selectedItems;
            this.notifyDataSetChanged();
        }
    }
}
