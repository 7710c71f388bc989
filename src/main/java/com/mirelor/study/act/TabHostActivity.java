/*
 * Hosts a tabbed picker for foods, sports or drugs, set up from the launch extras read in onCreate
 * before initViews builds the tabs. Fragments and child activities report picks through setRedNum
 * and onActivityResult, which merge them into selectedBeans, keep customFoodCount in step for
 * custom foods, and refresh the bottom tip bar and the title badge through setSelectTips.
 * collectModels later turns selectedBeans, plus any beans passed in at launch, into ModelFood,
 * ModelSport or ModelDrug lists. searchMode and changeListener together decide whether back
 * presses and the right title icon switch layouts or leave the screen.
 */
package com.mirelor.study.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.BadgeView;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.data.db.StorageDatabaseManager;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.main.FamiliarFoodFragment;
import com.mirelor.data.main.SportDrugFragment;
import com.mirelor.foodsport.db.bean.ModelDrug;
import com.mirelor.foodsport.db.bean.ModelFood;
import com.mirelor.foodsport.db.bean.ModelSport;
import com.mirelor.foodsport.db.model.DrugType;
import com.mirelor.foodsport.db.model.FromType;
import com.mirelor.foodsport.db.model.ToType;
import com.mirelor.study.StudyConstants;

import java.util.ArrayList;
import java.util.List;

public class TabHostActivity extends BaseActivity {

	private RelativeLayout bottomLayout;
	private Button finishButton;
	private TextView tipsText;
	private FragmentTabHost tabHost;
	private String tipsTitle;
	private AppContext appContext;
	/**
	 * Holds the last list returned with request code 5012, which is rebroadcast unchanged with its
	 * from and position.
	 */
	private ArrayList<StorageBean> resultBeans;
	/**
	 * Working selection, created in onCreate and handed out live by getStorageBeans, so fragments
	 * and this activity all change the same list.
	 */
	ArrayList<StorageBean> selectedBeans;
	/**
	 * Each model list is created only by the initViews branches that need it (foodList for food
	 * and sport, sportList for sport, drugList for drug and insulin); collectModels appends to
	 * them.
	 */
	ArrayList<ModelFood> foodList ;
	ArrayList<ModelSport> sportList;
    ArrayList<ModelDrug> drugList;
	private ArrayList<StorageBean> initialBeans; // 传递进来的StorageBean
	String  sourceFrom = "from_drugs_detail"; //数据来源类型
    private ModelFood selectedFood;
	private ModelSport selectedSport;
    private ModelDrug selectedDrug;
	private String title = "药物"; // 标题
	/**
	 * Parallel to tabTitles and tabTags: index i of all three describes one tab, so every setup
	 * branch adds to each list together.
	 */
	private List<Class> fragmentClasses = new ArrayList<Class>();
	List<String> tabTags = new ArrayList<String>();
	List<String> tabTitles = new ArrayList<String>();
    private String drugName;
    /**
     * True while the search icon is shown; when false, the back key and back button restore the
     * layout instead of leaving.
     */
    boolean searchMode = true;
	LayoutChangeListener changeListener;
    private BadgeView badgeView;
	/**
	 * Tab selected after setup and after a child activity returns; stays 0 unless a drug branch or
	 * onActivityResult changes it.
	 */
	private int currentTab = 0;
	/**
	 * Seeded from the custom_food_count extra and changed only when a custom food is really
	 * appended, removed or returned.
	 */
	private int customFoodCount = 0;



	/**
	 * 布局切换回调接口
	 */
	public interface LayoutChangeListener {
		void change(boolean searchMode);
	}

	/**
	 * 自定义tab样式
	 * */
	private View createTabIndicator(String text, int resId,boolean hidden) {
		//getLayoutInflater()得到: the LayoutInflater from the parent Context
		FrameLayout v = (FrameLayout)getLayoutInflater().inflate(R.layout.message_tab_indicator_item, null);
		TextView tv = (TextView) v.findViewById(R.id.message_tab_indicator_text);
		tv.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
		tv.setText(text);
		// initViews passes true when there is only one tab, so a lone tab shows no indicator.
		if (hidden) {
			v.setVisibility(View.GONE);
		}else {
			v.setVisibility(View.VISIBLE);
		}
		return v;
	}
	
