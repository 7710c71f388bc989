/*
 * Hosts the doctor-information tab. When its view is created, it inflates a container layout and
 * places a DocInfo_InfoFragment into the R.id.content slot. On every resume, it reports tab index
 * 2 to DoctorMainActivity and rebuilds the activity title bar with two right-hand icons.
 */
package com.mirelor.doctor.information.main;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.doctor.R;
import com.mirelor.doctor.main.ui.DoctorMainActivity;

public class DocInfoMainFragment extends DNUFragmentBase {
    @SuppressWarnings("unused")
    private static final String TAG = DocInfoMainFragment.class.getSimpleName();

    private AppContext appContext;
    DocInfo_InfoFragment infoFragment;

    private void setupTitleBar() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            // Existing icons are cleared before new ones are set, so none from a previously shown
            // screen stay in the bar.
            activity.clearLeftIcon();
            activity.clearRightIcon();

            activity.setTitle(R.string.doc_doc_info);
            // The smaller right icon gets LikeArticleClickListener and the main right icon gets
            // SearchArticleClickListener, both holding this fragment.
            activity.setRightSmallerIcon(R.string.icon_string_wodeshoucang, new LikeArticleClickListener(this), false);
            activity.setRightIcon(R.string.icon_string_search, new SearchArticleClickListener(this), false);
        }
    }

    /**
     * This tab position is passed to DoctorMainActivity in onResume, and DocInfo_InfoFragment uses
     * the same value.
     */
    public static final int MAIN_FRAGMENT_INDEX = 2;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.doctor_info_main_fragment_new, null);
        // A new inner fragment is added each time this view is created, and the tag lets it be
        // looked up by name.
        infoFragment = new DocInfo_InfoFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.content, infoFragment, "content_fragment");
        transaction.commit();

        // The application context is fetched only once and kept for the fragment's lifetime.
        if (appContext == null) {
            appContext = (AppContext) getActivity().getApplicationContext();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((DoctorMainActivity) getActivity()).setCurrentFragmentIndex(DocInfoMainFragment.MAIN_FRAGMENT_INDEX);
        // 设置标题栏控件
        setupTitleBar();
    }
}
