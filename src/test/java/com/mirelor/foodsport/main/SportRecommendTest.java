package com.mirelor.foodsport.main;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.mirelor.app.AppContext;
import com.mirelor.doctor.R;
import com.mirelor.foodsport.db.FoodSportDbManager;
import com.mirelor.foodsport.db.bean.DefaultSport;
import com.mirelor.user.db.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sport recommendation comes from the bundled food/sport database. */
@RunWith(RobolectricTestRunner.class)
public class SportRecommendTest {

    @Test
    public void sportFourIsMarkedFirstAndTappingAnotherMarksIt() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        User user = new User();
        user.setSn("F4002");
        user.setTemp(false);
        user.setActived(true);
        app.setActiveUser(user);

        SportRecommend screen = Robolectric.buildActivity(SportRecommend.class).setup().get();

        ListView list = (ListView) screen.findViewById(R.id.recommend_food_more_sport);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(1, ((DefaultSport) list.getAdapter().getItem(3)).getMark());
        assertEquals("Swimming", FoodSportDbManager.getInstance(app).getMarkedSport().getName());

        list.performItemClick(null, 1, 1);
        assertEquals("Jogging", FoodSportDbManager.getInstance(app).getMarkedSport().getName());
        assertEquals(1, ((DefaultSport) list.getAdapter().getItem(1)).getMark());
    }
}
