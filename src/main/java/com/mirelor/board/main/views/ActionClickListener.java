/*
 * Jumps to the action string bound at construction through ActionJumper, using the view's context
 * and the BANNERORBOARD source.
 */
package com.mirelor.board.main.views;

import android.view.View;

import com.mirelor.common.utils.ActionJumper;

/**
 * 点击公告时按它的动作跳转
 */
class ActionClickListener implements View.OnClickListener {

    final BoardFacadeView view;
    final String action;

    ActionClickListener(BoardFacadeView view, String action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        ActionJumper.jumpActivity(action, view.getContext(), 0, null, ActionJumper.BANNERORBOARD);
    }
}
