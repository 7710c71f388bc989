/*
 * Blur handler for the calorie fields of food and sport rows: the typed text is parsed with
 * NetworkUtils.StringParseInt and stored as the item's calories.
 */
package com.mirelor.data.adapter;

import android.widget.EditText;

import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.ui.UnitFocusListener;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.foodsport.db.bean.ModelFood;
import com.mirelor.foodsport.db.bean.ModelSport;

class FoodSportCaloricDealer implements UnitFocusListener.OnBlurListener {
	final DataOperationAdapter adapter;

    FoodSportCaloricDealer(DataOperationAdapter adapter) {
        this.adapter = adapter;
    }

	@Override
	public void deal(EditText editor, Object obj) {

		// Only ModelFood and ModelSport are updated; any other object passes through unchanged.
		if (!(obj instanceof ModelDataBase)) return;
		ModelDataBase item = (ModelDataBase) obj;

		String newCaloricStr = editor.getText().toString();


		if (item instanceof ModelFood) {
			ModelFood dietItem = (ModelFood) item;
			// A blank field is refilled from the item's current calories, so clearing "120" and
			// leaving the field shows "120" again with the value unchanged.
			if (StringUtils.isNull(newCaloricStr)) {
			    editor.setText(String.valueOf(dietItem.getCaloric()));
			} else {
				dietItem.setCaloric(NetworkUtils.StringParseInt(newCaloricStr));
			}
		} else if (item instanceof ModelSport) {
			ModelSport sport = (ModelSport) item;
			if (StringUtils.isNull(newCaloricStr)) {
			    editor.setText(String.valueOf(sport.getCaloric()));
			} else {
				sport.setCaloric(NetworkUtils.StringParseInt(newCaloricStr));
			}
		}
	}
}
