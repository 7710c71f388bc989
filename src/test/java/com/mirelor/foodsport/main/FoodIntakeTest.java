package com.mirelor.foodsport.main;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.doctor.R;
import com.mirelor.foodsport.db.bean.ModelFood;
import com.mirelor.foodsport.db.model.TimePoint;
import com.mirelor.user.db.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Today's intake screen sums the foods stored for the active user today. */
@RunWith(RobolectricTestRunner.class)
public class FoodIntakeTest {

    @Test
    public void theIntakeIsComputedFromTodaysStoredFoods() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        User user = new User();
        user.setSn("F4001");
        user.setTemp(false);
        user.setActived(true);
        app.setActiveUser(user);
        String sn = "F4001";
        ModelFood food = new ModelFood();
        food.setName("Rice");
        food.setWeight(200);
        food.setCaloric(232);
        ArrayList<ModelDataBase> foods = new ArrayList<ModelDataBase>();
        foods.add(food);
        ModelData record = new ModelData();
        record.setUid(sn);
        record.setTimePoint(TimePoint.Time_Lunch_Before);
        record.setDataTime(System.currentTimeMillis());
        record.setFoodList(foods);
        record.markModify();
        DataRecordDao.getInstance(app).insertData(record, false);

        FoodIntake intake = Robolectric.buildActivity(FoodIntake.class).setup().get();

        ListView list = (ListView) intake.findViewById(R.id.day_intake_food_list);
        TextView eaten = (TextView) list.findViewById(R.id.food_today_already_intake);
        assertEquals("Ate 232 kcal", eaten.getText().toString());
        // the header plus one row: the lunch foods
        assertEquals(2, list.getAdapter().getCount());
    }
}
