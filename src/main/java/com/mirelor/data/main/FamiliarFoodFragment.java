/*
 * Shows food items from the storage database as one flat list split into category sections, with a
 * category list beside it that tracks and drives the section in view. loadStorageBeans fills
 * storageBeans and records each section's end index in sectionEnds; FoodAdapter2 and
 * VarietyAdapter render these shared lists, and helper listener classes receive this fragment to
 * act on its fields. The hosting TabHostActivity switches search mode through change(), holds the
 * user's selected items, and supplies the Handler for keyboard and progress-dialog messages.
 * Search filters only the non-common items, and broadcasts either re-apply selections or reload
 * and insert items.
 */
package com.mirelor.data.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.anim.StickyHeaderAnimator;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.data.adapter.FoodAdapter2;
import com.mirelor.data.adapter.VarietyAdapter;
import com.mirelor.data.db.StorageDatabaseManager;
import com.mirelor.data.db.bean.SelectableItem;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.study.StudyConstants;
import com.mirelor.study.act.TabHostActivity;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/**
 * Acts as its own text watcher, click listener, editor-action listener and layout-change listener;
 * the list listeners are separate classes constructed with this fragment, so the package-private
 * fields below are part of their contract.
 */
public class FamiliarFoodFragment extends DNUFragmentBase implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, TabHostActivity.LayoutChangeListener {

    /**
     * Storage class of the single placeholder row added when the user has no common foods, so the
     * common section is never empty.
     */
    public static final String NO_COMMON_FOOD_CLASS = "no_common_food_class";
    /**
     * Storage class of the "add custom food" row placed as the last row of the custom section.
     */
    public static final String ADD_CUSRTOM = "add_custom";

    /**
     * 大类列表
     */
    private ListView varietyListView;

    /**
     * Sticky header listview.
     */
    private ExpandableStickyListHeadersListView subclassListView;
    /**
     * 食物大类
     */
    private List<SelectableItem> foodCategories;
    /**
     * 搜索模式下的分类 包括：常吃 和 自制
     */
    private List<SelectableItem> searchCategories;
    /**
     * 被选择的分类的位置
     */
    private int selectedCategoryIndex = 0;
    Context context;
    private StorageDatabaseManager foodDatabase;
    /**
     * Flat list of every row; each category's rows are contiguous and in category order, and
     * sectionEnds gives where each section stops.
     */
    List<StorageBean> storageBeans;

    /**
     * 非常吃
     */
    private List<StorageBean> nonCommonBeans;
    /**
     * Food adapter.
     */
    FoodAdapter2 storageAdapter;
    /**
     * Category adapter.
     */
    VarietyAdapter categoryAdapter;
    /**
     * The Section ends.
     */
    private int[] sectionEnds;
    /**
     * The Last selected bean.
     */
    StorageBean lastSelectedBean;

    private ImageButton cancelButton;
    EditText searchEdit;
    private TextView cancelSearchText;
    private LinearLayout searchBar;
    /**
     * 用于标识状态栏和搜索框显示的变量
     */
    private Handler handler;

    /**
     * true means search mode, false otherwise.
     */
    boolean searchMode;
    private AppContext appContext;

    private BaseBaseActivity activity;

    /**
     * Set from the fragment arguments in onCreateView; it decides whether the common and custom
     * sections exist.
     */
    String from = "";
    /**
     * 计算 listview滑动时被选中的文字
     */
    boolean ignoreScroll;

    /**
     * 自定义食物的数量
     */
    int customFoodCount;

    /**
     * 获取 storage 对象在集合中的位置，常吃从后往前查找，其余从前往后查找
     *
     * @param beanList 对象集合
     * @param did      要查找的 storage 的 did
     * @param isCommon 是否是常吃
     * @return int 位置
     */
    final int indexOfDid(List<StorageBean> beanList, int did, boolean isCommon) {
        // A food can sit both in the common section and in its own class section, so searching
        // backward finds its last copy and forward finds its first; for did 7 at rows 1 and 20,
        // true returns 20 and false returns 1.
        if (isCommon) {
            for (int i = beanList.size() - 1; i >= 0; i--) {
                if (beanList.get(i).getDid() == did) {
                    return i;
                }
            }
        } else {
            for (int i = 0, size = beanList.size(); i < size; i++) {
                if (beanList.get(i).getDid() == did) {
                    return i;
                }
            }
        }
        // Also returned for an empty list.
        return -1;
    }

