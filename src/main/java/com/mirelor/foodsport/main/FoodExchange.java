/*
 * Lets the user swap the foods they have selected for other foods of the same type. onCreate loads
 * one food per id in the "ids" extra. The first food's type chooses the candidate query: types 1
 * and 4 are filtered by type and minimum calorie, and other types by type alone. The list shows
 * the current selection followed by the candidates. Leaving by the back button or back key first
 * checks the selection rule in canLeaveSelection. The original and current selections are then
 * passed to updateGreenFood.
 */
package com.mirelor.foodsport.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.foodsport.db.FoodSportDbManager;
import com.mirelor.foodsport.db.bean.DefaultFood;

import java.util.ArrayList;

public class FoodExchange extends BaseActivity {
    DefaultFood selectedFood;
    /**
     * selectedFoods is the current selection. It starts with one food per incoming id.
     */
    ArrayList<DefaultFood> beans, selectedFoods;
    /**
     * A snapshot of the starting selection, taken in onCreate as a new list holding the same food
     * objects. Later additions or removals in selectedFoods do not change it. It stays null when
     * no ids were passed.
     */
    private ArrayList<DefaultFood> originalSelectedFoods;
    FoodExchangeAdapter _adapter;
    FoodSportDbManager mDao;
    RequestQueue mQueue;

    /**
     * The dialog shows the food's name and description. The image is fetched by food number only
     * when online. The window is resized to the screen width minus 100 after it is shown.
     */
    private void showFoodDialog(Context mContext, DefaultFood temp) {
        Dialog dialog = new Dialog(mContext, R.style.WheelDialog);
        dialog.setContentView(R.layout.food_sport_show_food_dialog_layout);
        ImageView iv = (ImageView) dialog.findViewById(R.id.show_food_dialog_image);
        TextView tv_title = (TextView) dialog.findViewById(R.id.show_food_dialog_title);
        TextView tv_content = (TextView) dialog.findViewById(R.id.show_food_dialog_content);
        tv_title.setText(temp.getName());
        tv_content.setText(temp.getDescribe());
        if (NetworkUtils.isNetworkConnected(mContext)) {
            new FoodImageTask(FoodExchange.this, mContext, iv).execute(temp.getNumber());
        }
        dialog.show();
        dialog.getWindow().setLayout(
                NetworkUtils.getScreenWidth(FoodExchange.this) - 100,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Leaving is refused when the starting selection had two or more foods and the current one has
     * fewer than two. A start of 3 with a current 1 shows a toast and returns false, while a start
     * of 1 with a current 0 returns true. If either list is null, leaving is allowed.
     */
    private boolean canLeaveSelection() {
        if (originalSelectedFoods != null && selectedFoods != null) {
            if (originalSelectedFoods.size() > 1 && selectedFoods.size() < 2) {
                ToastUtils
                        .ToastMessage(FoodExchange.this, getResources()
                                .getString(R.string.recommend_two_food));
                return false;
            }
        }

        return true;
    }

    @Override
    public void onBackClick() {
        if (canLeaveSelection()) {
            // Changes are persisted only after the rule check has passed.
            mDao.updateGreenFood(originalSelectedFoods, selectedFoods);
            super.onBackClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_activity_food_exchange_layout);
        setTitle(getResources().getString(R.string.food_exchange));
        ListView lv = (ListView) findViewById(R.id.food_exchange_listview);
        selectedFoods = new ArrayList<DefaultFood>();
        _adapter = new FoodExchangeAdapter(FoodExchange.this, FoodExchange.this);
        Bundle bundle = getIntent().getExtras();
        mDao = FoodSportDbManager.getInstance(FoodExchange.this);
        // getExtras must be non-null here, because bundle is dereferenced without a check.
        ArrayList<Integer> idLists = bundle.getIntegerArrayList("ids");
        ArrayList<DefaultFood> changeBeans = null;
        if (idLists != null && idLists.size() > 0) {
            // The first id is read with queryFoodById to pick the type, while every id, including
            // the first, is loaded with getFoodsById for the selection.
            selectedFood = mDao.queryFoodById(idLists.get(0));
            for (Integer integer : idLists) {
                DefaultFood temp = mDao.getFoodsById(integer);
                this.selectedFoods.add(temp);
            }

            originalSelectedFoods = new ArrayList<DefaultFood>(selectedFoods);

            if (selectedFood != null) {
                switch (selectedFood.getType()) {
                    case 1:
                    case 4:
                        changeBeans = mDao.queryMainFoodByTypeAndCalorie(selectedFood.getType(), (int) selectedFood.getMin_calorie());
                        break;
                    default:
                        changeBeans = mDao.queryFoodsByType(selectedFood.getType());
                        break;
                }
                // The adapter is attached only when candidates exist; otherwise the list has no
                // adapter.
                if (changeBeans != null && changeBeans.size() > 0) {
                    this.beans = new ArrayList<DefaultFood>();
                    // The selected foods come first, so at setup positions 0 to size-1 are the
                    // current selection and the candidates follow.
                    this.beans.addAll(selectedFoods);
                    this.beans.addAll(changeBeans);
                    _adapter.setDataList(this.beans);
                    lv.setAdapter(_adapter);
                }
            }

            // Set the item click listener
            lv.setOnItemClickListener(new FoodExchangeItemClickListener(this,idLists));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity stays open while the rule fails.
        if (keyCode == KeyEvent.KEYCODE_BACK && !canLeaveSelection()) {
            return true;
        }
        // Only the back key saves the selection; all other keys go straight to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mDao.updateGreenFood(originalSelectedFoods, selectedFoods);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
