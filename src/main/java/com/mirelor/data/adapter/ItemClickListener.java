/*
 * Handles a tap on a whole DataOperationAdapter row. Nothing happens when no item listener is
 * registered or when the adapter is read-only.
 */
package com.mirelor.data.adapter;

import android.view.View;

import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.study.StudyConstants;

class ItemClickListener implements View.OnClickListener {
    final DataOperationAdapter adapter;
	final DataOperationAdapter.ItemViewHolder holder;
	final int position;
	final ModelDataBase item;

    ItemClickListener(DataOperationAdapter adapter, DataOperationAdapter.ItemViewHolder holder, int position, ModelDataBase item) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    @Override
	public void onClick(View v) {
		if (this.adapter.itemClickListener != null) {
			if (!this.adapter.readOnly) {
				// The check uses the adapter's shared actionSource at tap time. Drug rows are
				// edited in place: the value field is made visible and focusable if hidden,
				// focused with the caret at the end, and the soft keyboard is raised. Other rows
				// go to the item listener with the source, position and item.
				if (StudyConstants.isDrugType(this.adapter.actionSource)) {
					if(this.holder.valueEdit.getVisibility() == View.GONE){
						this.holder.valueEdit.setVisibility(View.VISIBLE);
						this.holder.valueEdit.setFocusable(true);
						this.holder.valueEdit.setFocusableInTouchMode(true);
					}
					this.holder.valueEdit.requestFocus();
					this.holder.valueEdit.setSelection(this.holder.valueEdit.length());
					NetworkUtils.showSoftInput(this.holder.valueEdit);
				} else {
					this.adapter.itemClickListener.onDataOperationItemClick(this.adapter.actionSource, this.position, this.item);
				}
			}
		}
	}
}
