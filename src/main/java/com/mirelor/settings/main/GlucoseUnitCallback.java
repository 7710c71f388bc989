/*
 * Result callback for a glucose unit upload: success makes the uploaded unit current, saves it in
 * settings and shows its name on the unit item, while an error shows a toast.
 */
package com.mirelor.settings.main;

import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.foodsport.db.model.GlucoseUnit;

class GlucoseUnitCallback implements ResponseHandler.ResultCallback {
	final UploadConfigCallback uploadCallback;
	
	GlucoseUnitCallback(UploadConfigCallback uploadCallback) {
		this.uploadCallback = uploadCallback;
	}
	
	@Override
	public void success(String response) {
		uploadCallback.mainActivity.currentUnit = uploadCallback.unit;
		uploadCallback.mainActivity.settings.setGlucoseUnit(uploadCallback.unit);
		// The label text comes from looking up the unit by the id that was uploaded.
		GlucoseUnit unit = GlucoseUnit
				.getGlucoseUnitById(uploadCallback.unit);
		uploadCallback.mainActivity.glucoseUnitItem
				.setRightText(unit.getName());
	}
	
	@Override
	public void error(int errorCode, String message) {
		// On error nothing local changes, so currentUnit keeps its old value.
		ToastUtils.ToastMessage(uploadCallback.mainActivity, message);
	}
}
