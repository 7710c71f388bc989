/*
 * Handles a picture the user deleted. It removes the path from the shared static ImageUtils.paths
 * list, deletes the file from disk and refreshes the add-picture grid adapter. Only the first path
 * equal to picPath is removed, and an unknown path changes nothing.
 */
package com.mirelor.askdoctor.main;

import java.io.File;

import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.askdoctor.main.addpicture.PictureGridAdapter;

class PictureDeleteCallback implements PictureGridAdapter.OnPictureDeleteListener {
    final QuestionDetailActivity activity;

    PictureDeleteCallback(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void delete(String picPath) {
        if (ImageUtils.paths.size() > 0) {
            for (String str : ImageUtils.paths) {
                if (str.equals(picPath)) {
                    ImageUtils.paths.remove(str);
                    File file = new File(str);
                    file.delete();
                    activity.addPicAdapter.notifyDataSetChanged();
                    // the list was modified, so iteration must stop here
                    break;
                }
            }
        }
    }
}
