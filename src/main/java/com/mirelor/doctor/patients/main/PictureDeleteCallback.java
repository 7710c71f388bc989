package com.mirelor.doctor.patients.main;

import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.askdoctor.main.addpicture.PictureGridAdapter;

import java.io.File;

class PictureDeleteCallback implements PictureGridAdapter.OnPictureDeleteListener {
    final DoctorQuestionDetailActivity activity;

    PictureDeleteCallback(DoctorQuestionDetailActivity doctorQuestionDetailActivity) {
        this.activity = doctorQuestionDetailActivity;
    }

    @Override
    public void delete(String path) {
        // Removes the entry equal to path from the shared ImageUtils.paths list, deletes its file
        // and refreshes the edit grid.
        if (ImageUtils.paths.size() > 0) {
            for (String s : ImageUtils.paths) {
                if (s.equals(path)) {
                    ImageUtils.paths.remove(s);
                    new File(s).delete();
                    this.activity.picEditAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
