/*
 * Shows the reward-rules layout and gathers its five rule views into itemViews, in id order,
 * through initViews. It also fetches the application context and the disk cache manager.
 */
package com.mirelor.invitefriends.main;

import android.os.Bundle;
import android.view.View;

import com.mirelor.app.AppContext;
import com.mirelor.common.utils.DiskCacheManager;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.doctor.R;

/**
 * 兑奖规则
 *
 */
public class InviteFriendsRule extends BaseActivity {

	private final static int item_ids[] = {
		R.id.rule_title, R.id.rule_integarl_size,
		R.id.rule_text,R.id.rule_text_content,
		R.id.rule_explain
	};
	private View[] itemViews = new View[item_ids.length];
	private DiskCacheManager cacheManager;
	private AppContext appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.invitefriends_interagl_activity);
		appContext = (AppContext) getApplicationContext();
		cacheManager = DiskCacheManager.getInstance(this);

		// initViews has to run after setContentView, because findViewById only searches the layout
		// that has already been set.
		initViews();

	}

	private void initViews() {
		for(int i=0;i<itemViews.length;i++) {
			//获得控件
			itemViews[i] = this.findViewById(item_ids[i]);
		}
	}
}
