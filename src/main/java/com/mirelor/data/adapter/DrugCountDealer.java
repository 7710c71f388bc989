/*
 * Runs when a drug count field loses focus and writes the typed text back into the ModelDrug as a
 * float parsed by NetworkUtils.StringParseFloat.
 */
package com.mirelor.data.adapter;

import android.widget.EditText;

import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.ui.UnitFocusListener;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.foodsport.db.bean.ModelDrug;

class DrugCountDealer implements UnitFocusListener.OnBlurListener {
	final DataOperationAdapter adapter;

    DrugCountDealer(DataOperationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
	public void deal(EditText editor, Object obj) {

		if (!(obj instanceof ModelDataBase)) return;
		ModelDataBase item = (ModelDataBase) obj;

		String newCountStr = editor.getText().toString();

		if(item instanceof ModelDrug){
			ModelDrug drug = (ModelDrug) item;
			// When StringUtils.isNull holds for the text, the field is refilled with the stored
			// count, so it is not left blank. Items that are not ModelDrug are left untouched.
			if (StringUtils.isNull(newCountStr)) {
			    editor.setText(String.valueOf(drug.getCount()));
			} else {
				drug.setCount(NetworkUtils.StringParseFloat(newCountStr));
			}
		}
	}
}
