package com.mirelor.study.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.foodsport.db.bean.ModelDrug;
import com.mirelor.foodsport.db.model.DrugType;
import com.mirelor.study.StudyActivityModule;
import com.mirelor.user.db.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The picker 23006, opened for a result as the data screen does, returns the drug chosen in it. */
@RunWith(RobolectricTestRunner.class)
public class TabHostActivityTest {

    @Test
    public void theChosenDrugIsReturnedWithResult23006() {
        // the picker lists the signed-in user's own drugs too, so someone is signed in
        User user = new User();
        user.setSn("P2001");
        user.setTemp(false);
        user.setActived(true);
        ((AppContext) RuntimeEnvironment.getApplication()).setActiveUser(user);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("from", "from_add_drug");
        bundle.putString("title", "Drugs");
        bundle.putParcelableArrayList("storageBean", new ArrayList<StorageBean>());
        StudyActivityModule.getInstance(RuntimeEnvironment.getApplication()).showActivityForResult(caller, 23006, 23006, bundle);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        TabHostActivity picker = Robolectric.buildActivity(TabHostActivity.class, started).setup().get();

        // What a tap on a list row hands to the picker: an oral drug with its count.
        StorageBean bean = new StorageBean();
        bean.setDid(41);
        bean.setType(3);
        bean.setGeneralname("Metformin");
        bean.setStorageClass("Drugs");
        bean.setValue("2");
        picker.setRedNum(bean, "from_add_drug", true);
        picker.findViewById(R.id.btn_finish).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(23006, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("from_add_drug", result.getStringExtra("from"));
        ArrayList<ModelDrug> drugs = result.getParcelableArrayListExtra("add_datas");
        assertEquals(1, drugs.size());
        assertEquals("Metformin", drugs.get(0).getName());
        assertEquals(DrugType.Hypoglycemic, drugs.get(0).getDrugType());
        assertEquals(2f, drugs.get(0).getCount(), 0.001f);
    }
}
