/*
 * Builds the main screen from the app's modules: each module may supply a facade view, and all of
 * them are stacked in a scroll view and share one Volley request queue. The facade list lives on
 * the fragment while its views come and go, so onDestroyView detaches the facades and onCreateView
 * adds them to the new layout. The scroll position is kept in the hosting activity's intent
 * between view instances. On resume and on login or sync broadcasts the title and facades are
 * refreshed, and a guide popup is shown on first run.
 */
package com.mirelor.general;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.module.ModFacadeView;
import com.mirelor.common.module.BaseModule;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.GuideView;
import com.mirelor.doctor.R;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.reminder.views.ReminderView;

import java.util.ArrayList;
import java.util.Locale;

public class GeneralFragment extends DNUFragmentBase {
    private static final String TAG = GeneralFragment.class.getName();
    private View rootView;
    /**
     * One queue per view instance, replaced in onCreateView and shut down in onDestroy.
     */
    private RequestQueue requestQueue = null;

    /**
     * Filled once by loadFacades and kept across view recreation.
     */
    private ArrayList<ModFacadeView> facadeViews = new ArrayList<>();

    // 主界面Index
    public static final int MAIN_FRAGMENT_INDEX = 0;

    ScrollView scrollView;
    private LinearLayout contentLayout = null;
    ReminderView reminderView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        reminderView = new ReminderView(getActivity());

        rootView = inflater.inflate(R.layout.general_main_fragment, null);
        if (getActivity() != null) {
            // A queue left from an earlier view is stopped before being replaced, so its
            // dispatcher threads do not keep running.
            if (requestQueue != null) {
                requestQueue.stop();
            }
            requestQueue = Volley.newRequestQueue(getActivity());
            scrollView = (ScrollView) rootView.findViewById(R.id.general_scrollView);
            contentLayout = (LinearLayout) rootView.findViewById(R.id.viewContent);

            // Each facade gets full-width parameters and the new queue; a view can have only one
            // parent, which is why onDestroyView removes them all first.
            if (contentLayout != null) {
                loadFacades();
                for (ModFacadeView v : facadeViews) {
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    contentLayout.addView(v, params);
                    v.setRequestQueue(requestQueue);
                }
            }
        }

        restoreScrollPosition();
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            // The filter accepts every request, so all pending ones are cancelled before the queue
            // stops.
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saves the scroll offset, e.g. 480, in the activity's intent so restoreScrollPosition can
        // apply it when the view is rebuilt.
        getActivity().getIntent().putExtra("scrollY", scrollView.getScrollY());
        // Detaching the facades frees them to be added to the next layout.
        contentLayout.removeAllViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be a MainActivity; the cast fails with any other activity.
        MainActivity main = (MainActivity) getActivity();
        main.putReceive(this);
        main.setCurrentFragmentIndex(MAIN_FRAGMENT_INDEX);
        refreshTitle();
        resumeFacades();
        // 第一次运行提示
        if(!AppSettings.getInstance(getActivity()).getMainGuideFlag()){
            // The flag is set before showPopup runs, so the guide is offered only once even if the
            // popup cannot be shown.
            AppSettings.getInstance(getActivity()).setMainGuideFlag(true);
            showPopup();
        }
    }

    private void restoreScrollPosition() {
        // Defaults to 0 when nothing was saved; posting delays the scroll until the UI thread
        // handles the task, after onCreateView has returned.
        int y = getActivity().getIntent().getIntExtra("scrollY",0);
        scrollView.post(new ScrollRestoreTask(this,y));
    }

    private void loadFacades() {
        // Builds the list only while it is empty; modules whose getFacadeView returns null are
        // left out.
        if (facadeViews.size() <= 0) {
            AppContext context = (AppContext) getActivity().getApplicationContext();
            if (context != null) {
                for (BaseModule entry : context.getMods()) {
                    ModFacadeView view = entry.getFacadeView(getActivity());
                    if (view != null) {
                        facadeViews.add(view);
                    }
                }
            }
        }
    }

    @Override
    public void onActionReceive(int actionID, Bundle data) {
        super.onActionReceive(actionID, data);
        Log.d(TAG, "接收到广播 ---> " + actionID);
        switch (actionID) {
            case UIBroadcastReceiver.BROADCAST_ACTION_SYNC_FINISH:
                // Both cases act only while isShow is true; a finished sync only resumes the
                // facades, while login also rewrites the title and restarts the queue.
                if (isShow()) {
                    for (ModFacadeView v : facadeViews) {
                        v.onResume();
                    }
                }
                break;
            case UIBroadcastReceiver.BROADCAST_ACTION_LOGIN:
                if (isShow()) {
                    refreshTitle();
                    resumeFacades();
                }
                break;
        }
    }

    private void resumeFacades() {
        // Volley's start stops any running dispatchers first, so calling it on every resume does
        // not add threads; it runs before the facades resume so their requests can be sent.
        requestQueue.start();
        // 恢复正常数据的显示
        for (ModFacadeView v : facadeViews) {
            v.onResume();
        }
    }


    private void refreshTitle() {
        BaseBaseActivity activity = (BaseBaseActivity) getActivity();
        if (activity != null) {
            AppContext appCtx = (AppContext) getActivity().getApplicationContext();
            if (appCtx != null) {
                // A temporary user gets the not-logged-in title with a click listener; others get
                // their name formatted into the login string.
                if (appCtx.getActiveUser().isTemp()) {
                    activity.setTitleColor(getResources().getColor(R.color.icon_text_actionbar));
                    activity.setTitle(getResources().getString(R.string.general_not_login), new TitleClickListener(this));
                } else {
                    String name = appCtx.getActiveUser().getName();
                    activity.setTitle(String.format(Locale.US, getResources()
                            .getString(R.string.general_user_login), name));
                    activity.setTitleColor(getResources().getColor(R.color.black));
                }
            }
            // The reminder icon and the cleared left icon apply to both kinds of user.
            activity.setRightIcon(R.string.icon_string_reminder, new RightIconClickListener(this,activity), true);
            activity.clearLeftIcon();
        }
    }

    public void showPopup() {
        Activity a = this.getActivity();
        if (a != null) {
            View halfView = a.findViewById(R.id.data_facade_value_view);
            View onTopView = a.findViewById(R.id.action_bar_right_icons);
            View moreView = ((MainActivity) a).getMoreView();

            // The guide is anchored to the data facade view and opens downward; with no such view
            // nothing is shown. The dismiss listener receives the action bar's right icons and the
            // activity's more view.
            if (halfView != null) {
                GuideView view = new GuideView(a);
                ShowPopupWindow window = new ShowPopupWindow(halfView,view, ShowPopupWindow.Direction.DOWN);
                window.setOnPopupWindowDismiss(new PopupDismissListener(this,onTopView,a,moreView));
                // Skipped while the activity is finishing, so no popup window is attached to an
                // activity that is going away.
                if(!a.isFinishing()){
                    window.showPopup();
                }
            }
        }
    }
}
