/*
 * A second complication picker on the same layout, list item and key rules as the choice activity,
 * but with an adapter that keeps a private copy of its selection map. onCreate binds the list,
 * then reads a copy of the adapter's map and turns its keys into names. Key n gives name n - 1,
 * and key "10000" gives the last name. It returns them comma-joined under CONTENT in a new intent
 * with RESULT_OK, then finishes. setData and getDataMap both work on shallow clones, so changes to
 * a map passed in or handed out never reach the adapter's own map.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 选择并发症
 *
 */
public class UserChoiceComplication extends BaseActivity {

    ComplicationChoiceAdapter adapter;

    private ListView listView;

    /**
     * Starts empty and is replaced in onCreate by a clone taken from the adapter.
     */
    private HashMap<String, String> selectedItems = new HashMap<String, String>();
    public static final String NO_COMPLICATION_CODE = "10000";
    public static final String CONTENT = "CONTENT";
    private String[] complicationTypes;
    private StringBuilder resultBuilder;
    private Intent intent;
    private final String defaultDate = "1980-06-15";

    /* 日期晚于今天时，取今天*/
    final String formatDate(int year, int month, int day) {
        // Same clamp-to-today rule as the other picker, but month goes to Calendar unchanged, so
        // it is 0-based here: month 0 is January.
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.set(calendarNow.get(Calendar.YEAR), calendarNow.get(Calendar.MONTH), calendarNow.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        Calendar calendarResult = Calendar.getInstance();
        calendarResult.set(year, month, day, 0, 0, 0);
        if (calendarResult.getTimeInMillis() > calendarNow.getTimeInMillis()) {
            final Date date = new Date(calendarNow.getTimeInMillis());
            return String.format(Locale.US, "%tF", date);
        }
        final Date date = new Date(calendarResult.getTimeInMillis());
        return String.format(Locale.US, "%tF", date);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_activity_choice_layout);
        //设置标题
        setTitle(getResources().getString(R.string.user_choice_complication));
        listView = (ListView) findViewById(R.id.user_choice_complication_listview);
        adapter = new ComplicationChoiceAdapter(this, getResources().getStringArray(R.array.user_complication_type));
        // The adapter stores a clone, so later changes to this field's map do not show in the
        // list.
        adapter.setData(selectedItems);
        listView.setAdapter(adapter);
        // getDataMap returns another clone; the loop below reads that copy, not the adapter's map.
        selectedItems = adapter.getDataMap();
        resultBuilder = new StringBuilder();
        complicationTypes = getResources().getStringArray(R.array.user_complication_type);
        // Key "4" gives complicationTypes[3]; key "10000" becomes the array length and so picks
        // the last name.
        for (String s : selectedItems.keySet()) {
            if (NO_COMPLICATION_CODE.equals(s)) {
                s = String.valueOf(complicationTypes.length);
            }
            int clickItem = Integer.valueOf(s);
            resultBuilder.append(complicationTypes[clickItem - 1]);
            resultBuilder.append(",");
        }
        // A fresh intent carries only CONTENT back, with no map and none of the launching extras.
        intent = new Intent();

        String result = resultBuilder.toString();
        // Trims the trailing comma; an empty list yields an empty CONTENT string.
        if (result.length() > 1) {
            intent.putExtra(CONTENT, result.substring(0, result.length() - 1));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            intent.putExtra(CONTENT, "");
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Row adapter whose selection map belongs to it alone: data enters and leaves only through
     * clone().
     */
    class ComplicationChoiceAdapter extends BaseAdapter {
        final UserChoiceComplication activity = UserChoiceComplication.this;
        private String[] complicationTypes;
        HashMap<String, String> selectedItems;

        private Context context;

        public ComplicationChoiceAdapter(Context context, String[] complicationTypes) {
            this.complicationTypes = complicationTypes;
            this.context = context;
            // An empty map of its own lets getView look up keys even before setData is called.
            selectedItems = new HashMap<>();
        }

        @Override
        public int getCount() {
            return complicationTypes.length;
        }

        public HashMap<String,String> getDataMap() {
            // Shallow clone: the caller gets a new map holding the same key and value strings. The
            // cast is unchecked because clone returns Object.
            return (HashMap<String, String>) selectedItems.clone();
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
            // Recycled rows are reused. The text, button visibility and text, tick, tag and both
            // listeners are all set again below, so nothing from the row's former position
            // remains.
            View subView = convertView;

            if (subView == null) {
                LayoutInflater inflater = LayoutInflater.from(this.context);
                subView = inflater.inflate(R.layout.user_complication_choice_list_item, null);
            }
            TextView content = (TextView) subView.findViewById(R.id.user_choice_complication_content);
            Button dateButton = (Button) subView.findViewById(R.id.user_choice_complication_time);
            RelativeLayout rl_icon_bg = (RelativeLayout) subView.findViewById(R.id.rl_icon_bg);
            ImageView ivSelect = (ImageView) subView.findViewById(R.id.user_choice_complication_icon2);
            content.setText(this.complicationTypes[position]);
            int length = complicationTypes.length;
            String key = null;
            // Same keys as the other picker: position + 1, except the last row, whose key is
            // (position + 1) * 1000 and which hides its date button.
            if (position == length - 1) {
                key = String.valueOf((position + 1) * 1000);
                dateButton.setVisibility(View.GONE);
            } else {
                key = String.valueOf(position + 1);
                dateButton.setVisibility(View.VISIBLE);
            }

            String value = selectedItems.get(key);

            if (value != null) {
                dateButton.setText(value);
                rl_icon_bg.setTag(1);
                ivSelect.setVisibility(View.VISIBLE);
            } else {
                long bgTime = Calendar.getInstance().getTimeInMillis();
                Date d = new Date();
                d.setTime(bgTime);
                dateButton.setText(String.format(Locale.US, "%tF", d));
                // INVISIBLE keeps the tick's space in the row, unlike GONE.
                ivSelect.setVisibility(View.INVISIBLE);
                rl_icon_bg.setTag(0);
            }
            // Here only the icon background, not the whole row, receives the selection click.
            rl_icon_bg.setOnClickListener(new ComplicationChoiceItemClickListener(ComplicationChoiceAdapter.this, rl_icon_bg,ivSelect, key, position, length, dateButton));
            dateButton.setOnClickListener(new ComplicationDateClickListener(ComplicationChoiceAdapter.this, dateButton, rl_icon_bg, key));
            return subView;
        }

        public void setData(HashMap<String,String> selectedItems) {
            // Stores a clone and does not call notifyDataSetChanged, so rows already drawn keep
            // their old state until the list redraws.
            this.selectedItems = (HashMap<String, String>) selectedItems.clone();
        }
    }

}
