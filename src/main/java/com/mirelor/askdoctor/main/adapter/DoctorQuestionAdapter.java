/*
 * Binds doctor replies to a list whose first row is a 1-pixel blank spacer, so adapter position n
 * shows reply n-1. addItem puts a new reply at the top; addItems either replaces the list or
 * appends a page, skipping entries already present. Each reply row is a DoctorQuestionedView
 * filled with name, two avatars, text, relative time and an optional picture grid. The anony flag
 * set by setAnony hides the identity of non-doctor authors. Row taps go to the listener stored by
 * setUserClickListener.
 */
package com.mirelor.askdoctor.main.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.mirelor.R;
import com.mirelor.askdoctor.main.AskDoctorUrls;
import com.mirelor.askdoctor.main.addpicture.PicPreviewAdapter;
import com.mirelor.askdoctor.main.bean.UserCommentItem;
import com.mirelor.askdoctor.main.views.DoctorQuestionedView;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.user.main.ApiPaths;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 代表医生的回复的Item Adapter类
 */
public class DoctorQuestionAdapter extends BaseAdapter {

	private static final String TAG = DoctorQuestionAdapter.class.getSimpleName();

	private ArrayList<UserCommentItem> items = new ArrayList<UserCommentItem>();
	Context context;

	private String userSn;
	/**
	 * When true, rows not recognized as a doctor show the anonymous label and default avatars. It
	 * starts as false.
	 */
	private boolean anony ;

	DoctorQuestionedView.DoctorQuestionedListener userClickListener;

	public DoctorQuestionAdapter(Context context, String userSn) {
		this.context = context;
		this.userSn = userSn;
	}

	public void addItem(UserCommentItem item) {
		if(item != null) {
			items.add(0, item);
			notifyDataSetChanged();
		}
	}

	/**
	 * With isPrepend true, existing replies are cleared first so the page replaces them; with
	 * false, it is appended. Duplicates are found through UserCommentItem equality. Example:
	 * existing [a,b] plus [b,c] appended gives [a,b,c] and a refresh, while appending [a] alone
	 * changes nothing and sends no refresh.
	 */
	public void addItems(ArrayList<UserCommentItem> items, boolean isPrepend) {
		if (items != null) {
			if (isPrepend) {
				this.items.clear();
			}

			boolean modify = false;
			for (UserCommentItem item : items) {
				if(!this.items.contains(item)) {
					modify = true;
					this.items.add(item);
				}
			}

			if (modify) {
				notifyDataSetChanged();
			}
		}
	}

	public boolean getAnony() {
		return anony;
	}


	@Override
	public int getCount() {
		// Adds one row for the spacer, so an empty list still reports a count of 1.
		return items.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 is the spacer and returns the first reply, so this call needs at least one
		// reply to be present.
		return position > 0 ? items.get(position - 1) : items.get(0);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public DoctorQuestionedView.DoctorQuestionedListener getUserClickListener() {
		return userClickListener;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		View result = null;
		// The spacer is built fresh on each call, is 1 pixel high and carries no listeners.
		if (position == 0) {
			result = new View(context);
			result.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
		} else {

			// A recycled spacer fails this instanceof check, so a new DoctorQuestionedView is
			// created in its place.
			if (view instanceof DoctorQuestionedView) {
				result = (DoctorQuestionedView) view;
			} else {
				result = view = new DoctorQuestionedView(context);
			}
			UserCommentItem item = items.get(position - 1);

			DoctorQuestionedView userCommentView = (DoctorQuestionedView) result;
			boolean isDoctor = false;
			// A row counts as a doctor when the author sn has exactly 16 characters, or when the
			// author name equals the expert team string. Example: a 16-character sn keeps the real
			// name and avatars even while anony is true.
			if ((!TextUtils.isEmpty(item.getUser_sn()) && item.getUser_sn().length() == 16)
					|| (!TextUtils.isEmpty(item.getUser()) && item.getUser().equals(
					context.getResources().getString(R.string.ask_doctor_expert_team)))) {
				isDoctor = true;
			}

			if(!isDoctor && anony){
				userCommentView.getDoctorName().setText(R.string.ask_doctor_anony_user);
				userCommentView.getHeadPhoto().setImageResource(R.drawable.more_default_avatar);
				userCommentView.getImg_user_head().setImageResource(R.drawable.more_default_avatar);
			}else{
				userCommentView.getDoctorName().setText(item.getUser());
				// Both avatar views are loaded from the same sn, but through two different URL
				// builders.
				NetClientProvider.getClient(context).loadImage(userCommentView.getHeadPhoto(), AskDoctorUrls.getUserHeadUrl(item.getUser_sn()));
				NetClientProvider.getClient(context).loadImage(userCommentView.getImg_user_head(), ApiPaths.getUserHeadPhotoUrl(item.getUser_sn()));
			}

			userCommentView.getReplyContent().setText(item.getContent());
			userCommentView.getReplyDate().setText(DateUtils.getSmartTimeStr(context, item.getPdate()));

			String imgPath = item.getPic();
			// pic is expected to be a JSON array string of picture paths. A parse error is logged
			// and hides the grid.
			if (!StringUtils.isEmpty(imgPath)) {
				userCommentView.getGridView().setVisibility(View.VISIBLE);

				try {
					JSONArray jsonArray = new JSONArray(imgPath);
					ArrayList<String> pics = new ArrayList<>();
					for(int i = 0; i < jsonArray.length(); i++) {
						pics.add(jsonArray.optString(i));
					}
					// A new grid adapter is built on every bind. Taps on the grid reopen the
					// preview with the raw JSON string and the tapped index.
					PicPreviewAdapter adapter = new PicPreviewAdapter(pics,context);
					userCommentView.getGridView().setAdapter(adapter);
					userCommentView.getGridView().setOnItemClickListener(new DoctorPicturePreviewListener(this, imgPath));
				} catch (JSONException e) {
					Logger.printThrowable(e);
					userCommentView.getGridView().setVisibility(View.GONE);
				}

			} else {
				userCommentView.getGridView().setVisibility(View.GONE);
			}

			// Both listeners are set on each bind, so a recycled view uses the current listener
			// and reports the reply it now shows.
			userCommentView.setOnUserClickListener(userClickListener);
			userCommentView.setOnClickListener(new DoctorHeadClickListener(this, item));
		}

		return result;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Null observers are ignored instead of being passed to the base class.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	public void setAnony(boolean anony) {
		// Refreshes at once so visible rows rebind with the new anonymity setting.
		this.anony = anony;
		notifyDataSetChanged();
	}

	public void setUserClickListener(
			DoctorQuestionedView.DoctorQuestionedListener onUserClickListener) {
		userClickListener = onUserClickListener;
	}
}
