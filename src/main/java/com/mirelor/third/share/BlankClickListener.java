/*
 * Click handler for the popup's blank area; it dismisses the popup window it was constructed with.
 */
package com.mirelor.third.share;

import android.view.View;

class BlankClickListener implements View.OnClickListener
{
	final SharePopupWindow popupWindow;

	BlankClickListener(SharePopupWindow sharePopupWindow)
	{
		this.popupWindow = sharePopupWindow;
	}

	@Override
	public void onClick(View v)
	{
		popupWindow.dismiss();
	}
}
