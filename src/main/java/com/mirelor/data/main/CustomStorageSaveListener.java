/*
 * Saves the custom food being edited and closes the editor. A renamed bean that has a did of zero
 * or more, or that already exists in storage, is inserted rather than updated.
 */
package com.mirelor.data.main;

import android.view.View;

import com.mirelor.R;
import com.mirelor.common.utils.ToastUtils;

class CustomStorageSaveListener implements View.OnClickListener{
    final CustomStorageActivity activity;
    CustomStorageSaveListener(CustomStorageActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // fillBeanFromInput decides whether anything happens: when it returns false, nothing is
        // written and the screen stays open.
        if(activity.fillBeanFromInput(activity.editingBean))
        {
            if(!activity.editingBean.getName().equals(activity.originalName) && (activity.editingBean.getDid() >= 0 || activity.storageDb.isExistBean(activity.editingBean)))
            {
                // A failed insert shows the change_name toast and returns early, so the editor
                // stays open for another name.
                if(!activity.storageDb.insertStorageBean(activity.editingBean))
                {
                    ToastUtils.ToastMessage(activity, activity.getString(R.string.change_name));
                    return;
                }
            }
            else{
                activity.storageDb.updateBean(activity.editingBean);
            }
            activity.finishWithResult(false);
        }
    }
}