	/**
	 *  在selectedBeans中查找名称匹配的StorageBean
	 */
	private StorageBean findMatchingBean(StorageBean bean) {
		// Because && binds tighter than ||, the test has three alternatives: names equal with
		// bean's general name empty; general names equal with bean's name empty; or both non-empty
		// and both equal. Example: bean named "A" with an empty general name matches the first
		// selected bean named "A", whatever that bean's general name. did is not compared, and
		// null means no match.
		for (StorageBean storageBean : selectedBeans) {
			if (!StringUtils.isEmpty(bean.getName()) && bean.getName().equals(storageBean.getName()) 
					&& StringUtils.isEmpty(bean.getGeneralname()) || 
					!StringUtils.isEmpty(bean.getGeneralname()) && bean.getGeneralname().equals(storageBean.getGeneralname()) 
					&&StringUtils.isEmpty(bean.getName()) || !StringUtils.isEmpty(bean.getGeneralname()) 
					&& bean.getGeneralname().equals(storageBean.getGeneralname()) 
					&& !StringUtils.isEmpty(bean.getName())&& bean.getName().equals(storageBean.getName())) {
				return storageBean;
			}
		}
		return null;
	}

	private void initViews() {
		bottomLayout = ((RelativeLayout) findViewById(R.id.rl_show_select_tips));
		finishButton = (Button) findViewById(R.id.btn_finish);
		tipsText = (TextView)findViewById(R.id.show_tips);
		tabHost = (FragmentTabHost) findViewById(R.id.fth_two);
		// Must run after appContext and sourceFrom are set in onCreate; tab content is placed in
		// the fl_content frame.
		tabHost.setup(appContext, getSupportFragmentManager(),R.id.fl_content);
		tabHost.getTabWidget().setDividerDrawable(R.color.RGB_00000000);
		// The branch fixes the tab set, which model lists exist and the starting tab;
		// from_drugs_detail gets the drug tabs but leaves bottomLayout's visibility and the lists
		// as they are.
		if (sourceFrom.equals("from_add_food")) {
			foodList = new ArrayList<ModelFood>();
			tipsTitle = getResources().getString(R.string.food_tips);
			bottomLayout.setVisibility(View.VISIBLE);
			fragmentClasses.add(FamiliarFoodFragment.class);
			tabTitles.add(getResources().getString(R.string.familiar_food));
			tabTags.add("from_add_familiar_food");
		} else if (sourceFrom.equals("from_add_drug")) {
			tipsTitle = getResources().getString(R.string.drug);
            drugList = new ArrayList<ModelDrug>();
			bottomLayout.setVisibility(View.VISIBLE);
			// Tab 1 is the oral drugs tab, the second one added by addDrugTabs; the insulin branch
			// below starts on tab 0.
			currentTab=1;
			addDrugTabs();
		} else if (sourceFrom.equals("from_add_insulin")) {
			tipsTitle = getResources().getString(R.string.drug);
			drugList = new ArrayList<ModelDrug>();
			bottomLayout.setVisibility(View.VISIBLE);
			currentTab = 0;
			addDrugTabs();
		} else if (sourceFrom.equals("from_add_sport")) {
			sportList = new ArrayList<ModelSport>();
			tipsTitle=getResources().getString(R.string.sport_tips);
			bottomLayout.setVisibility(View.VISIBLE);
			foodList = new ArrayList<ModelFood>();
			fragmentClasses.add(SportDrugFragment.class);
			tabTitles.add(getResources().getString(R.string.familiar_food));
			tabTags.add("from_add_sport");
		} else if (sourceFrom.equals("from_drugs_detail")) {
			addDrugTabs();
		}
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
		for (int i = 0; i < fragmentClasses.size(); i++) {
			// Each tab spec is tagged with its title, while the fragment gets the tab tag as its
			// "from" argument.
			TabHost.TabSpec tabHostSpec = tabHost.newTabSpec(tabTitles.get(i)).setIndicator(createTabIndicator(tabTitles.get(i), 0,fragmentClasses.size()==1));
			Bundle bundle = new Bundle();
			bundle.putString("from", tabTags.get(i));
			tabHost.addTab(tabHostSpec, fragmentClasses.get(i), bundle);
		}
		tabHost.setCurrentTab(currentTab);
		finishButton.setOnClickListener(new TabResultClickListener(this));
		if(NetworkUtils.isNotChinese(this)){
			// For non-Chinese locales the tip text is set to 16sp.
			tipsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
		}
		tipsText.setText(getString(R.string.click_food_for_record,tipsTitle));
	}
	/**
	 * 聚合数据
	 */
	void collectModels(String from){
		// Frequent-use marks are applied to selectedBeans before the launch beans are merged in,
		// so launch beans that join below are not marked.
		addFrequentBeans();
        if (initialBeans != null) {
            for (StorageBean storageBean : initialBeans) {
                // A launch bean joins only when findMatchingBean finds no name match, which avoids
                // duplicates by name.
                if (findMatchingBean(storageBean) == null) {
                    selectedBeans.add(storageBean);
                }
            }
        }
		for (StorageBean storageBean : selectedBeans) {
			String value = storageBean.getValue();
		// When sourceFrom is a food type, the sport and drug branches are skipped for every bean,
		// and beans of any other type produce no model.
		if(StudyConstants.isFoodType(sourceFrom)){
                if (storageBean.getType() == NetworkUtils.StringParseInt(StudyConstants.FOOD_TYPE)) {
                    selectedFood = new ModelFood();
                    selectedFood.setDid(storageBean.getDid()+ "");
                    selectedFood.setName(storageBean.getName());
                    selectedFood.setPic(storageBean.getImageurl());
                    selectedFood.setUnit(storageBean.getUnit());
                    selectedFood.setCaloric(NetworkUtils.StringParseInt(storageBean.getCalories()));
                    selectedFood.setValue(NetworkUtils.StringParseFloat(value));
                    selectedFood.setGlycemicIndex(storageBean.getGlycemicIndex());
                    selectedFood.setRemark(storageBean.getRemark());
                    selectedFood.setUid(storageBean.getFromuser());
                    // A custom food is recognised by its storage class equalling the custom_food
                    // string.
                    if (getResources().getString(R.string.custom_food).equals(storageBean.getStorageClass())) {
                        selectedFood.setFromType(FromType.User);
                    } else {
                        selectedFood.setFromType(FromType.Default);
                    }
                    foodList.add(selectedFood);
                }
            }
            else if ("from_add_sport".equals(from) && storageBean.getType() == NetworkUtils.StringParseInt(StudyConstants.SPORT_TYPE)) {
                    selectedSport = new ModelSport();
                    selectedSport.setDid(storageBean.getDid() + "");
                    selectedSport.setName(storageBean.getName());
                    selectedSport.setUid(storageBean.getFromuser());
                    selectedSport.setDuration(NetworkUtils.StringParseInt(storageBean.getSportTime()));
                    selectedSport.setCaloric(NetworkUtils.StringParseInt(storageBean.getCalories()));
                    // A negative did marks a user-created entry; otherwise fromType keeps
                    // ModelSport's default.
                    if (storageBean.getDid() < 0) {
                        selectedSport.setFromType(FromType.User);
                    }
                    sportList.add(selectedSport);
            }
            else if (StudyConstants.isDrugType(sourceFrom) && storageBean.getType() == NetworkUtils.StringParseInt(StudyConstants.DRUGS_TYPE)) {
                    selectedDrug = new ModelDrug();
                    selectedDrug.setDid(storageBean.getDid() + "");
                    selectedDrug.setUid(storageBean.getFromuser());
                    drugName = storageBean.getGeneralname();
                    selectedDrug.setName(drugName);
                    // A storage class of "口服药" or "Drugs" gives a hypoglycemic type; any other
                    // class, null included, becomes insulin.
                    if ("口服药".equals(storageBean.getStorageClass()) || "Drugs".equals(storageBean.getStorageClass())) {
                        selectedDrug.setDrugType(DrugType.Hypoglycemic);
                    } else {
                        selectedDrug.setDrugType(DrugType.Insulin);
                    }
                    if (storageBean.getDid() < 0) {
                        selectedDrug.setFromType(FromType.User);
                    }
                    selectedDrug.setToType(ToType.To_Data);
                    selectedDrug.setCount(NetworkUtils.StringParseFloat(value));
                    drugList.add(selectedDrug);
            }
		}
	}


