/*
 * Binds a question's comments to a list whose first row is a 1-pixel spacer, so position n shows
 * comment n-1. The constructor reads the signed-in user's sn, and that sn decides which rows offer
 * a long-press delete. Deletion runs as a chain: long press, showDeleteDialog,
 * DeleteConfirmListener, deleteComment, DeleteResponseCallback, then DeleteCompleteCallback. The
 * last step removes the comment, tells DelItemListener the new count and refreshes the list.
 * setQuestionSn marks the sn whose comments and reply targets are shown as anonymous.
 */
package com.mirelor.askdoctor.main.adapter;

import android.app.Dialog;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.askdoctor.main.AskDoctorUrls;
import com.mirelor.askdoctor.main.addpicture.PicPreviewAdapter;
import com.mirelor.askdoctor.main.bean.UserCommentItem;
import com.mirelor.askdoctor.main.views.UserCommentView;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题的评论Item Adapter类
 */
public class UserCommentAdapter extends BaseAdapter {

	private static final String TAG = "MoreCommentListAdapter";

	/**
	 * Package-visible so the delete callbacks can remove from it. getDatas returns this same list
	 * object.
	 */
	ArrayList<UserCommentItem> comments = new ArrayList<UserCommentItem>();
	Context context;

	UserCommentView.CommentClickListener userClickListener;
	DelItemListener delItemListener;

	/**
	 * Sn of the user signed in when the adapter was built, or null if nobody was signed in. It is
	 * not refreshed later.
	 */
	private String userSn;
	/**
	 * Created by deleteComment on its first call with a network connection, and reused after that.
	 */
	LoadingDialog progressDialog;
	/**
	 * Sn of the question's author. Comments written by it, or replying to it, show the anonymous
	 * label.
	 */
	private String questionSn;
	private User activeUser;
	public UserCommentAdapter(Context context) {
		this.context = context;
		// The application object must be an AppContext, or this cast throws ClassCastException.
		activeUser = ((AppContext)context.getApplicationContext()).getActiveUser();
		if(activeUser != null) {
			userSn = activeUser.getSn();
		}
	}

	public void addItem(UserCommentItem item) {
		if(item != null) {
			comments.add(0, item);
			notifyDataSetChanged();
		}
	}

