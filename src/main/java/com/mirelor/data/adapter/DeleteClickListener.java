/*
 * Forwards a tap on a row's delete icon to the adapter's deleteListener, passing the view and the
 * position and item captured at bind time. When no listener is set, the tap is ignored.
 */
package com.mirelor.data.adapter;

import android.view.View;

import com.mirelor.common.database.model.ModelDataBase;

class DeleteClickListener implements View.OnClickListener {
    final DataOperationAdapter adapter;
	final int position;
	final ModelDataBase item;

    DeleteClickListener(DataOperationAdapter adapter, int position, ModelDataBase item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
	public void onClick(View v) {
		if (this.adapter.deleteListener != null) {
		    this.adapter.deleteListener.onDelete(v, this.position, this.item);
		}
	}
}
