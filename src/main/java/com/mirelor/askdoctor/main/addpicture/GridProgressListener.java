/*
 * Receives selection-count changes from the grid adapter and writes the count on the confirm
 * button; a count of 3 reads 完成(3).
 */
package com.mirelor.askdoctor.main.addpicture;

class GridProgressListener implements ImageGridAdapter.SelectionListener {
	
	final ImageGridActivity activity;
	
	GridProgressListener(ImageGridActivity activity) {
		this.activity = activity;
	}

	// 选择和未选择的监听回调函数，更新完成按钮的文字
	@Override
	public void onListen(int count) {
		activity.confirmButton.setText("完成(" + count + ")");
	}

}
