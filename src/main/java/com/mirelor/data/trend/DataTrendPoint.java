/*
 * A drawable point on the trend chart that holds its center, its drawing circle and its hit
 * rectangle, plus the ModelData it shows and the other records at the same position. The radii are
 * read once from dimension resources into static fields that all points share. Equality and hash
 * are keyed on the record's day (its midnight) and its time point, so two points for the same day
 * and time point compare equal.
 */
package com.mirelor.data.trend;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import com.mirelor.R;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.foodsport.db.model.TimePoint;

import java.util.ArrayList;

public class DataTrendPoint{
	
	/**
	 * -1 marks the radii as not yet loaded; the first constructor call fills in both.
	 */
	public static int RADIUS = -1;
	public static int BLOW_RADIUS = -1;
	public int color = Color.RED;
	public PointF center = new PointF();
	public RectF arc = new RectF();
	public RectF clickRect = new RectF();
	public boolean blow ;
	public DataCommon.DataValueStatus valueStatus ;
	
	/* 同一个位置的血糖数据集合 */
	public ArrayList<ModelData> dataList = new ArrayList<ModelData>();
	public ModelData data;
	public DataTrendPoint(Context context){
		if(RADIUS == -1){
			Resources res = context.getResources();
			RADIUS = res.getDimensionPixelSize(R.dimen.data_trend_point_radius);
			BLOW_RADIUS = res.getDimensionPixelSize(R.dimen.data_trend_point_selected_radius);
		}
	}
	
	public void setBlow(boolean blow) {
		this.blow = blow;
	}

	public TimePoint getTimePoint(){
		return data!= null ? data.getTimePoint() : null;
	}
	
	public void setPoint(float x, float y){
		center.x = x;
		center.y = y;
		// The hit area is a square reaching twice BLOW_RADIUS each way. For example, with 10 px at
		// (100, 50) it spans 80–120 across and 30–70 down.
		clickRect.left = center.x-2*BLOW_RADIUS;
		clickRect.right = center.x+2*BLOW_RADIUS;
		clickRect.top = center.y-2*BLOW_RADIUS;
		clickRect.bottom = center.y+2*BLOW_RADIUS;
	}
	
	public RectF getArc(){
		// The shared arc is rewritten on every call, and its radius depends on blow.
		if(blow){
			arc.left = center.x - BLOW_RADIUS;
			arc.right= center.x + BLOW_RADIUS;
			arc.top = center.y - BLOW_RADIUS;
			arc.bottom= center.y + BLOW_RADIUS;
			
		} else {
			arc.left = center.x - RADIUS;
			arc.right= center.x + RADIUS;
			arc.top = center.y - RADIUS;
			arc.bottom= center.y + RADIUS;
		}
		
		return arc;
	}

	public RectF getClickRect() {
		return clickRect;
	}

	@Override
	public int hashCode() {
		// This matches equals by hashing the time point and the midnight of dataTime; it
		// dereferences data, so data must be set first.
		return NetworkUtils.getHashCode(data.getTimePoint() , new long[]{DateUtils.getDateZero(data.getDataTime()).getTime()}) ;
	}

	@Override
	public boolean equals(Object o) {
		// Identity is checked first; otherwise o is cast, so it must be a DataTrendPoint, and time
		// points are compared by reference with ==.
		boolean isEqual = super.equals(o);
		if(isEqual)
			return isEqual ;
		else {
			DataTrendPoint point = (DataTrendPoint) o ;
			
			if(point.data == null || data == null){
				return false ;
			} else {
				/* 同一天且同一时间点视为相同 */
				isEqual = DateUtils.getDateZero(point.data.getDataTime()).getTime() == DateUtils.getDateZero(data.getDataTime()).getTime() &&
						point.data.getTimePoint() == data.getTimePoint(); 
			}
		}
		
		return isEqual ;
	}
	
}
