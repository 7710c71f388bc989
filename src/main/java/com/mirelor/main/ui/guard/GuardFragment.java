/*
 * Renders one guide page: it inflates the layout whose id comes in the arguments, then wires
 * whichever action views that layout contains. A skip title gets GuideSkipClickListener and is
 * hidden on the leyu channel; a temporary user gets login and register buttons, and any other
 * user, or none, gets a start button. onResume sets the page's background drawable from its index
 * and onStop clears it, so the image is attached only while the page is showing.
 */
package com.mirelor.main.ui.guard;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.doctor.R;
import com.mirelor.user.db.bean.User;

/**
 * 启动页面片段
 *
 */
public class GuardFragment extends DNUFragmentBase {

    /**
     * Argument key for the layout to inflate; GuardActivity uses the same key when it builds its
     * pages.
     */
    public static final String PARAM_LAYOUTID = "layoutId";

    private ImageView backgroundImage;

    private int layoutId = -1;
    private int[] pageImages = {
            R.drawable.start_app_first,
            R.drawable.start_app_second,
            R.drawable.start_app_third,
            R.drawable.start_app_fourth
    };
    /**
     * Holds only three leyu images, one for each of the three leyu page layouts; an index of 3 or
     * more would be out of bounds here.
     */
    private int[] leyuPageImages = {
            R.drawable.start_app_first_for_leyu,
            R.drawable.start_app_second_for_leyu,
            R.drawable.start_app_third_for_leyu
    };

    // **************************************************************************
    // * 配置
    // **************************************************************************

    /**
     * 更新当前App的版本号到本地
     * @param activity
     */
    final void updateVersionCode(final Activity activity){
        // Writes a fixed version code into AppSettings for the given activity.
        AppSettings.getInstance(activity).setVersionCode(2);
    }

    // **************************************************************************
    // * 生命周期, 是Fragment的覆盖函数
    // **************************************************************************
    public static GuardFragment newInstance(Bundle arg) {
        GuardFragment f = new GuardFragment();
        f.setArguments(arg);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Arguments must be set, as newInstance does; a missing key gives 0 from Bundle.getInt,
        // not the -1 default above.
        layoutId = args.getInt(PARAM_LAYOUTID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(layoutId, container, false);
        // Every page layout needs this ImageView, because onResume uses backgroundImage without a
        // null check.
        backgroundImage = (ImageView)v.findViewById(R.id.main_guide_frame1_pic);

        final Activity activity = getActivity();
        if(activity!=null){

            final AppContext appContext = (AppContext)activity.getApplicationContext();
            final User user = appContext.getActiveUser();
            TextView title = (TextView)v.findViewById(R.id.main_guide_frame4_top_text);
            // Each lookup is null-checked because only some page layouts contain the title or
            // buttons; the skip listener is attached even when the title is hidden.
            if(title!=null){
                //如果是leyu渠道就把它隐藏了
                if("leyu".equals(NetworkUtils.getChannel(activity))){
                    title.setVisibility(View.GONE);
                }else {
                    title.setVisibility(View.VISIBLE);
                }
                title.setOnClickListener(new GuideSkipClickListener(this, activity));
            }
            // Example: a temp user sees login and register; a signed-in user or a null user sees
            // the start button instead.
            if(user!=null && user.isTemp()){
                Button login = (Button)v.findViewById(R.id.guide_login_button);
                if(login!=null){
                    login.setVisibility(View.VISIBLE);
                    login.setOnClickListener(new GuideLoginClickListener(this, activity));
                }
                Button regiset = (Button)v.findViewById(R.id.guide_register_button);
                if(regiset!=null){
                    regiset.setVisibility(View.VISIBLE);
                    regiset.setOnClickListener(new GuideRegisterClickListener(this, activity));
                }
            }else{
                Button start = (Button)v.findViewById(R.id.guide_start_btn);
                if(start!=null){
                    start.setVisibility(View.VISIBLE);
                    start.setOnClickListener(new GuideStartClickListener(this, activity));
                }
            }

        }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        Bundle args = getArguments();
        if (args != null) {
            int resId = 0;
            //如果是leyu渠道，就换一组引导页
            if("leyu".equals(NetworkUtils.getChannel(getActivity()))){
                // Example: on the leyu channel index 1 gives start_app_second_for_leyu, otherwise
                // start_app_second; a missing index falls back to the first image.
                resId = leyuPageImages[args.getInt("index", 0)];
            }else{
                resId = pageImages[args.getInt("index", 0)];
            }
            backgroundImage.setBackgroundResource(resId);

        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the background while stopped drops the drawable reference; onResume sets it
        // again when the page comes back.
        if(backgroundImage!=null){
            backgroundImage.setBackgroundResource(0);
            System.gc();
        }
    }

}
