/*
 * Applies a row's number input when the field loses focus, updating the bean, the tab host's red
 * count, the row's icon and its name colour. Empty input deselects the bean and resets its value
 * to "0"; otherwise the unit text is stripped and the remaining number selects the bean and shows
 * the delete icon.
 */
package com.mirelor.data.adapter;

import android.view.View;
import android.widget.EditText;

import com.mirelor.R;
import com.mirelor.common.ui.UnitFocusListener;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.data.db.bean.StorageBean;

class StorageInputBlurListener implements UnitFocusListener.OnBlurListener {
    final FoodAdapter owner;
    final int index;
    final FoodAdapter.ViewHolder holder;

    StorageInputBlurListener(FoodAdapter outer, int idx, FoodAdapter.ViewHolder vh) {
        owner = outer;
        index = idx;
        holder = vh;
    }

    @Override
    public void deal(EditText t, Object o) {
        if (t.getText().length() == 0) {
            // Works through the adapter's shared currentBean field, so afterwards that field
            // points at this row.
            owner.currentBean = owner.list.get(index);
            owner.currentBean.setIsSelected(false);
            owner.currentBean.setValue("0");
            owner.tabHostActivity.setRedNum(owner.currentBean, owner.fromType, owner.currentBean.isSelected());

            // Negative-did rows get their edit icon back; other rows keep the icon's space but
            // hide it.
            if (owner.currentBean.getDid() < 0) {
                holder.rightIcon.setVisibility(View.VISIBLE);
                holder.rightIcon.setText(owner.activity.getResources().getText(R.string.edit));
            } else {
                holder.rightIcon.setVisibility(View.INVISIBLE);
            }
            holder.leftText.setTextColor(owner.activity.getResources().getColor(R.color.RGB_434A54));
        } else {
            // update bean
            StorageBean numChangeBean = owner.list.get(index);
            String inputNum = t.getText().toString();
            // Removes every occurrence of the unit text, so "150g" with unitText "g" becomes
            // "150"; when StringUtils.isNull rejects what remains, such as input that was only the
            // unit, the bean is left unchanged.
            inputNum = inputNum.replace(owner.unitText, "");
            if (!StringUtils.isNull(inputNum)) {
                numChangeBean.setValue(inputNum);
                numChangeBean.setIsSelected(true);
                owner.tabHostActivity.setRedNum(numChangeBean, owner.fromType, numChangeBean.isSelected());

                // show delete icon
                holder.rightIcon.setVisibility(View.VISIBLE);
                holder.rightIcon.setText(owner.activity.getResources().getText(R.string.icon_string_delete));
                holder.leftText.setTextColor(owner.resources.getColor(R.color.RGB_4A89DC));

            }
        }
    }
}