	/**
	 * With isPrepend true, existing comments are cleared first; otherwise the page is appended.
	 * Entries already present by equality are skipped. Example: [a,b] plus [b,c] gives [a,b,c],
	 * while plus [a] alone sends no refresh.
	 */
	public void addItems(ArrayList<UserCommentItem> items, boolean isPrepend) {
		if (items != null) {
			if (isPrepend) {
				comments.clear();
			}

			boolean modify = false;
			for (UserCommentItem item : items) {
				if(!comments.contains(item)) {
					modify = true;
					comments.add(item);
				}
			}

			if (modify) {
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getCount() {
		// Adds one row for the spacer, so an empty list still reports a count of 1.
		return comments.size() + 1;
	}

	public ArrayList<UserCommentItem> getDatas() {
		return comments;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 is the spacer and returns the first comment, so this call needs at least one
		// comment to be present.
		return position > 0 ? comments.get(position - 1) : comments.get(0);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public UserCommentView.CommentClickListener getUserClickListener() {
		return userClickListener;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		View result = null;
		if (position == 0) {
			result = new View(context);
			result.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
		} else {

			// A recycled spacer fails this instanceof check and is replaced by a new
			// UserCommentView.
			if (view instanceof UserCommentView) {
				result = (UserCommentView) view;
			} else {
				result = view = new UserCommentView(context);
			}
			UserCommentItem item = comments.get(position - 1);

			UserCommentView userCommentView = (UserCommentView) result;
			// An empty author name shows the anonymous label and default avatar. The to-user name
			// is set for every row below.
			if (TextUtils.isEmpty(item.getUser())) {
				userCommentView.setUserName(context.getResources().getString(
						R.string.ask_doctor_anony_user));
				userCommentView.getImg_user_head().setImageResource(R.drawable.more_default_avatar);
			} else {
				// When the author is the question's author, the item's stored name is also
				// overwritten with the anonymous label. Later taps through
				// CommentItemClickListener therefore report that label as the name.
				if(!TextUtils.isEmpty(questionSn) && questionSn.equals(item.getUser_sn())){
					item.setUser(context.getResources().getString(
							R.string.ask_doctor_anony_user));
					userCommentView.setUserName(context.getResources().getString(
							R.string.ask_doctor_anony_user));
					userCommentView.getImg_user_head().setImageResource(R.drawable.more_default_avatar);
				} else {
					userCommentView.setUserName(item.getUser());
					String url = AskDoctorUrls.getUserHeadUrl(item.getUser_sn());
					NetClientProvider.getClient(context).loadImage(userCommentView.getImg_user_head(), url);
				}

			}

			// The reply target is masked on screen only; the item's to-user name is left
			// unchanged.
			if(!TextUtils.isEmpty(questionSn) && questionSn.equals(item.getTo_sn())){
				userCommentView.setToUserName(context.getResources().getString(
						R.string.ask_doctor_anony_user));
			} else {
				userCommentView.setToUserName(item.getTo_user());
			}

			// The real sn is passed even for anonymized rows, so name taps still report it.
			userCommentView.setUserSn(item.getUser_sn());
			userCommentView.setUserNameClickListener(userClickListener);

			userCommentView.setToUserSn(item.getTo_sn());

			userCommentView.setComment(item.getContent());

			userCommentView.getTv_time().setText(
					DateUtils.getSmartTimeStr(context, item.getPdate()));
			String imgPath = item.getPic();

			// Stays null when pic is empty or cannot be parsed; the grid is then hidden. Only a
			// successfully parsed list replaces the grid's adapter.
			PicPreviewAdapter adapter = null;

			if (!StringUtils.isEmpty(imgPath)) {
				userCommentView.getGridView().setVisibility(View.VISIBLE);
				try {
					JSONArray jsonArray = new JSONArray(imgPath);
					ArrayList<String> pics = new ArrayList<>();
					for(int i = 0; i < jsonArray.length(); i++){
						pics.add(jsonArray.optString(i));
					}
					adapter = new PicPreviewAdapter(pics, context);
					userCommentView.getGridView().setOnItemClickListener(
							new CommentPicturePreviewListener(this, imgPath));
				} catch (JSONException e) {
					Logger.printThrowable(e);
					userCommentView.getGridView().setVisibility(View.GONE);
				}
			} else {
				userCommentView.getGridView().setVisibility(View.GONE);
			}

			if (adapter != null) {
				userCommentView.getGridView().setAdapter(adapter);
			}

			// Only comments by the user signed in at construction get the long-press delete. Other
			// rows get null, so a recycled row drops a listener left from its previous comment.
			if(item != null && userSn != null && userSn.equals(item.getUser_sn())) {
				userCommentView.setOnLongClickListener(new CommentLongClickListener(item));
				// On devices whose brand contains the checked name, only the row view gets the
				// listener and the content view is left as it was.
				if (!isXiaomiDevice()) {
					userCommentView.getContentView()
							.setOnLongClickListener(new CommentLongClickListener(item));
				}
			} else {
				userCommentView.setOnLongClickListener(null);
				if (!isXiaomiDevice()) {
					userCommentView.getContentView().setOnLongClickListener(null);
				}
			}

			// The position passed on includes the spacer offset, so the first comment reports 1.
			userCommentView.setOnClickListener(new CommentItemClickListener(this, item, position));
		}
		return result;
	}

	public void setDelItemListener(DelItemListener listener){
		this.delItemListener = listener;
	}
	public void setQuestionSn(String questionSn){
		this.questionSn = questionSn;
	}
	public void setUserClickListener(UserCommentView.CommentClickListener onUserClickListener) {
		userClickListener = onUserClickListener;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	private class CommentLongClickListener implements View.OnLongClickListener {

		private UserCommentItem comment;

		public CommentLongClickListener(UserCommentItem comment) {
			this.comment = comment;
		}

		@Override
		public boolean onLongClick(View v) {
			// Ownership is checked again at press time against userSn before the dialog opens.
			if(comment != null && userSn != null &&
					userSn.equals(comment.getUser_sn())) {
				showDeleteDialog(comment);
				return true;
			}
			// Returns false when no dialog is shown, so the long press is not reported as consumed.
			return false;
		}

	}

	/**
	 * Builds a two-button dialog: the left button confirms and starts the delete, the right one
	 * cancels. Both buttons close the dialog.
	 */
	private void showDeleteDialog(final UserCommentItem comment){
		Dialog dialog = new Dialog(context, R.style.WheelDialog);
		dialog.setContentView(R.layout.common_dialog_with_two_button);

		Button confirm = (Button) dialog.findViewById(R.id.two_button_dialog_left_button_id);
		confirm.setText(context.getResources().getString(R.string.sure));

		Button cancel = (Button) dialog.findViewById(R.id.two_button_dialog_right_button_id);
		cancel.setText(context.getResources().getString(R.string.cancel));

		TextView contentTextView = (TextView) dialog.findViewById(R.id.two_button_dialog_cotent_id);
		contentTextView.setText(buildDeleteTipText());
		confirm.setOnClickListener(new DeleteConfirmListener(this, comment, dialog));
		cancel.setOnClickListener(new DeleteCancelListener(this, dialog));
		dialog.show();
	}
	private boolean isXiaomiDevice() {
		// The brand is trimmed and lower-cased first, so case and surrounding spaces do not
		// matter.
		return Build.BRAND.trim().toLowerCase().contains("xiaomi");
	}
	private Spanned buildDeleteTipText() {
		// A bold tip line, a line break, then the delete tip, rendered together as HTML.
		String defaultData =
				"<b>" + context.getResources().getString(R.string.sava_dafault_data_tip) + "</b>";
		defaultData += "<br>";
		defaultData += context.getResources().getString(R.string.ask_doctor_del_item_tip);

		return Html.fromHtml(defaultData);
	}
	/**
	 * Without a network connection this only shows a toast. Otherwise, only if a user is signed
	 * in, it shows the loading dialog and sends the request.
	 */
	final void deleteComment(final UserCommentItem item){
		if(!NetworkUtils.isNetworkConnected(context)) {
			ToastUtils.ToastMessage(context, context.getString(R.string.network_not_connected_tips));
		}else {
			if(progressDialog == null){
				progressDialog = new LoadingDialog();
			}
			// The active user is read again here, so a sign-out after construction stops the
			// request, and nothing at all is shown.
			User user = ((AppContext) context.getApplicationContext()).getActiveUser();
			if (user != null) {
				progressDialog.show(context, context.getResources().getString(R.string.delete));
				HashMap<String, String> params = new HashMap<>();
				// Unix seconds as a decimal string. Example: 1700000000123 ms becomes
				// "1700000000".
				String time = String.valueOf(System.currentTimeMillis() / 1000);
				String token = user.getAccessToken();
				String key = "YOUR_SIGN_SALT";
				params.put("ctime", time);
				params.put("token", token);

				JSONObject data = new JSONObject();
				try {
					// If the put fails, the error is only logged and cdata goes out as "{}".
					data.put("reid", item.getId());
				} catch (JSONException e) {
					Logger.printThrowable(e);
				}
				params.put("cdata", data.toString());

				// The signature is MD5 over time, the cdata text and the token, then MD5 again
				// over that result followed by the fixed key. The data object is unchanged in
				// between, so the signed text equals the sent cdata.
				String sign = StringUtils.MD5(time + data.toString() + token);
				sign = StringUtils.MD5(sign + key);
				params.put("csign", sign);

				// The response goes to DeleteResponseCallback along with this item, so the
				// completion step can remove exactly this comment.
				NetClientProvider.getClient(context).requestJsonData(AskDoctorUrls.DEL_MY_COMMENT,params,new DeleteResponseCallback(this, item));
			}
		}
	}


	/**
	 * Called after a successful delete with the number of comments left, before the list redraws.
	 */
	public interface DelItemListener {
		void onDelSucess(int commentCount);
	}


}
