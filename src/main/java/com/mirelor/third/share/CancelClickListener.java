/*
 * Click handler for the cancel control; it dismisses the popup window passed to its constructor.
 */
package com.mirelor.third.share;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
	final SharePopupWindow popupWindow;

	CancelClickListener(SharePopupWindow sharePopupWindow)
	{
		this.popupWindow = sharePopupWindow;
	}

	@Override
	public void onClick(View v)
	{
		popupWindow.dismiss();
	}
}
