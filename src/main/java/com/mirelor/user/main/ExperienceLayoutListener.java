/*
 * Waits for the first layout pass of UserExperience so measured widths are known, then lines the
 * progress bar up with the water drop, shows any experience cached locally for the active user
 * and, if the network is up, calls loadExperience for fresh data.
 */
package com.mirelor.user.main;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.user.db.bean.Experience;
import com.mirelor.user.db.bean.User;

class ExperienceLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final UserExperience activity;

    ExperienceLayoutListener(UserExperience activity) {
        this.activity = activity;
    }
    /**
     * The width reads need a finished layout, since getWidth returns 0 before it; removing the
     * listener first keeps later layouts from repeating the database read and the request.
     */
    @Override
    public void onGlobalLayout() {
        //该回调这只执行一次
        activity.waterDrop.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
        //水滴布局宽度
        activity.waterDropWidth = activity.waterDrop.getWidth();
        //进度条可移动宽度
        activity.barWidth = activity.screenWidth - activity.waterDropWidth - activity.horizontalMargin * 2;
        //修改进度条位置信息，使其在水滴底部
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.progressBar.getLayoutParams();
        // Example: screenWidth 1080, drop width 120, horizontalMargin 30 give barWidth 1080 - 120
        // - 60 = 900, and side margins of 30 + 60 = 90 leave the bar 900 wide, running from the
        // drop's centre at one end to its centre at the other.
        params.setMargins(activity.horizontalMargin + activity.waterDropWidth / 2, 0, activity.horizontalMargin + activity.waterDropWidth / 2, 0);
        activity.progressBar.setLayoutParams(params);
        //首先尝试本地读取数据
        User user = activity.appContext.getActiveUser();
        // Cached data is shown before the network call, so the screen has values while the request
        // runs.
        if (user != null) {
            Experience experience = activity.userDb.queryUserExperienceBySn(user.getSn());
            // No cached row leaves the current experience field as it was.
            if (null != experience) {
                //保存查询得到的经验值
                activity.experience = experience;
                activity.showExperience(activity.experience);
            }
        }
        //从服务器获取用户经验值
        if (NetworkUtils.isNetworkConnected(activity.context)) {
            // Without a connection only the cached value, if any, is shown.
            activity.loadExperience();
        }
    }
}
