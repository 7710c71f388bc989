/*
 * Second stage of a question-list request. It parses the data with the fragment's Gson into a
 * QuestionListResult and clears and caches the list on the first page. It shows the no-data tip
 * for an empty list; otherwise it feeds the red-point listener and the adapter. fragment.type
 * selects both the cache slot and which red points apply.
 */
package com.mirelor.askdoctor.main;

import android.util.Log;
import android.view.View;

import com.mirelor.R;
import com.mirelor.askdoctor.main.bean.QuestionListResult;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

/**
 * 问题列表请求结果响应回调
 */
class QuestionListResponseCallback implements ResponseHandler.ResultCallback {
	
	final QuestionListRequestCallback callback;
	
	QuestionListResponseCallback(QuestionListRequestCallback callback) {this.callback = callback;}
	
	
	@Override
	public void error(int errorCode, String desc) {
		ToastUtils.ToastMessage(callback.fragment.getActivity(), desc);
	}
	
	@Override
	public void success(final String data) {
		// page is advanced before parsing, so it rises even when parsing fails or the list is
		// empty; it is 1 exactly when it was 0 before this response.
		callback.fragment.page++;
		QuestionListResult result = null;
		try {
			result = callback.fragment.gson.fromJson(data,
					QuestionListResult.class);
		} catch (Exception e) {
			Logger.printThrowable(e);
			return;
		}

		// On the first page old rows are cleared and the raw data is cached under the CacheType
		// for this type, when a cache file exists.
		if (callback.fragment.page == 1) {
			callback.fragment.adapter.clearData();
			if (null != callback.fragment.cacheFile) {
				callback.fragment.cacheFile.writeCacheString(data,
						CacheType.getCacheTypeById(callback.fragment.type));
			}
		}

		// An empty list with nothing displayed shows the no-data tip, plus a no-search-result
		// toast when type is 3; an empty list on later pages changes nothing.
		if ((result != null) && result.getList().isEmpty()) {
			if (callback.fragment.adapter.getCount() == 0) {
				callback.fragment.noDataTip.setVisibility(View.VISIBLE);
				if (callback.fragment.type == 3) {
					ToastUtils.showToast(callback.fragment.appContext,
							callback.fragment.getString(R.string.no_search_result),
							ToastUtils.DNUSHORT);
				}
			}

		} else {
			// A null result reaches this branch with all three times at 0, so no red point is
			// shown and no items are added.
			long last = 0;
			long askedLast = 0;
			long commLast = 0;
			if (result != null) {
				last = result.getLast();
				askedLast = result.getMyQuestionLT();
				commLast = result.getMyCommentLT();
			}
			Log.e(callback.fragment.tag, "last = " + last + ", askedLast = " + askedLast + ", commLast = "
					+ commLast + ", cur = " + System.currentTimeMillis()
					/ 1000);
			// Only type 0 reports last to the main header, and only type 1 reports the asked and
			// commented times to their tabs; zero values are skipped.
			if ((callback.fragment.type == 0) && (last > 0)) {
				if (null != callback.fragment.redPointListener) {
					callback.fragment.redPointListener.showMainHead(last);
				}
			}
			if ((callback.fragment.type == 1) && (askedLast > 0)) {
				if (null != callback.fragment.redPointListener) {
					callback.fragment.redPointListener.showAskTab(askedLast);
				}
			}
			if ((callback.fragment.type == 1) && (commLast > 0)) {
				if (null != callback.fragment.redPointListener) {
					callback.fragment.redPointListener.showCommTab(commLast);
				}
			}

			if (result != null) {
				callback.fragment.adapter.addItems(result.getList(), callback.isRefresh);
				Log.d(callback.fragment.tag, "result:" + result.toString());
			}

			// The first data to arrive replaces the loading progress with the list; dataLoaded
			// keeps this to once per fragment.
			if (!callback.fragment.dataLoaded) {
				callback.fragment.dataLoaded = true;
				callback.fragment.loadingProgress.setVisibility(View.GONE);
				callback.fragment.listView.setVisibility(View.VISIBLE);
			}
		}
	}
	
}
