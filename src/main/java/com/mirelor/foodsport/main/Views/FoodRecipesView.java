/*
 * Compound card, inflated from a layout, that shows a calorie ring with a recommendation line, one
 * recipe (image, calories, favourite icon, title, intro) and a "more" button. Each of four click
 * areas calls an optional listener field, read at click time, so listeners may be set before or
 * after inflation. When none is set, the more button and the image fall back to opening screen
 * 1201 through ModuleRouter, the favourite icon does so only while it is clickable, and the
 * calorie area does nothing. Ring setters forward to CalorieCircleView, and setViewData fills the
 * recipe fields and starts the image load.
 */
package com.mirelor.foodsport.main.Views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.ui.views.CalorieCircleView;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.RoundCornerImageView;
import com.mirelor.doctor.R;
import com.mirelor.foodsport.db.bean.FoodRecipe;

import java.util.Locale;

public class FoodRecipesView extends LinearLayout {
	
	private CalorieCircleView calorieCircle;//圆环view
	private TextView recommendText;//全天摄入多少卡路里
	private RoundCornerImageView recipeImage;//美食图片
	private TextView caloriesText;//卡路里值
	private IconTextView favIcon;//收藏图标
	private TextView subjectText;//标题
	private TextView infoText;//介绍
	/**
	 * These four fields are null until a setter is called, and null selects the fallback behaviour
	 * in the click handlers below.
	 */
	CalorieClickListener calorieListener;//点击卡路里区域时调用
	ImageClickListener imageListener;//点击图片时调用
	FavClickListener favListener;//点击收藏图标时调用
	MoreClickListener moreListener;//点击更多美食时调用

	public FoodRecipesView(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * context is final so the anonymous click handlers can hand it to ModuleRouter later.
	 */
	private void initViews(final Context context) {
		LayoutInflater.from(context).inflate(R.layout.food_facade_recipes_layout, this);
		calorieCircle = (CalorieCircleView) this.findViewById(R.id.food_calorie_circle_id);
		//显示为现在气的千卡
		calorieCircle.showCurrentValue(true);
		recommendText = (TextView) this.findViewById(R.id.facade_food_total_calorie_id);
		View calorieLayout = this.findViewById(R.id.facade_food_calorie_layout_id);
		recipeImage = (RoundCornerImageView) this.findViewById(R.id.facade_food_image_id);
		caloriesText = (TextView) this.findViewById(R.id.facade_food_recipes_calorie_id);
		favIcon = (IconTextView) this.findViewById(R.id.facade_food_fav_id);
		subjectText = (TextView) this.findViewById(R.id.facade_food_subject_id);
		infoText = (TextView) this.findViewById(R.id.facade_food_info_id);
		Button moreButton = (Button) this.findViewById(R.id.facade_food_more_recipes);
		
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The custom listener takes precedence; screen 1201 is opened only when none is
				// registered.
				if(moreListener != null)
					moreListener.onMoreClick(FoodRecipesView.this);
				else
					ModuleRouter.getInstance(context).showActivity(1201);
				
			}
		});
		
		calorieLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other areas, the calorie area has no fallback action.
				if(calorieListener != null)
					calorieListener.onClick(FoodRecipesView.this);
			}
		});
		
		favIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener, the fallback only runs if the icon is still marked
				// clickable.
				if(favListener != null)
					favListener.onClick(FoodRecipesView.this);
				else if(favIcon.isClickable())
					ModuleRouter.getInstance(context).showActivity(1201);
			}
		});
		
		recipeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(imageListener != null)
					imageListener.onClick(FoodRecipesView.this);
				else
					ModuleRouter.getInstance(context).showActivity(1201);
			}
		});
	}
	
	/**
	 * 设置数值文字的颜色
	 */
	public void setValueTextColor(int textColor){
		this.calorieCircle.setValueTextColor(textColor);
	}
	
	/**
	 * 设置圆内顶部文字
	 */
	public void setTopText(String text){
		this.calorieCircle.setTopText(text);
	}
	
	/**
	 * 设置圆底下文字
	 */
	public void setBottomText(String text){
		this.calorieCircle.setBottomText(text);
	}
	
	/**
	 * 设置圆环的值,float[3],分别为标尺最小值，建议摄入值，已摄入值
	 */
	public void setCircleValues(float values[]){
		this.calorieCircle.setValues(values);
		String recommendStr = getResources().getString(R.string.facade_today_recommend_intake);
		// values[1] is the recommended intake; Locale.US keeps a decimal point in the formatted
		// number whatever the device locale, and the array must have at least two entries.
		this.recommendText.setText(String.format(Locale.US,recommendStr, values[1]));
	}
	
	/**
	 * 设置圆环的起始颜色
	 */
	public void setDefaultNormalColor(int color){
		this.calorieCircle.setDefaultNormalColor(color);
	}
	
	/**
	 * Overwrites the line that setCircleValues writes, so whichever of the two runs last is shown.
	 */
	public void setRecommend(String str){
		this.recommendText.setText(str);
	}
	
	public void setIconColor(int color){
		this.favIcon.setTextColor(color);
	}
	
	/**
	 * A null recipe leaves every field as it was. The favourite icon colour reflects the saved
	 * flag, and the image loader shows the default drawable while loading and on error; with an
	 * empty picture URL no request is made and the image keeps its current content.
	 */
	public void setViewData(FoodRecipe recipe,ImageLoader imageLoader){
		if(recipe != null){
			this.caloriesText.setText(recipe.get_kcal());
			if(recipe.get_isSave())
				this.favIcon.setTextColor(getResources().getColor(R.color.icon_text_actionbar));
			else
				this.favIcon.setTextColor(getResources().getColor(R.color.text_hint));
			this.subjectText.setText(recipe.get_subject());
			this.infoText.setText(recipe.get_info());
			if(imageLoader != null){
				ImageListener listener = ImageLoader.getImageListener(recipeImage, 
						R.drawable.recipes_home_default, R.drawable.recipes_home_default);
				if(!StringUtils.isEmpty(recipe.get_pic()))
					imageLoader.get(recipe.get_pic(), listener);
			}
		}
	}
	
	/**
	 * Each setter replaces the single stored listener; passing null restores the fallback.
	 */
	public void setOnFavClickListener(FavClickListener listener){
		this.favListener = listener;
	}
	public void setOnImageClickListener(ImageClickListener listener){
		this.imageListener = listener;
	}
	public void setOnCalorieClickListener(CalorieClickListener listener){
		this.calorieListener = listener;
	}
	public void setOnMoreClickListener(MoreClickListener listener){
		this.moreListener = listener;
	}	
}
