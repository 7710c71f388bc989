/*
 * Base fragment that calls the subclass's lazyLoad whenever setUserVisibleHint reports it visible,
 * and records the current visibility in userVisible.
 */
package com.mirelor.settings.main;

import android.support.v4.app.Fragment;

/**
 *
 * 描述 : Fragment 优化加载。
 */
public abstract class LazyFragment extends Fragment{
    protected boolean userVisible ;

    protected abstract void lazyLoad();


    protected void onUserVisible(){
        lazyLoad();
    }

    private void onUserInvisible(){

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every visible hint triggers lazyLoad again, so a fragment that is paged in twice loads
        // twice.
        if (getUserVisibleHint()) {
            userVisible=true;
            onUserVisible();
        }else{
            userVisible=false;
            onUserInvisible();
        }
    }
}