    /**
     * 保存storageBean的新属性值
     */
    private void copyBeanFields(boolean update, StorageBean newbean, StorageBean storageBean) {
        // With update false nothing is copied, so the matched entry keeps its old sport time,
        // calories and value.
        if (update) {
            storageBean.setSportTime(newbean.getSportTime());
            storageBean.setCalories(newbean.getCalories());
            storageBean.setValue(newbean.getValue());
        }
    }

    /**
     * 添加或合并新值
     * 自定义食物通过图片地址来确认，其他数据通过通用名/具体名称来确认
     */
    private boolean addOrMergeBean(StorageBean bean, boolean update) {
        // Returns true only when bean is appended as new; every match path returns false, and an
        // empty selection appends at once.
        for (StorageBean selected : selectedBeans) {
            // Custom foods are matched by image URL or equals only; the name rules below never
            // apply to them because each custom path returns or continues.
            if (getString(R.string.custom_food).equals(bean.getStorageClass())) {
                if (!StringUtils.isEmpty(bean.getImageurl()) && bean.getImageurl().equals(selected.getImageurl())) {
                    if (update) {
                        selected.setRemark(bean.getRemark());
                        selected.setName(bean.getName());
                        selected.setGlycemicIndex(bean.getGlycemicIndex());
                    }
                    return false;
                } else {
                    // No image match but an equal bean exists: it is removed and the new instance
                    // put back at the same index, keeping list order.
                    if (selectedBeans.contains(bean)) {
                        int idx = selectedBeans.indexOf(bean);
                        selectedBeans.remove(bean);
                        selectedBeans.add(idx, bean);
                        return false;
                    }

                    // No image match with this bean; keep looking through the rest of the list.
                    continue;
                }
            }

            // Other beans use the same three name rules as findMatchingBean and also need equal
            // did; e.g. general name "X", empty name and did 7 on both merges into the existing
            // entry.
            if (!StringUtils.isEmpty(bean.getName()) && bean.getName().equals(selected.getName())
                    && StringUtils.isEmpty(bean.getGeneralname()) && selected.getDid() == bean.getDid()) {
                copyBeanFields(update, bean, selected);
                return false;

            } else if (!StringUtils.isEmpty(bean.getGeneralname()) && bean.getGeneralname().equals(selected.getGeneralname())
                    && StringUtils.isEmpty(bean.getName()) && selected.getDid() == bean.getDid()) {
                copyBeanFields(update, bean, selected);
                return false;

            } else if (!StringUtils.isEmpty(bean.getGeneralname()) && bean.getGeneralname().equals(selected.getGeneralname())
                    && !StringUtils.isEmpty(bean.getName()) && bean.getName().equals(selected.getName())
                    && selected.getDid() == bean.getDid()) {
                copyBeanFields(update, bean, selected);
                return false;
            }
        }

        selectedBeans.add(bean);
        return true;
    }

