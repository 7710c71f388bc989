package com.mirelor.doctor.information.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.app.AppContext;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.doctor.information.bean.Article;
import com.mirelor.doctor.information.router.InfoActivityRouter;
import com.mirelor.user.db.bean.User;

 /**
  * Opens a search result and marks it read for the active user, who is looked up from the
  * application at tap time.
  */
 class SearchItemClickListener  implements AdapterView.OnItemClickListener {
    final DoctorSearchInfoActivity activity;

    SearchItemClickListener(DoctorSearchInfoActivity activity){
        this.activity = activity;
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
        // The application object must be an AppContext for this cast.
        AppContext context= (AppContext) activity.getApplicationContext();
        User user = context.getActiveUser();

        if (user != null && user.isActived()) {
            AppSettings.getInstance(activity.context).setDocArticleIsRead(article.getId(),user.getSn(),true);
        }
        // Route 21002 with request code 10; unlike the column list, no "from" column is passed.
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean",article);
        InfoActivityRouter.getInstance(activity).showActivityForResult(activity, 21002
                , DoctorSearchInfoActivity.REQUEST_1,bundle);
    }
}
