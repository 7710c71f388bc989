/*
 * Fills list rows of a TextItemWithHint widget from ExperienceItem entries: the title, the number
 * in full-width brackets as the hint, and the info text drawn as colored runs. The info string is
 * split into color,text segments whose texts are joined into one string, and each text gets its
 * own color span.
 */
package com.mirelor.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mirelor.R;
import com.mirelor.common.ui.views.TextItemWithHint;
import com.mirelor.common.utils.StringUtils;

import java.util.ArrayList;

/**
 * 经验值（得到方式）中适配器
 */
public class ExperienceAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ExperienceItem> dataList = new ArrayList<ExperienceItem>();
	/**
	 * 构造方法，初始化参数
	 * @param context 上下文
	 */
	public ExperienceAdapter(Context context){
		this.context = context;
	}
	/**
	 * 得到数据数量
	 */
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * 获得条目
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.user_experience_item_layout, null);
		} 
		TextItemWithHint itemWidget = (TextItemWithHint)convertView.findViewById(R.id.experience_item_id);
		itemWidget.setHintSize(13);
		itemWidget.setTitleSize(16);
		itemWidget.setContentSize(13);
		ExperienceItem item = dataList.get(position);
		itemWidget.setTitleText(item.getTitle());
		itemWidget.setHintText("（" + item.getNum() + "）");
		String infos = item.getInfo();
		if(StringUtils.isEmpty(infos)){
			itemWidget.setContentText("");
		}else{
			//格式：#F23F3F,小贴士|#FFFEEEEE,内容
			String[] infoArray = infos.split("\\|");
			ArrayList<String> colors = new ArrayList<String>();
			ArrayList<String> contents = new ArrayList<String>();
			StringBuffer content = new StringBuffer();
			String[] colorAndString;
			for(String styleString:infoArray){
				colorAndString = styleString.split(",");
				if(colorAndString.length > 1){
					colors.add(colorAndString[0]);
					contents.add(colorAndString[1]);
					content.append(colorAndString[1]);
				}
			}
			// If no segment had a comma, the raw info is shown and no spans are added, because
			// colors is empty.
			if(TextUtils.isEmpty(content)) content.append(infos);
			SpannableStringBuilder style=new SpannableStringBuilder(content.toString());    
			int start = 0,end = 0;
			// Runs are laid end to end: for "#F23F3F,Tip|#FFFEEEEE,Body" the text is "TipBody" and
			// the spans cover 0 to 3 and 3 to 7.
			for(int i=0;i<colors.size();i++){
				// Color.parseColor throws IllegalArgumentException for a color it cannot read, so
				// each color piece must be a #RRGGBB or #AARRGGBB value or a known color name.
				ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(colors.get(i)));
				end += contents.get(i).length();
				style.setSpan(span,start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
				start += contents.get(i).length();
			}
			itemWidget.setContentText(style);
		}
		
		return convertView;
	}

	/**
	 * 设置数据
	 * @param datas 数据
	 */
	public void setDataList(ArrayList<ExperienceItem> datas) {
		this.dataList = datas;
	}

}
