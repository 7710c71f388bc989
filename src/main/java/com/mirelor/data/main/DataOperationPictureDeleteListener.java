package com.mirelor.data.main;

import com.mirelor.askdoctor.main.addpicture.PictureGridAdapter;
import com.mirelor.data.db.bean.UrlRecord;

/**
 * Called when a picture is removed in the grid. Each picture record whose path equals the removed
 * path is flagged deleted and the activity's record is marked modified. The records stay in the
 * list, flagged rather than taken out.
 */
class DataOperationPictureDeleteListener implements PictureGridAdapter.OnPictureDeleteListener {

    final DataOperationActivity activity;

    DataOperationPictureDeleteListener(DataOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void delete(String path) {
        //如果图片数据不为空，则试着从图片数据里面删除此图片
        if (null != activity.pictureItems && activity.pictureItems.size() > 0) {

            for (UrlRecord record : activity.pictureItems) {

                // Every matching record is flagged, not just the first. A record whose getPath()
                // returns null would throw here.
                if (record.getPath().equals(path)) {
                    //标记为删除
                    record.setDeleted(1);
                    //重新标记数据
                    activity.modelData.markModify();
                }
            }
        }
    }
}
