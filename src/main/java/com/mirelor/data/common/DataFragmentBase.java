/*
 * Base for data pages nested inside a host fragment: it supplies empty or default callbacks that
 * subclasses override, and on each resume attaches itself to its parent host. A parent found
 * through getParentFragment that implements DataFragmentHost becomes dataSource and is told about
 * this fragment through putFragment; if it also implements DataPageListener it is kept as
 * typedDataSource. Four comparator fields give ascending and descending orderings for ModelData
 * and ModelDataLog lists.
 */
package com.mirelor.data.common;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataLog;
import com.mirelor.data.main.DataFragmentHost;
import com.mirelor.data.main.DataPageListener;

import java.util.Comparator;
import java.util.Date;

/**
 * <B>说明：数据Fragment的接口代理基类</B>
 *
 */
public class DataFragmentBase extends DNUFragmentBase {

    /**
     * Stays null until onResume finds a host parent or setDataSource is called, so callbacks
     * arriving earlier see null.
     */
    protected DataFragmentHost dataSource;
    /**
     * Assigned only when the host parent also implements DataPageListener; otherwise it keeps its
     * previous value, null at first.
     */
    protected DataPageListener typedDataSource;
    public static final int DEFAULT_COUNT = 60;

    //提示类view
    public TextView tipView;
    //用于数据源排序的比较器
    public Comparator<ModelData> ascDataComparator = new ModelDataAscComparator(this);

    public Comparator<ModelData> descDataComparator = new ModelDataDescComparator(this);

    public Comparator<ModelDataLog> ascLogComparator = new ModelDataLogAscComparator(this);

    public Comparator<ModelDataLog> descLogComparator = new ModelDataLogDescComparator(this);


    public DataFragmentBase() {
    }

    /**
     * 数据的相关接口回调。
     *
     * @param data   数据源。
     * @param action 操作类型。
     */
    public void dataChanged(Object data, DataAction action) {
    }


    /**
     * 数据处理完成回调。
     */
    public void dataComplete(DataAction action, int changeNumber) {
    }

    /**
     * 数据重新加载完毕
     * @param date 加载的数据。
     */
    public void dataReload(Object date) {
    }

    /**
     * 时间的相关接口回调。
     *
     * @param date 时间。
     */
    public void dateChanged(Date date) {
    }


    /**
     * 获取关心的数据最新时间。
     *
     * @return latest。
     */
    public long getDatetime() {
        return 0;
    }

    /**
     * 重新加载数据。
     */
    public void onReloadData() {

    }

    /**
     * 数据的获取接口。
     *
     * @return DataSource。
     */
    public DataFragmentHost getDataSource() {
        return dataSource;
    }

    /**
     * 是否可以切换用户。
     *
     * @return boolean。
     */
    public boolean isCanChangeUser() {
        return false;
    }

    /**
     * 分享事件回调。
     *
     * @return boolean。
     */
    public boolean onDoShare() {
        return false;
    }

    /**
     * 设置切换到最新的时间。
     */
    public void setToLatestTime() {
    }

    /**
     * 同步完成。
     */
    public void syncDataFinish() {
    }

    /**
     * 设置登陆广播。
     *
     */
    public void setLoginBroadCast(){}

    @Override
    public void onResume() {
        super.onResume();
        //从父Fragment获取数据源接口
        Fragment fg = this.getParentFragment();
        // Runs on every resume, so putFragment is called again each time the fragment comes back;
        // a parent that is not a host leaves dataSource as it was, including a value given to
        // setDataSource.
        if(null != fg && fg instanceof DataFragmentHost){
            this.dataSource = (DataFragmentHost) fg;
            dataSource.putFragment(this);
            if(fg instanceof DataPageListener){
                this.typedDataSource = (DataPageListener)fg;
            }
        }
    }

    /**
     * 设置数据源接口。
     *
     * @param dataSource 传递过来的数据源接口。
     */
    public void setDataSource(DataFragmentHost dataSource) {
        // A value set here is replaced at the next onResume whenever the parent fragment is a
        // DataFragmentHost.
        this.dataSource = dataSource;
    }

    /**
     * 设置变更回调。
     *
     * @param setting 修改的数据对象。
     */
    public void settingChanged(Object setting) {

    }


    /**
     * 设置提示语可见。
     * @param visible 是否可见。
     */
    public void setTipVisible(boolean visible){
        if(null != tipView){
            // Uses GONE rather than INVISIBLE, so a hidden tip takes no layout space; does nothing
            // while tipView is still null.
            tipView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }



}