	private void addDrugTabs() {
		// Both drug tabs use SportDrugFragment and differ only by tag: index 0 insulin, index 1
		// oral drugs.
		fragmentClasses.add(SportDrugFragment.class);
		fragmentClasses.add(SportDrugFragment.class);
		tabTitles.add(getResources().getString(R.string.insulin));
		tabTitles.add(getResources().getString(R.string.oral_drugs));
		tabTags.add("from_add_insulin");
		tabTags.add("from_add_drug");
	}

	private void updateTitleBar() {
		setTitle(title);
		setTitleColor(getResources().getColor(R.color.RGB_FFFFFF));
		//添加数据时清除右侧图标，食物类再重新设置右侧图标
		boolean isAddMode = "from_add_drug".equals(sourceFrom) || "from_add_food".equals(sourceFrom) || "from_add_familiar_food".equals(sourceFrom) || "from_add_custom_food".equals(sourceFrom)
				|| "from_add_insulin".equals(sourceFrom) || "from_add_sport".equals(sourceFrom);
		// Runs on each onResume: add modes clear the right icon, and food modes then put back the
		// search or badge icon.
		if(isAddMode) clearRightIcon();
		if (("from_add_food".equals(sourceFrom)||"from_add_familiar_food".equals(sourceFrom)|| "from_add_custom_food".equals(sourceFrom))) {
			updateRightIcon();
		}
	}

