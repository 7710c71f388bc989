package com.mirelor.study.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The tools library (23005) opens the metabolic-rate calculator (23008), which computes from the picked values. */
@RunWith(RobolectricTestRunner.class)
public class CalculateDetailActivityTest {

    @Test
    public void theMetabolicRateComesFromGenderHeightWeightAndAge() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        ModuleRouter.getInstance(app).showActivity(23005);
        Intent started = shadowOf(app).getNextStartedActivity();
        StudyToolsLibActivity tools = Robolectric.buildActivity(StudyToolsLibActivity.class, started).setup().get();
        tools.findViewById(R.id.iwt_metabolic_rate).performClick();
        Intent calculator = shadowOf(app).getNextStartedActivity();
        assertEquals(CalculateDetailActivity.class.getName(), calculator.getComponent().getClassName());
        CalculateDetailActivity screen = Robolectric.buildActivity(CalculateDetailActivity.class, calculator).setup().get();

        // The wheel pickers hand their choice to these listeners: male, 170 cm, 70 kg, 30 years.
        new CalculateDetailResultListener(screen).getResult(Collections.singletonList(screen.getString(R.string.man)));
        new HeightResultListener(screen).getResult(Collections.singletonList("170"));
        new WeightResultListener(screen).getResult(Collections.singletonList("70"));
        new CountResultListener(screen).getResult(Collections.singletonList("30"));
        screen.findViewById(R.id.calculate).performClick();

        // 66 + 13.7 * 70 + 5 * 170 - 6.8 * 30 = 1671 for a man
        String result = ((TextView) screen.findViewById(R.id.tv_result_content)).getText().toString();
        assertTrue(result, result.contains("1671"));
    }
}
