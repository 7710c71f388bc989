/*
 * Forwards a tab change to selectTab, but ignores it while either settings or insulinSettings is
 * null on the facade view.
 */
package com.mirelor.data.facade;

import android.widget.RadioGroup;

class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final DataFacadeView facadeView;

    RadioCheckedListener(DataFacadeView facadeView) {
        this.facadeView = facadeView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(facadeView.insulinSettings == null || facadeView.settings==null) {
            return;
        }
        facadeView.selectTab(checkedId);
    }
}
