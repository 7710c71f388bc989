// Stand-in for the MuPDF viewer library (com.artifex.mupdfdemo): told the new zoom of the ReaderView.
package com.artifex.mupdfdemo;

public interface onScaleListener {
    void onScale(float scale);
}