	/**
	 * 添加右侧图标
	 */
	final void updateRightIcon(){
		// The badge view is kept so setSelectTips can update its count later; its text is set here
		// only for a non-empty selection.
		if(searchMode){
			setRightIcon(R.string.icon_string_search, new ModeOffClickListener(this), true);
		}else{
			badgeView = setRightSmallerIconWithNumber(R.drawable.icon_string_wancheng, new ModeOnClickListener(this), true);
			if(selectedBeans!=null&&selectedBeans.size()> 0)
				badgeView.setText(String.valueOf(selectedBeans.size()));
		}
	}

	/**
	 * 增加常用
	 * */
	private void addFrequentBeans(){
		for (StorageBean storageBean: selectedBeans){
			// One database call per selected bean, keyed by did.
			StorageDatabaseManager.getInstance(appContext).addFrequent(storageBean.getDid());
		}
	}
	/**
	 * 获取自定义食物数量
	 */
	public int getCustomFoodCount(){
		return customFoodCount;
	}


	/**
	 * 获取已选StorageBeans集合
	 */
	public ArrayList<StorageBean>getStorageBeans(){
		// The live list is returned, so changes by callers alter the selection directly.
		return selectedBeans;
	}

	@Override
	protected void hidSoftToRun() {
		// Focus moves to the content frame only when it is visible.
		if (TabHostActivity.this.findViewById(R.id.fl_content).getVisibility() == View.VISIBLE) {
			TabHostActivity.this.findViewById(R.id.fl_content).requestFocus();
		}
	}

