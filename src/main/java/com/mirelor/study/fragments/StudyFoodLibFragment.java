/*
 * Builds two linked lists from the local database: a category list of familiar food class names,
 * and a sticky-header list holding every food of every class in one flat list. setupFoodLists
 * attaches four listener classes to this fragment, and they move the highlighted category through
 * selectCategory and selectClass. onCreateView must set context and from, then find the views,
 * then build the lists, since setupFoodLists reads both context and the views.
 */
package com.mirelor.study.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mirelor.R;
import com.mirelor.common.anim.StickyHeaderAnimator;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.data.adapter.VarietyAdapter;
import com.mirelor.data.db.StorageDatabaseManager;
import com.mirelor.data.db.bean.SelectableItem;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.study.adapter.FamiliarFoodAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/**
 * 学习模块--饮食库 Fragment
 * @ClassName: StudyFoodLibFragment
 */
public class StudyFoodLibFragment extends DNUFragmentBase {
    private ListView varietyList;
    ExpandableStickyListHeadersListView subclassList;
    FamiliarFoodAdapter subclassAdapter;
    private VarietyAdapter varietyAdapter;
    private StorageDatabaseManager dbHelper;
    private List<SelectableItem> classes;  //食物分类
    /**
     * Index into classes of the one item flagged selected; starts at the first class.
     */
    private int selectedIndex = 0;  //选中项索引
    List<StorageBean> foods;
    boolean scrolling;
    Context context;
    private int[] counts;
    String from;

    private void setupFoodLists() {
        dbHelper = StorageDatabaseManager.getInstance(context);
        List<String> ls = dbHelper.getFamiliarFoodList();
        SelectableItem item;
        classes = new ArrayList<>();
        for (String n : ls) {
            item = new SelectableItem(n, false);
            classes.add(item);
        }
        // counts[i] is the running total of foods through class i, which is where that class ends
        // in foods. Classes with 3, 5 and 2 foods give counts 3, 8 and 10 over a 10-item list.
        int total = 0;
        counts = new int[classes.size()];
        foods = new ArrayList<>();
        for (int i = 0; i < classes.size(); i++) {
            List beans = dbHelper.getALLStroageBeanByClass(classes.get(i).getName());
            total += beans.size();
            foods.addAll(beans);
            counts[i] = total;
        }
        // Marks the starting class; with no classes at all, get(selectedIndex) throws
        // IndexOutOfBoundsException.
        classes.get(selectedIndex).setIsSelected(true);
        subclassAdapter = new FamiliarFoodAdapter(context, foods, classes, counts);
        varietyAdapter = new VarietyAdapter(context, classes, R.layout.familiar_food_variety_item);
        varietyList.setAdapter(varietyAdapter);
        subclassList.setAdapter(subclassAdapter);
        subclassList.setAnimExecutor(new StickyHeaderAnimator(new WeakHashMap<>()));
        varietyList.setOnItemClickListener(new FoodLibTabClickListener(this));
        subclassList.setOnTouchListener(new FoodLibTouchListener(this));
        subclassList.setOnScrollListener(new FoodLibScrollStateListener(this));
        subclassList.setOnItemClickListener(new FoodDetailItemClickListener(this));
    }

    /**
     * Does nothing when pos is already selected. Otherwise it moves the single selected flag and
     * redraws only the category list. pos is not range-checked.
     */
    void selectClass(int pos) {
        if (selectedIndex != pos) {
            classes.get(selectedIndex).setIsSelected(false);
            selectedIndex = pos;
            classes.get(selectedIndex).setIsSelected(true);
            varietyAdapter.notifyDataSetChanged();
        }
    }

    private void initViews(View view) {
        varietyList = (ListView) view.findViewById(R.id.lv_variety);
        subclassList = (ExpandableStickyListHeadersListView) view.findViewById(R.id.lv_subclass);
    }

    // 供列表监听类切换选中的分类
    static void selectCategory(StudyFoodLibFragment fragment, int pos) {
        // Delegates to selectClass, so the same no-op and range rules hold.
        fragment.selectClass(pos);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_familiar_food, null);
        // context must be set here, before setupFoodLists reads it.
        context = getActivity();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            from = bundle.getString("from");
        } else {
            from = "from_food_detail";
        }
        initViews(view);
        setupFoodLists();
        return view;
    }
}
