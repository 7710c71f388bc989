/*
 * Implements a food search screen that filters a locally loaded set of familiar foods as the user
 * types, then queries the server once typing pauses. Each text change runs searchFoods, which
 * splits local matches into custom and library sections and gives the adapter three things: a flat
 * list, one header per section, and cumulative section end offsets. It then schedules a single
 * reusable SearchTask on the host activity's handler. After 800 ms doSearch sends a paged request.
 * showSearchResults can later replace the adapter's sections with a result list or append one as a
 * server section. The paging fields pageIndex, lastKeyword and loadedTotal carry state between
 * requests and are reset when the box is cleared.
 */
package com.mirelor.study.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.anim.StickyHeaderAnimator;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.data.db.StorageDatabaseManager;
import com.mirelor.data.db.bean.SelectableItem;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.main.DataUrls;
import com.mirelor.study.act.FoodLibSearchActivity;
import com.mirelor.study.adapter.FoodSearchAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/**
 * Acts as its own TextWatcher, click listener and editor-action listener, so bindViews registers
 * this same instance on the edit box and on both buttons.
 */
public class FoodLibSearchFragment extends DNUFragmentBase implements
        TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {
    String logTag = "FoodLibSearchFragment";


    Context context;
    /**
     * 食物列表
     */
    private ExpandableStickyListHeadersListView foodListView;
    /**
     * 取消
     */
    private TextView cancelText;
    /**
     * 搜索框
     */
    private EditText searchEdit;
    /**
     * 清除key
     */
    private ImageButton clearButton;
    /**
     * 状态改变
     */
    private Handler handler;
    /**
     * 适配器
     */
    private FoodSearchAdapter adapter;
    /**
     * 数据库
     */
    private StorageDatabaseManager database;
    /**
     * 无结果提示
     */
    private LinearLayout noResultLayout;
    /**
     * 无结果关键词
     */
    private TextView noResultText;
    /**
     * 每页大小
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Page number sent as the page parameter; doSearch sets it back to 1 whenever the keyword
     * differs from lastKeyword, and resetSearchState does the same when the box is emptied.
     */
    int pageIndex = 1;
    /**
     * Keyword of the last request sent; doSearch compares against it to tell a new search from
     * another page of the same one.
     */
    String lastKeyword;
    /**
     * Zeroed together with pageIndex whenever the paging state restarts.
     */
    int loadedTotal;
    /**
     * Set to true once doSearch has passed its checks and is about to send a request.
     */
    boolean searchStarted;
    /**
     * One Runnable reused for every delayed server search; keeping the same instance lets
     * handler.removeCallbacks cancel the pending run before a new one is posted.
     */
    private SearchTask searchTask;
    FoodLibSearchActivity activity;
    /**
     * Foods of every familiar class, loaded once in setupAdapter; searchFoods filters this list in
     * memory on each keystroke instead of querying the database.
     */
    private ArrayList<StorageBean> localFoods;

    /**
     * Method (初始化适配器)
     */
    private void setupAdapter() {
        // 适配器
        adapter = new FoodSearchAdapter(context);
        foodListView.setAnimExecutor(new StickyHeaderAnimator(new WeakHashMap<>()));
        foodListView.setAdapter(adapter);
        // 获取常用食物
        localFoods = loadFamiliarFoods();
        adapter.setOnIcListener(new FoodLibItemClickListener(this));

    }

    /**
     * <p>组件设置</p>
     *
     * @param view
     */
    private void bindViews(View view) {
        foodListView = (ExpandableStickyListHeadersListView) view
                .findViewById(R.id.lv_subclass);
        foodListView.setOnScrollListener(new FoodLibScrollListener(this));
        clearButton = (ImageButton) view.findViewById(R.id.ib_delete);
        clearButton.setOnClickListener(this);
        cancelText = (TextView) view.findViewById(R.id.tv_search_cancel);
        cancelText.setOnClickListener(this);
        searchEdit = (EditText) view.findViewById(R.id.et_search);
        // Text changes drive all searching; the editor-action listener only manages the keyboard.
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);

        noResultLayout = (LinearLayout) view.findViewById(R.id.ll_no_result);
        noResultText = (TextView) view.findViewById(R.id.tv_no_name);

        sendInitMessage();
    }

    /**
     * Sections are given to the adapter as a flat food list, one header per section, and
     * pointArray holding each section's cumulative end index. With fromNet true the results
     * replace everything under a single server header; otherwise they are appended after the
     * adapter's current contents and the server section is created or extended. An empty list
     * shows the no-result view only when fromNet is true and otherwise leaves the list as it was.
     */
    void showSearchResults(String keyword, List<StorageBean> beans, boolean fromNet) {

        if (beans == null || beans.isEmpty()) {// 空列表

            if (fromNet) { // 显示无结果
                showNoResult(keyword, false);
            }

            return;
        }

        showResultList(); // 显示UI结果列表

        ArrayList<StorageBean> foodArray = new ArrayList<StorageBean>();
        ArrayList<SelectableItem> headArray = new ArrayList<SelectableItem>();
        int[] pointArray;

        if (fromNet) { // 仅显示服务器端食物列表

            foodArray.addAll(beans);
            // One section covering the whole list, e.g. 7 results give {7}.
            pointArray = new int[]{foodArray.size()};
            headArray.add(new SelectableItem(
                    getString(R.string.server_food_library), false));
        } else { // 需要刷新服务器端食物列表

            // The current section data is read back so the new results can be appended after it.
            ArrayList<StorageBean> oldFoodArray = adapter.getDatas();
            int[] oldPointArray = adapter.getSectionIndices();
            List<SelectableItem> oldHeadArray = adapter.getmSectionLetters();

            foodArray.addAll(oldFoodArray);
            foodArray.addAll(beans);

            // 判断服务器端食物列表存在

            boolean isServerHasSection = false;

            // The server section is recognised only by a header whose text equals the
            // server_food_library string.
            for (SelectableItem item : oldHeadArray) {
                if (item.getName().equals(
                        getString(R.string.server_food_library))) {
                    isServerHasSection = true;
                    break;
                }

            }

            // The server section is taken to be the last one, so only its end offset moves: old
            // {3,5,9} plus 4 results gives {3,5,13}.
            if (isServerHasSection) {
                pointArray = new int[oldPointArray.length];
                for (int i = 0; i < oldPointArray.length; i++)
                    pointArray[i] = oldPointArray[i];
                pointArray[oldPointArray.length - 1] = foodArray.size();
                // 更新头标签
                headArray.addAll(oldHeadArray);

            } else {

                // Adds a new last section ending at the new total: old {3,5} plus 4 results gives
                // {3,5,9}, with the server header appended.
                pointArray = new int[oldPointArray.length + 1];
                for (int i = 0; i < oldPointArray.length; i++)
                    pointArray[i] = oldPointArray[i];
                pointArray[oldPointArray.length] = foodArray.size();

                // 更新头标签
                headArray.addAll(oldHeadArray);
                headArray.add(new SelectableItem(getString(R.string.server_food_library), false));
            }
        }

        adapter.setArguments(foodArray, headArray, pointArray);
    }

    /**
     * 显示 无结果列表UI
     *
     * @param keyword
     * @param showToast
     */
    private void showNoResult(String keyword, boolean showToast) {
        foodListView.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.VISIBLE);
        // Echoes the keyword in quotes so the user sees which search found nothing.
        noResultText.setText("\"" + keyword + "\"");

        if (showToast) {
            ToastUtils.showToast(context, R.string.no_search_result,
                    ToastUtils.DNUSHORT);
        }
    }

    /**
     * 搜索食物
     *
     * @param keyword
     * @param deatilSearch
     */
    private void searchFoods(String keyword, boolean deatilSearch,
                             boolean showToast) {

        // Empty input is ignored here; an emptied box is handled by afterTextChanged instead.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        if (deatilSearch) { // 精确搜索

            handler.sendEmptyMessage(BaseBaseActivity.SHOW_PROGRESS_DIALOG);
        }

        ArrayList<StorageBean> currentFoods = new ArrayList<StorageBean>();

        int familiarCount = 0;

        ArrayList<StorageBean> libraryFoods = new ArrayList<StorageBean>();
        // Matching is a plain substring test on the name. Foods with an empty fromuser join the
        // library group and are counted; the rest are kept in the custom group.
        for (StorageBean food : localFoods) {
            if (food.getName().contains(keyword)) {
                if (StringUtils.isEmpty(food.getFromuser())) {
                    libraryFoods.add(food);
                    familiarCount++;
                } else {
                    currentFoods.add(food);
                }
            }
        }
        // Library foods go after custom ones, so the custom section always starts at index 0.
        currentFoods.addAll(libraryFoods);

        if (currentFoods.size() > 0) { // 搜索到结果

            ArrayList<SelectableItem> headArray = new ArrayList<SelectableItem>();


            int[] pointArray = null;

            // Two sections only when both groups are non-empty: e.g. 3 custom and 2 library
            // matches give pointArray {3,5}, with headers custom then local library.
            if (familiarCount > 0 && familiarCount < currentFoods.size()) {

                pointArray = new int[]{currentFoods.size() - familiarCount, currentFoods.size()};
                headArray.add(new SelectableItem(getResources().getString(R.string.custom), false));

                headArray.add(new SelectableItem(getResources().getString(
                        R.string.local_food_library), true));
            } else {
                // A single group gets one section ending at the total, labelled custom when no
                // library food matched and local library otherwise.
                pointArray = new int[]{currentFoods.size()};
                if (familiarCount == 0) {
                    headArray.add(new SelectableItem(getResources().getString(
                            R.string.custom), true));
                } else {
                    headArray.add(new SelectableItem(getResources().getString(
                            R.string.local_food_library), true));
                }
            }

            showResultList();// 显示准备结果列表
            adapter.setArguments(currentFoods, headArray, pointArray);
            // Local hits still lead to a server search, but with showToast false.
            scheduleNetSearch(keyword, false); // 本地搜索后，再进行服务器搜索
        } else { // 直接服务器端搜索

            // With no local match and no connection, the user gets the network tip and the
            // no-result view.
            if (!NetworkUtils.isNetworkConnected(context)) {
                ToastUtils.ToastMessage(
                        context,
                        context.getResources().getString(
                                R.string.network_not_connected_tips));
                showNoResult(keyword, showToast);
            } else {
                // The server search is scheduled with showToast true here, unlike the local-hit
                // path.
                scheduleNetSearch(keyword, true);
            }
        }

        // Sent on every path past the empty check, whether or not a progress dialog was shown.
        handler.sendEmptyMessage(BaseBaseActivity.DISMISS_PROGRESS_DIALOG);
    }

    /**
     * 加载常用食物
     *
     * @return
     */
    private ArrayList<StorageBean> loadFamiliarFoods() {
        // Reads the familiar class names, then concatenates the stored beans of each class in list
        // order; the SelectableItem wrapping is read back only through getName.
        ArrayList<SelectableItem> familiarFoodClass = new ArrayList<SelectableItem>();
        List<String> familiarClasss = database.getFamiliarFoodList();
        for (String clas : familiarClasss) {
            familiarFoodClass.add(new SelectableItem(clas, false));
        }

        ArrayList<StorageBean> localFoods = new ArrayList<StorageBean>();
        for (int i = 0; i < familiarFoodClass.size(); i++) {
            localFoods.addAll(database.getALLStroageBeanByClass(familiarFoodClass
                    .get(i).getName()));
        }
        return localFoods;
    }

    /**
     * 执行服务器端搜索
     *
     * @param keyword
     * @param showToast
     */
    private void scheduleNetSearch(String keyword, boolean showToast) {
        // Without a connection nothing new is posted, and a previously posted search stays
        // scheduled.
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtils.ToastMessage(context,
                    context.getResources().getString(R.string.network_not_connected_tips));
        } else {
            // 延迟 0.8 s
            if (searchTask == null) {
                searchTask = new SearchTask(keyword, showToast);
            } else {
                // Updating the existing task rather than creating another keeps removeCallbacks
                // able to find the pending post.
                searchTask.setArg(keyword, showToast);
            }
            handler.removeCallbacks(searchTask);
            // Each keystroke restarts the 800 ms wait, so only the keyword present once typing
            // pauses reaches doSearch.
            handler.postDelayed(searchTask, 800);
        }
    }

    /**
     * 发送初始化消息
     */
    private void sendInitMessage() {
        // The message carries searchEdit as its object for the activity's handler.
        Message message = handler.obtainMessage(BaseBaseActivity.SHOW_SOFT_KEYBOARD, searchEdit);
        handler.sendMessageDelayed(message, 400);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View searchView = inflater.inflate(R.layout.fragment_food_lib_search,
                null);
        // context, database and handler must be set before bindViews, which posts through handler,
        // and before setupAdapter, which reads database. The cast requires the host to be
        // FoodLibSearchActivity.
        context = getActivity();
        database = StorageDatabaseManager.getInstance(context);
        activity = (FoodLibSearchActivity) getActivity();
        handler = activity.getmHandler();

        //广播
        setNeedBroadcast(true);

        bindViews(searchView);
        setupAdapter();
        return searchView;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every non-empty change runs a local search, which in turn schedules a server search.
        if (s != null && s.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
            searchFoods(s.toString(), false, false);
        } else {
            clearButton.setVisibility(View.GONE);
            // Cancels a pending server search so an old keyword is not sent after the box is
            // cleared.
            handler.removeCallbacks(searchTask);

            resetSearchState();
            foodListView.setVisibility(View.GONE);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_delete:
                // Setting empty text fires afterTextChanged, which cancels the pending search,
                // resets paging and hides the list.
                searchEdit.setText("");
                clearButton.setVisibility(View.GONE);
                handler.obtainMessage(BaseBaseActivity.SHOW_SOFT_KEYBOARD, searchEdit)
                        .sendToTarget();
                break;
            case R.id.tv_search_cancel:
                // Cancel reuses the clear button's handling, so it empties the box and reopens the
                // keyboard.
                clearButton.performClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts either action id 84 or IME_ACTION_SEARCH. Searching already happens on each text
        // change, so this only hides the keyboard or asks for input; returning true consumes the
        // action in both branches.
        if (actionId == 84 || actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                handler.obtainMessage(BaseBaseActivity.HIDE_SOFT_KEYBOARD, searchEdit)
                        .sendToTarget();
            } else {
                ToastUtils.showToast(activity,
                        getString(R.string.input_content_to_search),
                        ToastUtils.DNUSHORT);
            }
            return true;
        }
        return false;
    }

    private void showResultList() {
        foodListView.setVisibility(View.VISIBLE);
        noResultLayout.setVisibility(View.GONE);
    }

    private void resetSearchState() {
        pageIndex = 1;
        // An empty lastKeyword makes the next doSearch treat any keyword as a new search starting
        // at page 1.
        lastKeyword = "";
        loadedTotal = 0;
    }

    /**
     * Runs from the handler after the debounce delay. The call is dropped when the keyword no
     * longer matches the box, e.g. the user kept typing or cleared it. A keyword equal to
     * lastKeyword keeps the current pageIndex, so a repeated call can ask for a later page.
     */
    final void doSearch(final String keyword, final boolean showToast) {

        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        // 搜索框内容改变 已经不相等
        if (!keyword.equals(searchEdit.getText().toString()))
            return;

        searchStarted = true;

        if (!keyword.equals(lastKeyword)) {
            pageIndex = 1;
            lastKeyword = keyword;
            loadedTotal = 0;
            Logger.e(logTag, "初始搜索 - key = " + keyword);
        }

        // 取消前面的请求
        NetClientProvider.getClient(context).cancelRequest(
                DataUrls.SEARCH_FOOD);

        // Parameters are the keyword, the 1-based page and the fixed page size of 10.
        HashMap<String, String> urlParamsMap = new HashMap<String, String>();
        urlParamsMap.put("key", keyword);
        urlParamsMap.put("page", String.valueOf(pageIndex));
        urlParamsMap.put("page_size", String.valueOf(PAGE_SIZE));

        // The callback receives this fragment together with the keyword and showToast this request
        // was started with.
        NetClientProvider.getClient(context).requestJsonDataNew(
                DataUrls.SEARCH_FOOD, urlParamsMap, true,
                new FoodLibSearchCallback(this, keyword, showToast));
    }

    /**
     * Mutable Runnable whose keyword and flag are overwritten by setArg; they are read only when
     * run, so the last values set before the delay expires are the ones searched.
     */
    private class SearchTask implements Runnable {
        private boolean showToast;
        private String keyword;

        public SearchTask(String keyword, boolean showToast) {
            this.showToast = showToast;
            this.keyword = keyword;
        }

        @Override
        public void run() {
            doSearch(keyword, showToast);
        }

        public void setArg(String keyword, boolean showToast) {
            this.showToast = showToast;
            this.keyword = keyword;
        }
    }
}