	/**
	 * 从本activity打开的子activity传回数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			//判断请求码
			switch (requestCode) {
				// Only request code 5012 is handled; other codes and a null data intent are
				// ignored.
				case 5012:
					String from = null;
					resultBeans = data.getParcelableArrayListExtra("storageBean");
					from = data.getStringExtra("from");
					int position = data.getIntExtra("position", -1);
					if (resultBeans != null && resultBeans.size() > 0) {
						if (selectedBeans != null) {
							// position -1 means append: beans are marked selected and added; for
							// other positions nothing is added here, and the broadcast carries the
							// position on.
							if (position == -1) {
								for (StorageBean sb : resultBeans) {
									sb.setIsSelected(true);
								}
								// addAll returns true for a non-empty list, so for food sources
								// the count grows by the number returned, e.g. 2 beans raise 3 to
								// 5.
								if (selectedBeans.addAll(resultBeans) && StudyConstants.isFoodType(sourceFrom) ) {
									customFoodCount += resultBeans.size();
								}
							}
							setSelectTips();
							// Food sources return to tab 1; drug sources pick the tab from the
							// returned from, and other values keep the current tab.
							if (StudyConstants.isFoodType(sourceFrom)) {
								currentTab=1;
							} else {
								if ("from_add_drug".equals(from)) {
									currentTab=1;
								} else if ("from_add_insulin".equals(from)) {
									currentTab=0;
								}
							}
							tabHost.setCurrentTab(currentTab);
						}
					}
					// Broadcast 56 goes out whenever data is non-null, even if nothing was added,
					// carrying the raw results, from and position.
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("storageBean", resultBeans);
					bundle.putString("from", from);
					bundle.putInt("position", position);
					UIBroadcastReceiver.sendBroadcast(this, 56, bundle);
					break;
			}
		}
	}

	/**
	 * 处理返回按钮点击
	 */
	@Override
	public void onBackClick(){
		// In search mode, or with no changeListener, the default back runs; otherwise the layout
		// is reset instead of leaving.
		if(searchMode){
			super.onBackClick();
		}else if(changeListener!=null){
				resetLayout();
		}else{
			super.onBackClick();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = LayoutInflater.from(this).inflate(R.layout.activity_drugs_lib,null);
		setContentView(contentView);
		appContext = (AppContext) getApplicationContext();
		// selectedBeans must exist before initViews and before any fragment callback reaches this
		// activity.
		selectedBeans= new ArrayList<StorageBean>();
		setNeedBroadcast(true);
		Bundle bundle = getIntent().getExtras();
		//读取传入参数
		if (bundle != null) {
			// Extras replace the defaults; without extras the screen falls back to drugs detail
			// with the drugs title.
			sourceFrom = bundle.getString("from");
			title = bundle.getString("title");
			initialBeans = bundle.getParcelableArrayList("storageBean");
			customFoodCount = bundle.getInt("custom_food_count", 0);
		} else {
			sourceFrom = "from_drugs_detail";
			title = getResources().getString(R.string.drugs);
		}
		// Called last because it reads sourceFrom and appContext set above.
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key only outside search mode with a listener set, matching
		// onBackClick.
		if(keyCode == KeyEvent.KEYCODE_BACK && changeListener!=null && !searchMode){
			resetLayout();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateTitleBar();//更新TitleBar
		// Drugs detail mode has no tip bar to refresh; other modes redraw counts that may have
		// changed while paused.
		if (!sourceFrom.equals("from_drugs_detail") && selectedBeans != null) {
			setSelectTips();
		}
	}

	public void resetLayout() {
		// changeListener must be set. The listener is told to leave the alternate layout, then
		// search mode and the search icon are restored.
		changeListener.change(false);
		searchMode = true;
		updateRightIcon();
	}
	
	public void setBottomVisible(int visibility) {
		bottomLayout.setVisibility(visibility);
	}
	
	/**
	 * 设置布局切换监听器
	 */
	public void setChangeListener(LayoutChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	public boolean setRedNum(StorageBean bean, String from, boolean add) {
			// For custom foods, customFoodCount moves only when the list really changes: +1 when
			// addOrMergeBean appends, -1 when remove finds an equal bean.
			if (getResources().getString(R.string.custom_food).equals(bean.getStorageClass())) {
				if (add) {
					if (addOrMergeBean(bean, true)) {
						customFoodCount++;
					}
				} else if (selectedBeans.remove(bean)) {
					customFoodCount--;
				}
			} else if (add) {
				// Other kinds are merged or removed without touching customFoodCount.
				addOrMergeBean(bean, true);
			} else {
				selectedBeans.remove(bean);
			}
		setSelectTips();
		// The result is always true.
		return true;
	}
	
	/**
	 * "所选取的数据重新计算后的信息"
	 */
	public void setSelectTips() {
		// An empty or missing selection greys out and disables the finish button, restores the
		// default tip and clears the badge.
		if (selectedBeans == null || selectedBeans.size() == 0) {
			finishButton.setBackgroundColor(getResources().getColor(R.color.RGB_A9B3BD));
			tipsText.setTextColor(getResources().getColor(R.color.RGB_A9B3BD));
			finishButton.setClickable(false);
			tipsText.setText(getString(R.string.click_food_for_record,tipsTitle));
			if(badgeView!=null){
				badgeView.setText(null);
			}
		} else {
			int count = selectedBeans.size();
			finishButton.setBackgroundColor(getResources().getColor(R.color.RGB_4A8BDC));
			finishButton.setClickable(true);
			tipsText.setTextColor(getResources().getColor(R.color.RGB_4A8BDC));
			// Drug sources show only the count and title.
			if (StudyConstants.isDrugType(sourceFrom) ){
				tipsText.setText(String.format(getResources().getString(R.string.select_tips_2),count,tipsTitle));
				if(badgeView!=null)
					badgeView.setText(String.valueOf(count));
			} else {
				// Other sources add up each bean's calories as parsed by
				// NetworkUtils.StringParseInt; if those give 120 and 80, the tip shows 2 items and
				// 200.
				int cal = 0;
				for (StorageBean storageBean : selectedBeans) {
					cal += NetworkUtils.StringParseInt(storageBean.getCalories());
				}
				tipsText.setText(String.format(getResources().getString(R.string.select_tips),count,tipsTitle,cal));
				if(badgeView!=null){
					badgeView.setText(String.valueOf(count));
				}
			}
		}
	}
}
