/*
 * Confirm button handler that copies the paths chosen in the grid adapter into the shared
 * ImageUtils.paths list and then closes the screen.
 */
package com.mirelor.askdoctor.main.addpicture;

import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

class GridConfirmClickListener implements View.OnClickListener {
	
	final ImageGridActivity activity;
	
	GridConfirmClickListener(ImageGridActivity activity) {
		this.activity = activity;
	}

	//完成按钮，将这些路径保存到暂存的ImageUtils中
	@Override
	public void onClick(View v) {
		ArrayList<String> list = new ArrayList<String>();
		Collection<String> c = activity.adapter.selectedMap.values();
		Iterator<String> it = c.iterator();
		for (; it.hasNext();) {
			list.add(it.next());
		}
		for(int i = 0; i < list.size(); i++) {
			// Paths past six in total are skipped. With 4 paths stored and 3 selected, only 2 are
			// added.
			if(ImageUtils.paths.size()<6) {
				ImageUtils.paths.add(list.get(i));
			}
		}
		activity.finish();
	}
}
