/*
 * Lists doctor statistics, one row per ImeiCountSummary, with the name and four counts for
 * all-time and monthly service and tests. The list starts empty and is swapped out through
 * setList, which also asks the list view to redraw. Rows reuse their views through
 * DirectorViewHolder.
 */
package com.mirelor.doctor.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.doctor.R;
import com.mirelor.doctor.account.db.bean.ImeiCountSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生服务与测试统计列表
 */
public class DirectorStaticAdapter extends BaseAdapter {
    private List<ImeiCountSummary> directors;

    private Context context;

    public DirectorStaticAdapter(Context context) {
        this.context = context;
        // Starts empty, so getCount returns 0 until setList supplies data.
        directors = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return directors.size();
    }

    @Override
    public Object getItem(int position) {
        return directors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DirectorViewHolder directorViewHolder ;
        if (convertView == null) {
            // Views are looked up once, when the row is inflated, and kept in the holder that is
            // stored as the view's tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_director_static, null);
            directorViewHolder = new DirectorViewHolder();
            directorViewHolder.nameView = (TextView) convertView.findViewById(R.id.doctor_name_tv);
            directorViewHolder.allServiceView = (TextView) convertView.findViewById(R.id.all_service_tv);
            directorViewHolder.monthServiceView = (TextView) convertView.findViewById(R.id.month_service_tv);
            directorViewHolder.allTestView = (TextView) convertView.findViewById(R.id.all_test_tv);
            directorViewHolder.monthTestView = (TextView) convertView.findViewById(R.id.month_test_tv);
            convertView.setTag(directorViewHolder);
        } else {
            directorViewHolder = (DirectorViewHolder) convertView.getTag();
        }
        directorViewHolder.nameView.setText(directors.get(position).getName());
        // String.valueOf turns each count into text, because setText with a bare int would be read
        // as a string resource id.
        directorViewHolder.allServiceView.setText(String.valueOf(directors.get(position).getImeiCount()));
        directorViewHolder.monthServiceView.setText(String.valueOf(directors.get(position).getMonthImeiCount()));
        directorViewHolder.allTestView.setText(String.valueOf(directors.get(position).getAllCount()));
        directorViewHolder.monthTestView.setText(String.valueOf(directors.get(position).getMonthCount()));
        return convertView;
    }
    /**
     * The given list is kept by reference, not copied, and notifyDataSetChanged makes the list
     * rebind every visible row.
     */
    public void setList(List<ImeiCountSummary> directorList){
        this.directors = directorList;
        notifyDataSetChanged();
    }

    class DirectorViewHolder{
        private TextView nameView;
        private TextView allServiceView;
        private TextView monthServiceView;
        private TextView allTestView;
        private TextView monthTestView;
    }
}