    /**
     * 更新非常吃列表
     */
    final void updateNonCommonBeans() {
        // Rebuilt in place because search reads this same list object; rows marked common are left
        // out so a food isn't shown twice in results.
        nonCommonBeans.clear();
        for (StorageBean bean : storageBeans) {
            if (!bean.isCommonFood()) {
                nonCommonBeans.add(bean);
            }
        }
    }

    /**
     * 选中一个分组，并滚动到对应位置
     *
     * @param category 分组的索引
     */
    void scrollToCategory(final int category) {
        // ignoreScroll is cleared while the category changes and the list jumps, and is left true
        // afterwards whatever it was before.
        ignoreScroll = false;
        selectCategory(category);
        subclassListView.setSelection(storageAdapter.getPosition(category - 1));
        ignoreScroll = true;
    }

    /**
     * 初始化视图组件
     *
     * @param rootView 视图根部局
     */
    private void initViews(View rootView) {
        // Must run before initData, which attaches adapters and listeners to these views.
        varietyListView = (ListView) rootView.findViewById(R.id.lv_variety);
        subclassListView = (ExpandableStickyListHeadersListView) rootView.findViewById(R.id.lv_subclass);
        searchBar = (LinearLayout) rootView.findViewById(R.id.search_bar);
        cancelButton = (ImageButton) rootView.findViewById(R.id.ib_cancel);
        // Hidden until the search field holds text; afterTextChanged toggles it.
        cancelButton.setVisibility(View.INVISIBLE);
        cancelButton.setOnClickListener(this);

        cancelSearchText = (TextView) rootView.findViewById(R.id.tv_search_cancel);
        cancelSearchText.setOnClickListener(this);

        searchEdit = (EditText) rootView.findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);
    }

    /**
     * 通过关键字搜索非常吃食材列表
     *
     * @param keyword 关键字
     */
    void searchBeans(String keyword, boolean doNotSearch) {
        // An empty keyword leaves the list and messages untouched. Any other keyword always ends
        // with DISMISS_PROGRESS_DIALOG, even when nothing matches.
        if (!TextUtils.isEmpty(keyword)) {
            // doNotSearch is true only from the keyboard search action, which sends SHOW_PROGRESS_DIALOG
            // before filtering.
            if (doNotSearch) {
                handler.sendEmptyMessage(BaseBaseActivity.SHOW_PROGRESS_DIALOG);
            }
            // A fresh searchCategories list is made each time, so the adapter never shares the
            // category list of a previous search.
            List<StorageBean> resultBeans = new ArrayList<>();
            searchCategories = new ArrayList<>();
            int selfCount = 0;
            for (StorageBean bean : nonCommonBeans) {
                if (bean.getName().contains(keyword)) {
                    if (StringUtils.isEmpty(bean.getFromuser())) {
                        // Rows with an empty fromuser are inserted at selfCount, keeping them in
                        // order ahead of all others; matches A(empty), B(user), C(empty) give [A,
                        // C, B] with selfCount 2.
                        resultBeans.add(selfCount, bean);
                        selfCount++;
                    } else {
                        resultBeans.add(bean);
                    }
                }
            }
            int[] secondEnd;
            if (resultBeans.size() > 0) {
                // With both groups present there are two headers and two section ends; in the
                // example above secondEnd is {2, 3}.
                if (selfCount > 0 && selfCount < resultBeans.size()) {
                    secondEnd = new int[]{selfCount, resultBeans.size()};
                    searchCategories.add(new SelectableItem(getResources().getString(R.string.familiar_food), true));
                    searchCategories.add(new SelectableItem(getResources().getString(R.string.self_food), false));

                } else {
                    secondEnd = new int[]{resultBeans.size()};
                    // With one group the label follows which group it is: selfCount 0 means every
                    // match has a fromuser, so it is labelled self_food.
                    searchCategories.add(new SelectableItem(getResources().getString(selfCount == 0 ? R.string.self_food : R.string.familiar_food), true));
                }
                subclassListView.setVisibility(View.VISIBLE);
                // The last argument puts the adapter in search mode; setSearchMode(false) passes
                // false with the full lists to restore the normal view.
                storageAdapter.setArguments(resultBeans, searchCategories, secondEnd, true);
            } else {
                //没有搜索结果
                subclassListView.setVisibility(View.GONE);
                ToastUtils.showToast(context, R.string.no_search_result, ToastUtils.DNUSHORT);
            }
            handler.sendEmptyMessage(BaseBaseActivity.DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * 更新列表选中状态
     *
     * @param beans 用于更新的列表
     */
    private void syncSelectedBeans(List<StorageBean> beans) {
        // Does nothing while the fragment is detached from its activity.
        Activity activity = getActivity();
        if (activity != null) {
            List<StorageBean> selectedBeans = ((TabHostActivity) activity).getStorageBeans();
            for (StorageBean bean : selectedBeans) { // 已经选中的
                // Each selected item from the activity is matched by did; its last copy gets the
                // selection, unit and value and becomes lastSelectedBean, so after the loop that
                // field holds the match of the last selected item found.
                int index = indexOfDid(beans, bean.getDid(), true);
                if (index > -1) {
                    lastSelectedBean = beans.get(index);
                    lastSelectedBean.setIsSelected(true);
                    lastSelectedBean.setUnit(bean.getUnit());
                    lastSelectedBean.setValue(bean.getValue());
                    int index2 = indexOfDid(beans, bean.getDid(), false);
                    // The first copy is updated too when it is a different row; rows whose item
                    // isn't in the activity's selection keep their current flags.
                    if (index2 > -1 && index2 != index) {
                        StorageBean other = beans.get(index2);
                        other.setIsSelected(true);
                        other.setUnit(bean.getUnit());
                        other.setValue(bean.getValue());
                    }
                }
            }
            // One refresh after all updates rather than one per item.
            storageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新选中状态
     *
     * @param beans 单个更新的列表
     */
    void syncSelectedBean(List<StorageBean> beans, StorageBean bean) {
        // Starts from the copy at the end that the bean's common flag points to, then the opposite
        // end, so both the common and class copies stay in step; this method doesn't notify the
        // adapter, so the caller must.
        int index = indexOfDid(beans, bean.getDid(), bean.isCommonFood());
        if (index > -1) {
            StorageBean bean2 = beans.get(index);
            bean2.setIsSelected(bean.isSelected());
            bean2.setValue(bean.getValue());
            bean2.setUnit(bean.getUnit());
            bean2.setSportTime(bean.getSportTime());
            bean2.setCalories(bean.getCalories());
            int index2 = indexOfDid(beans, bean.getDid(), !bean.isCommonFood());
            if (index2 > -1 && index != index2) {
               StorageBean bean3 = beans.get(index2);
                bean3.setIsSelected(bean.isSelected());
                bean3.setValue(bean.getValue());
                bean3.setUnit(bean.getUnit());
                bean3.setSportTime(bean.getSportTime());
                bean3.setCalories(bean.getCalories());
            }
        }
    }

    /**
     * true enters search mode: the category list and the activity's bottom bar hide and the result
     * list stays hidden until text is typed; false restores both and rebinds the full data.
     */
    private void setSearchMode(boolean b) {
        varietyListView.setVisibility(b ? View.GONE : View.VISIBLE);
        searchBar.setVisibility(b ? View.VISIBLE : View.GONE);
        ((TabHostActivity) getActivity()).setBottomVisible(b ? View.GONE : View.VISIBLE);
        if (!b) {
            // Restores the left offset that search mode removes.
            subclassListView.setPadding(getResources().getDimensionPixelOffset(R.dimen.px_to_dip_30), 0, 0, 0);
            subclassListView.setVisibility(View.VISIBLE);
            storageAdapter.setArguments(storageBeans, foodCategories, sectionEnds, false);
            searchMode = false;
        } else {
            subclassListView.setPadding(0, 0, 0, 0);
            subclassListView.setVisibility(View.GONE);
            // Clearing the text fires afterTextChanged, which hides the cancel button and the
            // results.
            searchEdit.setText("");
            cancelButton.setVisibility(View.GONE);
            // Refreshed on every entry so search sees rows loaded or inserted since the last time.
            updateNonCommonBeans();
            searchMode = true;
            handler.obtainMessage(BaseBaseActivity.SHOW_SOFT_KEYBOARD, searchEdit).sendToTarget();
        }
    }

    @Override
    public void change(boolean up) {
        // Called by TabHostActivity once this fragment registers itself in onCreateView.
        setSearchMode(up);
    }

    /**
     * 加载食材列表数据
     */
    final void loadStorageBeans() {
        // end counts rows so far and becomes each sectionEnds entry; with 3 common foods, 2 custom
        // foods and a third category of 5 items, the custom section ends at 6 (2 rows plus the add
        // row) and the third at 11.
        int end = 0;
        if (storageBeans == null) {
            storageBeans = new ArrayList<>();
        } else {
            storageBeans.clear();
        }
        int i = 0;
        //加载常吃每一项数据
        if (StudyConstants.isFoodType(from)) {
            List<StorageBean> commonBeans = foodDatabase.getCommonFoods();
            if (commonBeans.size() == 0) {
                StorageBean b = new StorageBean();
                b.setName(getString(R.string.no_common_food));
                b.setStorageClass(NO_COMMON_FOOD_CLASS);
                storageBeans.add(b);
                // The placeholder row takes up one position, so end stays in line with the list
                // size.
                end += 1;
            } else {
                end += commonBeans.size();
                for (StorageBean bean : commonBeans) {
                    bean.setCommonFood(true);
                    storageBeans.add(bean);
                }
            }
        }
        //加载分类每一项数据
        for (i = 0; i < foodCategories.size(); i++) {
            // Category 1 is the custom section only when initData prepended the common and custom
            // categories for food types.
            if (i == 1 && StudyConstants.isFoodType(from)) {
                List<StorageBean> customBeans = foodDatabase.getALLBeansByClass("自定义食物");
                end += customBeans.size();
                storageBeans.addAll(customBeans);
                StorageBean b = new StorageBean();
                b.setName(getString(R.string.add_custom_food));
                b.setStorageClass(ADD_CUSRTOM);
                // end already includes the custom rows, so the add row lands at the end of the
                // section.
                storageBeans.add(end, b);
                end += 1;
                sectionEnds[i] = end;
            } else {
                List<StorageBean> storageBs = foodDatabase.getALLStroageBeanByClass(foodCategories.get(i).getName());
                end += storageBs.size();
                // For food types category 0's rows already came from getCommonFoods, so the class
                // query's rows aren't appended again.
                if (i != 0 || !StudyConstants.isFoodType(from)) {  //去除部分常吃食物
                    storageBeans.addAll(storageBs);
                }
                sectionEnds[i] = end;
            }
        }
    }

    /**
     * 选择食材分类
     *
     * @param position 索引
     */
    final void selectCategory(final int position) {
        // Reselecting the current category changes nothing.
        if (selectedCategoryIndex != position) {
            SelectableItem item = foodCategories.get(position);
            User activeUser = appContext.getActiveUser();
            // Picking the category named R.string.custom sets the add guide flag for the active
            // user, only when a user is logged in and isNotChinese reports false.
            if (item != null && activeUser != null && item.getName().equals(getString(R.string.custom))
                    && !NetworkUtils.isNotChinese(getActivity())) {
                AppSettings.getInstance(appContext).setAddGuide(activeUser.getSn(), true);
            }
            // Exactly one category carries the selected flag; the old one is cleared before the
            // index moves.
            foodCategories.get(selectedCategoryIndex).setIsSelected(false);
            selectedCategoryIndex = position;
            foodCategories.get(selectedCategoryIndex).setIsSelected(true);
            categoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Created empty here so updateNonCommonBeans and onResume have a list before search mode
        // is entered.
        nonCommonBeans = new ArrayList<>();
        List<String> foodTypes = foodDatabase.getFamiliarFoodList();
        if (StudyConstants.isFoodType(from)) {
            // For food types two categories are placed ahead of the database classes, giving the
            // common and custom sections at indexes 0 and 1 that loadStorageBeans relies on.
            foodTypes.add(0, getResources().getString(R.string.common_food));
            foodTypes.add(1, "自定义");
        }
        foodCategories = new ArrayList<>();
        for (String ty : foodTypes) {
            foodCategories.add(new SelectableItem(ty, false));
        }
        // One end index per category; it has to exist before loadStorageBeans fills it.
        sectionEnds = new int[foodCategories.size()];
        loadStorageBeans();
        storageAdapter = new FoodAdapter2(context, storageBeans, foodCategories, sectionEnds, from);
        categoryAdapter = new VarietyAdapter(context, foodCategories, R.layout.familiar_food_variety_item);
        varietyListView.setAdapter(categoryAdapter);
        // The adapters hold this same category list, so the flag set here is what they draw.
        foodCategories.get(selectedCategoryIndex).setIsSelected(true);
        subclassListView.setAnimExecutor(new StickyHeaderAnimator(new WeakHashMap<>()));
        subclassListView.setAdapter(storageAdapter);
        varietyListView.setOnItemClickListener(new FamiliarFoodItemClickListener(this));
        varietyListView.setOnScrollListener(new FamiliarFoodIdleScrollListener(this));
        subclassListView.setOnTouchListener(new FamiliarFoodTouchListener(this));

        subclassListView.setOnScrollListener(new FamiliarFoodScrollListener(this));

        storageAdapter.setOnIcListener(new FamiliarFoodItemClickListener2(this));
        storageAdapter.setOnLongIcListener(new FamiliarFoodLongClickListener(this));
        storageAdapter.setOperateBeanListener(new FamiliarFoodOperateListener(this));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field hides the results, so search mode shows nothing until text is typed.
        if (s == null || s.length() <= 0) {
            cancelButton.setVisibility(View.GONE);
            subclassListView.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            // Searches on every edit without the progress dialog; only the keyboard action shows
            // it.
            searchBeans(s.toString(), false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clears the query but stays in search mode and keeps the keyboard up for new input.
            case R.id.ib_cancel:
                subclassListView.setVisibility(View.GONE);
                searchEdit.setText("");
                cancelButton.setVisibility(View.GONE);
                handler.obtainMessage(BaseBaseActivity.SHOW_SOFT_KEYBOARD, searchEdit).sendToTarget();
                break;
            case R.id.tv_search_cancel:
                // Leaves search by hiding the keyboard and asking the activity to reset its
                // layout.
                handler.obtainMessage(BaseBaseActivity.HIDE_SOFT_KEYBOARD, searchEdit).sendToTarget();
                ((TabHostActivity) getActivity()).resetLayout();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // from must be read before initData, since loadStorageBeans checks it to decide the
        // sections.
        View rootView = inflater.inflate(R.layout.fragment_familiar_food, null);
        context = getActivity();
        appContext = (AppContext) context.getApplicationContext();
        foodDatabase = StorageDatabaseManager.getInstance(context);
        Bundle bd = getArguments();
        if (bd != null) {
            from = bd.getString("from");
        } else {
            from = "from_food_detail";
        }
        // Only this branch registers for layout changes and takes the activity's handler and
        // custom food count.
        if (!from.equals("from_food_detail")) {
            ((TabHostActivity) getActivity()).setChangeListener(this);

            activity = (TabHostActivity) getActivity();
            handler = activity.getmHandler();
            customFoodCount=((TabHostActivity)getActivity()).getCustomFoodCount();
        }
        setNeedBroadcast(true);
        initViews(rootView);
        initData();
        return rootView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both the key code and the IME search action start a search on the trimmed text.
        if (actionId == KeyEvent.KEYCODE_SEARCH || actionId == EditorInfo.IME_ACTION_SEARCH) {
            String content = searchEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                //隐藏软件盘
                handler.obtainMessage(BaseBaseActivity.HIDE_SOFT_KEYBOARD, searchEdit).sendToTarget();
                searchBeans(content, true);
            } else {
                ToastUtils.showToast(getActivity(),getString(R.string.input_content_to_search), ToastUtils.DNUSHORT);
            }
            // The search action is consumed even when the field is empty and only a hint toast is
            // shown.
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Selections may have changed in other screens, so they are re-applied to whichever list
        // is on display; search results hold the same objects as nonCommonBeans.
        syncSelectedBeans(searchMode ? nonCommonBeans : storageBeans);
        if (searchMode) {
            handler.obtainMessage(BaseBaseActivity.SHOW_SOFT_KEYBOARD, searchEdit).sendToTarget();
        }
    }

    @Override
    public void onActionReceive(int action, Bundle data) {
        super.onActionReceive(action, data);
        switch (action) {
            case UIBroadcastReceiver.BROADCAST_ACTION_REFRESH_FOOD_LIST:
                // Only re-applies selection state; rows are not reloaded.
                syncSelectedBeans(searchMode ? nonCommonBeans : storageBeans);
                break;
            case UIBroadcastReceiver.BROADCAST_ACTION_REFRESH_LIST:
                if (data != null) {
                    ArrayList<StorageBean> beans = data.getParcelableArrayList("storageBean");
                    String from = data.getString("from");
                    int position = data.getInt("position", -1);
                    if (beans != null && beans.size() > 0 && StudyConstants.isFoodType(from)) {
                        // -2 asks for a full reload; in search mode the non-common list is rebuilt
                        // and the current query run again so results reflect the new rows.
                        if (position == -2) {
                            loadStorageBeans();
                            // 搜索过的更新
                            if (searchMode) {
                                updateNonCommonBeans();
                                searchBeans(searchEdit.getText().toString(), false);
                            }else{
                                storageAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // New items go just before the add-custom row, the last row of section
                            // 1; with sectionEnds [3, 6, 11] and 2 new items they land at index 5.
                            storageBeans.addAll(sectionEnds[1] - 1, beans);
                            // Every section from the custom one on moves back by the inserted
                            // count, giving [3, 8, 13] in that example.
                            for (int i = 1; i < sectionEnds.length; i++) {
                                sectionEnds[i] += beans.size();
                            }
                            storageAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every activity result is ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
