/*
 * Writes the new recommendation to the database by the sport's number. It then reloads every sport
 * into the activity's sportList before calling refreshRecommendView, so the header is drawn from
 * stored data and not from the tapped row.
 */
package com.mirelor.foodsport.main;

import android.view.View;
import android.widget.AdapterView;

import com.mirelor.foodsport.db.bean.DefaultSport;

/**
 * A sport of SportRecommend: marks it as the recommended one and refreshes the header.
 */
public class RecommendItemClickListener implements AdapterView.OnItemClickListener {
    private final SportRecommend activity;

    public RecommendItemClickListener(SportRecommend activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DefaultSport sport = (DefaultSport) parent.getItemAtPosition(position);
        activity.database.markRecommendSportByNumber(sport.getNumber());
        activity.sportList = activity.database.queryAllSport();
        activity.refreshRecommendView();
    }
}
