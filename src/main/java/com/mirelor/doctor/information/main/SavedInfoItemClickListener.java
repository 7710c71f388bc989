package com.mirelor.doctor.information.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.doctor.information.bean.Article;
import com.mirelor.doctor.information.router.InfoActivityRouter;

 /**
  * Opens a saved article. Unlike the column and search lists, this tap records no read state and
  * passes no "from" column.
  */
 class SavedInfoItemClickListener implements AdapterView.OnItemClickListener {
    final DoctorInfoSaveActivity activity;

    SavedInfoItemClickListener(DoctorInfoSaveActivity activity){
        this.activity= activity;
    }
    /**
     * Callback method to be invoked when an item in this AdapterView has been clicked.
     *
     * @param parent   The AdapterView where the click happened.
     * @param view     The view within the AdapterView that was clicked (this
     *                 will be a view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id       The row id of the item that was clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击列表项，跳转Web页面

        Article article = (Article) parent.getItemAtPosition(position);

        // Route 21002 with request code 10, so the activity receives a result on return.
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean",article);
        InfoActivityRouter.getInstance(activity).showActivityForResult(activity, 21002
                ,DoctorInfoSaveActivity.REQUEST_1, bundle);
    }

}
