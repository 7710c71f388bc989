/*
 * Home-screen panel for food and sport: on each resume it reads the active user, classifies them,
 * rebuilds a FoodRecipesView and a SportWalkView, fills them from cached JSON, then issues network
 * requests for recipes, walk data and a billboard. checkUserState must run before refreshViews,
 * since refreshViews branches on userState and in state 2 reads intakeValues, and refreshViews
 * must run before loadHomeData, whose updates write into the freshly built views. All requests
 * share one Volley queue created in the constructor, and the listener objects are given this
 * facade. Favourite toggles go through onFavClick and postFavChange, which mutate the bound
 * FoodRecipe.
 */
package com.mirelor.foodsport.main.Views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mirelor.app.ModuleRouter;
import com.mirelor.app.AppContext;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.module.ModFacadeView;
import com.mirelor.common.net.volley.MirelorJsonObjectRequest;
import com.mirelor.common.net.volley.MirelorImageLoader;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.doctor.R;
import com.mirelor.foodsport.db.bean.FoodRecipe;
import com.mirelor.foodsport.main.RecipesUrls;
import com.mirelor.foodsport.main.utilClass.SignUtils;
import com.mirelor.foodsport.main.utilClass.SportUrls;
import com.mirelor.foodsport.main.utilClass.WalkTrendViewItem;
import com.mirelor.foodsport.main.utilClass.WalkRecord;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;
import com.mirelor.user.db.UserDataManager;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodSportFacade extends ModFacadeView {

	Context context;
	AppSettings cacheStore;
	private RequestQueue requestQueue;
	User user;
	private MirelorImageLoader imageLoaderHelper;
	FoodRecipesView recipesView;
	private SportWalkView walkView;
	/**
	 * Loaded only for userState 2; index 0 is the food intake target and index 1 the sport calorie
	 * target shown on the walk ring.
	 */
	private float intakeValues[];
	/**
	 * Today's recorded sport calories from the database; updateWalkData adds the walk calories on
	 * top of it for the ring.
	 */
	private float sportCalorie;
	float walkCalorie;
	int totalSteps;
	private AppContext appContext;
	private boolean loadFlag = false;

	/**
	 * 用户所处状态，0为未登录，1为登录但未录入完整信息，2为登录并录入完整信息
	 */
	private int userState = 0;
	
	/**
	 * Each instance builds its own request queue and an image loader on top of it.
	 */
	public FoodSportFacade(Context context) {
		super(context);
		this.context = context;
		cacheStore = AppSettings.getInstance(this.context);
		this.appContext = (AppContext) this.context.getApplicationContext();
		requestQueue = Volley.newRequestQueue(this.context);
		imageLoaderHelper = new MirelorImageLoader(requestQueue, this.context);
	}

	
	/**
	 * Views are recreated on every call, after clearViews, so handlers from an earlier user state
	 * cannot survive a state change.
	 */
	private void refreshViews(){
		clearViews();
		this.recipesView = new FoodRecipesView(this.context);
		this.walkView = new SportWalkView(this.context);
		this.recipesView.setValueTextColor(getResources().getColor(R.color.data_low));
		// State 0 and state 1 show a prompt instead of ring values and route their clicks to
		// screens 2201 and 2401 respectively.
		if(userState == 0){
			recipesView.setRecommend(this.getResources().getString(R.string.user_not_login_recommend));
			recipesView.setOnCalorieClickListener(new CalorieClickListener() {
				@Override
				public void onClick(FoodRecipesView foodLayout) {
					ModuleRouter.getInstance(context).showActivity(2201);
				}
			});
			walkView.getSuggestCalorie().setText(this.getResources().getString(R.string.user_not_login_recommend));
			walkView.getSuggestCalorie().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ModuleRouter.getInstance(context).showActivity(2201);
				}
			});
		}else if(userState == 1){
			recipesView.setRecommend(this.getResources().getString(R.string.set_user_info_for_get_recommend_food));
			recipesView.setOnCalorieClickListener(new CalorieClickListener() {
				@Override
				public void onClick(FoodRecipesView foodLayout) {
					ModuleRouter.getInstance(context).showActivity(2401);
				}
			});
			walkView.getSuggestCalorie().setText(this.getResources().getString(R.string.set_user_info_for_get_recommend_food));
			walkView.getSuggestCalorie().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ModuleRouter.getInstance(context).showActivity(2401);
				}
			});
		}else{
			// Today's food calories for the active user, read over the day's start and end times.
			DataRecordDao dbHelper = DataRecordDao.getInstance(context);
			float calorie = dbHelper.getFoodCalorie(this.appContext.getActiveUser().getSn(),
					DateUtils.getTodayStartTime(), DateUtils.getTodayEndTime(), null);
			// Order expected by setCircleValues: ruler minimum, recommended intake, intake so far.
			recipesView.setCircleValues(new float[]{0,this.intakeValues[0],calorie});
			recipesView.setDefaultNormalColor(getResources().getColor(R.color.data_low));
			recipesView.setTopText(getResources().getString(R.string.calorie_already_intake_string));
			recipesView.setBottomText(getResources().getString(R.string.calorie_unit_large));
			recipesView.setOnCalorieClickListener(new CalorieClickListener() {
				@Override
				public void onClick(FoodRecipesView foodLayout) {
					ModuleRouter.getInstance(context).showActivity(null,3201,DateUtils.getTodayDate(),3);
				}
			});
			
			walkView.setCircleBottomText(getResources().getString(R.string.calorie_unit_large));
			this.sportCalorie = dbHelper.getSportCalorie(this.appContext.getActiveUser().getSn(),
					DateUtils.getTodayStartTime(), DateUtils.getTodayEndTime(), null);
			walkView.setCircleTopText(getResources().getString(R.string.calorie_already_sport_string));
			walkView.setCircleValues(new float[]{0,this.intakeValues[1],this.sportCalorie});
			// The click into the sport detail screen is only wired when the sport target is not
			// negative.
			if(intakeValues[1] >= 0)
				walkView.setOnTopLayoutOnClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ModuleRouter.getInstance(context).showActivity(null,3201,DateUtils.getTodayDate(),4);
					}
				});
		}
		
		// Set in every state, so the more button always opens screen 1201.
		this.recipesView.setOnMoreClickListener(new MoreClickListener() {
			@Override
			public void onMoreClick(FoodRecipesView foodLayout) {
				ModuleRouter.getInstance(context).showActivity(1201);
			}
		});
		insertView(recipesView, null);
		insertView(walkView, null);
	}
	
	/**
	 * The ring's consumed value is database sport calories plus walk calories: sportCalorie 120
	 * and calorie 80 give 200. It is updated only in state 2, because intakeValues is not loaded
	 * otherwise.
	 */
	final void updateWalkData(float calorie,int steps,ArrayList<WalkTrendViewItem> list){
		this.walkCalorie = calorie;
		walkView.getTodayBurnCalorie().setText(getResources().getString(R.string.facade_walk_calorie_format, calorie));
		walkView.getTodaySteps().setText(getResources().getString(R.string.facade_walk_number_format, formatSteps(steps)));
		walkView.getWalkTrendView().setData(list);
		if(this.userState == 2)
		walkView.setCircleValues(new float[]{0,this.intakeValues[1],this.sportCalorie+calorie});
	}
	
	/**
	 * Positive values are shown as the gap to the next rank, zero is shown as a gap of 1, and
	 * negative values show the "already" message instead.
	 */
	final void updateStepsText(int betweenSteps){
		if(betweenSteps > 0){
			walkView.getToLastSteps().setText(
					getResources().getString(R.string.facade_walk_between_number1_format, betweenSteps));
		}else if(betweenSteps == 0){
			walkView.getToLastSteps().setText(
					getResources().getString(R.string.facade_walk_between_number1_format, 1));
		}else{
			walkView.getToLastSteps().setText(R.string.facade_walk_between_already_number1);
		}
	}
	
	/**
	 * A null recipe leaves the card untouched. Both handlers capture this recipe object, so a
	 * later toggle in postFavChange is seen by the next click.
	 */
	private void bindRecipe(final FoodRecipe foodRecipe){
		if(foodRecipe != null){
			if(imageLoaderHelper != null)
				recipesView.setViewData(foodRecipe, imageLoaderHelper);
			recipesView.setOnImageClickListener(new ImageClickListener() {
				@Override
				public void onClick(FoodRecipesView foodLayout) {
					// 跳转到详情页面
					Bundle bundle = new Bundle();
					bundle.putBoolean("showShare", true);
					bundle.putBoolean("showCollect", true);
					bundle.putString("title", foodRecipe.get_subject());
					bundle.putInt("aid", foodRecipe.get_aid());
					bundle.putBoolean("isSave", foodRecipe.get_isSave());
					ModuleRouter.getInstance(context).showActivity(1501, bundle);
				}
			});
			recipesView.setOnFavClickListener(new FavClickListener() {
				@Override
				public void onClick(FoodRecipesView foodLayout) {
					onFavClick(foodLayout,foodRecipe);
				}
			});
		}
	}
	
	/**
	 * Checks run in order: no network shows a toast, a temporary user is sent to screen 2201,
	 * otherwise any pending save request is cancelled by tag so only the newest toggle stays
	 * queued.
	 */
	final void onFavClick(FoodRecipesView foodLayout,FoodRecipe foodRecipe){
		if(!NetworkUtils.isNetworkConnected(context)){
			ToastUtils.ToastMessage(context, getResources().getString(R.string.network_not_connected_tips));
		}else if(user.isTemp()){
			ModuleRouter.getInstance(context).showActivity(2201);
		}else{
			requestQueue.cancelAll(RecipesUrls.operateRecipesSave);
			postFavChange(foodLayout,foodRecipe);
		}
	}
	
	/**
	 * Below 10000 the plain digits are returned; from 10000 up the count is shown in units of ten
	 * thousand with at most two decimals, so 12345 becomes "1.23万" and 10000 becomes "1万".
	 */
	private String formatSteps(int steps){
		String str = String.valueOf(steps);
		
		if(steps/10000 > 0){
			NumberFormat format = NumberFormat.getNumberInstance();
			format.setMaximumFractionDigits(2);
			str = format.format(steps/10000.0) + "万";
		}
		
		return str;
		
	}
	
	/**
	 * Cached strings are keyed by the user's sn; malformed JSON is printed and skipped, leaving
	 * the views as refreshViews built them. The walk cache is used only when state is "ok" and
	 * count is non-zero, and the rank gap is applied whether or not either cache was present.
	 */
	final void loadHomeData(){
		String uid = user.getSn();
		String homeRecipesCache = cacheStore.getHomeRecipes(uid);
		if(!StringUtils.isEmpty(homeRecipesCache)){
			try {
				JSONObject json = new JSONObject(homeRecipesCache);
				FoodRecipe foodRecipe = FoodRecipe.fromJson(this.context, json);
				bindRecipe(foodRecipe);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		String homeWalkCache = cacheStore.getHomeWalk(uid);
		if(!StringUtils.isEmpty(homeWalkCache)){
			try {
				JSONObject json = new JSONObject(homeWalkCache);
				if("ok".equals(json.optString("state")) && json.optInt("count")!=0 ){
					String data = json.optString("data");
					try {                   //json转为数组
						JSONArray jsonArray = new JSONArray(data);
						Gson gson = new Gson();
						// This local shadows the field of the same name, which is updated once the
						// loop completes.
						int totalSteps = 0;
						float totalCal = 0;
						ArrayList<WalkTrendViewItem> points = new ArrayList<WalkTrendViewItem>();
						// Each record adds to the step and calorie totals and contributes one
						// trend point from its start time and steps.
						for(int i=0; i< jsonArray.length(); i++){
							WalkRecord record = gson.fromJson(jsonArray.get(i).toString(), WalkRecord.class);
							totalSteps += record.getSteps();
							totalCal += record.getCal();
							points.add(new WalkTrendViewItem(record.getStartTime(),record.getSteps()));
						}
						this.totalSteps = totalSteps;
						updateWalkData(totalCal,totalSteps,points);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		int betweenSteps = cacheStore.getBetweenTop(uid);
		updateStepsText(betweenSteps);
	}
	
	
	private void postFavChange(final FoodRecipesView foodRecipesView,final FoodRecipe foodRecipe){
		if(foodRecipe != null){
			HashMap<String, String> params = new HashMap<String,String>();
			params.put("aid",String.valueOf(foodRecipe.get_aid()));
			params.put("class", "SAVE");
			params.put("token", user.getAccessToken());
			// The del flag follows the current saved state: "Y" when the recipe is saved, "N" when
			// it is not.
			if(foodRecipe.get_isSave())
				params.put("del","Y");
			else
				params.put("del", "N");
			
			MirelorJsonObjectRequest saveReq = new MirelorJsonObjectRequest(
					RecipesUrls.operateRecipesSave, 
					params,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
			    			try {
			    				String state = response.getString("state");
			    				// Only an "ok" state flips the saved flag and recolours the icon;
			    				// any other state shows the server's err text.
			    				if("ok".equals(state)){
			    					if(foodRecipe.get_isSave()){
			    						foodRecipesView.setIconColor(getResources().getColor(R.color.icon_text_actionbar));
			    						foodRecipe.set_isSave(false);
					    			}else{
					    				foodRecipesView.setIconColor(getResources().getColor(R.color.text_hint));
					    				foodRecipe.set_isSave(true);
					    			}
			    				}else{
			    					String err = response.optString("err");
			    					ToastUtils.ToastMessage(context,err);
			    				}
							} catch (JSONException e) {
								e.printStackTrace();
							}
			    			
						}},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							ToastUtils.ToastMessage(context,
									getResources().getString(R.string.server_unavailable));
						}
					});
			// This tag is what onFavClick cancels before sending a new toggle.
			saveReq.setTag(RecipesUrls.operateRecipesSave);
			
			requestQueue.add(saveReq);
	        requestQueue.start();
		}
	}

	/**
	 * Signed request: opTime is the current time in whole seconds, data is a JSON object holding
	 * the token, and sign is computed by SignUtils from those two strings; the listener is also
	 * given the user's sn.
	 */
	private void loadBillboard(){
		String opTime = String.valueOf(new Date().getTime()/1000);
		String token = user.getAccessToken();
		String userSn = user.getSn();
		
		JSONObject json = new JSONObject();
		try {
			json.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("opTime", opTime);
		params.put("data", json.toString());
		String sign = SignUtils.getSign(opTime, json.toString());
		params.put("sign", sign);

		MirelorJsonObjectRequest request = new MirelorJsonObjectRequest(
				SportUrls.GET_BILLBOARD_URL,
				params,
				new BillboardListener(this,userSn),
				new BillboardErrorListener(this));

		requestQueue.add(request);
		requestQueue.start();
	}
	
	private void loadHomeWalk(){
		
		// Skipped entirely when the queue or the user is missing; it uses the same opTime, data
		// and sign scheme as loadBillboard.
		if((requestQueue != null) && (user != null)){
			String opTime = String.valueOf(new Date().getTime()/1000);
			String token = user.getAccessToken();
			
			JSONObject json = new JSONObject();
			try {
				json.put("token", token);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("opTime", opTime);
			params.put("data", json.toString());
			String sign = SignUtils.getSign(opTime, json.toString());
			params.put("sign", sign);
			
			MirelorJsonObjectRequest request = new MirelorJsonObjectRequest(
					SportUrls.GET_HOME_PAGE_WALK_DATA_URL, 
					params,
					new HomeWalkListener(this),
					new HomeWalkErrorListener(this));
			
			requestQueue.add(request);
			requestQueue.start();
		}
	}
	
	private void loadHomeRecipes(){
		
		if(requestQueue != null){
			HashMap<String, String> params = new HashMap<String,String>();
			
			if(user != null){
				// A temporary user sends the literal string "null" as the token; lastTime 0 is
				// sent on every request.
				if(user.isTemp())
					params.put("token", "null");
				else
					params.put("token", user.getAccessToken());
				
				params.put("lastTime", String.valueOf(0));
				
				MirelorJsonObjectRequest request = new MirelorJsonObjectRequest(
						RecipesUrls.getHomeRecipes, 
						params,
						new HomeRecipesListener(this),
						new HomeRecipesErrorListener(this));
				
				requestQueue.add(request);
		        requestQueue.start();
			}
		}
	}
	
	/**
	 * user must already be set, which onResume does first. A temporary user is state 0; a regular
	 * user whose stored info is insufficient is state 1; otherwise state 2, and intakeValues is
	 * loaded.
	 */
	private void checkUserState(){
		boolean isTmp = this.user.isTemp();
		UserDataManager dbManager = UserDataManager.getInstance(this.context);
		if(isTmp){
			this.userState = 0;
		}else{
			UserInfo userinfo = dbManager.getUserInfoBySn(this.appContext.getActiveUser().getSn());
			if(!dbManager.isEnoughUserInfo(userinfo)){
				this.userState = 1;
			}else{
				this.userState = 2;
				this.intakeValues = dbManager.getIntakeAndConsume(userinfo);
			}
		}
	}
	/**
	 * Order matters: the active user is re-read, the state decides how the views are rebuilt, the
	 * caches fill them at once, and the network requests are issued last.
	 */
	@Override
	public void onResume() {
		super.onResume();
		hideTitle(true);
		user = appContext.getActiveUser();
		
		checkUserState();
		
		refreshViews();
		loadHomeData();
		loadHomeRecipes();
		loadHomeWalk();
		loadBillboard();
	}

	

}
