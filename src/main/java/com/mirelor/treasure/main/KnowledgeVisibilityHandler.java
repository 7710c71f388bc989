/*
 * Sets the visibility of TreasureKnowledgeFragment's progress layout from handler messages. what 0
 * makes it visible, what 1 makes it invisible while keeping its space, and any other code is
 * ignored.
 */
package com.mirelor.treasure.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class KnowledgeVisibilityHandler extends Handler {

    final TreasureKnowledgeFragment knowledgeFragment;

    KnowledgeVisibilityHandler(TreasureKnowledgeFragment knowledgeFragment) {
        this.knowledgeFragment = knowledgeFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The null checks let a message arrive while progressLayout is not set.
                if(knowledgeFragment.progressLayout != null) knowledgeFragment.progressLayout.setVisibility(View.VISIBLE);
                break;

            case 1:
                if(knowledgeFragment.progressLayout != null)knowledgeFragment.progressLayout.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
