/*
 * Links one notice row's SlideSwitch to its NoticeAdapter, capturing the notice and position at
 * bind time and forwarding every change to the adapter's listener, or doing nothing when no
 * listener is set.
 */
package com.mirelor.settings.adapter;

import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.settings.db.bean.ModelSettingNotice;

class NoticeStateListener implements SlideSwitch.OnChangedListener {

    final NoticeAdapter adapter;
    final int position;
    final ModelSettingNotice notice;
    
    NoticeStateListener(NoticeAdapter adapter,ModelSettingNotice notice,int position){
        this.adapter = adapter;
        this.notice = notice;
        this.position = position;
    }
  @Override
  public void onChanged(SlideSwitch slideSwitch, boolean state, boolean fromUser) {
      if (adapter.itemStateListener != null) {
          adapter.itemStateListener.onItemStateChanged(slideSwitch, notice, position, state, fromUser);
      }
  }
}
