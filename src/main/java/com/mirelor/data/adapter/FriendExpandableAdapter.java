/*
 * Feeds an ExpandableListView with people and marks the entry whose serial matches selectedSn. In
 * doctor mode it shows one group, titled with a patients hint, that lists every patient. Otherwise
 * it shows three groups: the account's own users, family and friends, each backed by its own list.
 * Every getter resolves groups and children with the same branching on isDoctor and group
 * position, and rows are recycled through holder objects kept in the view tag.
 */
package com.mirelor.data.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;

public class FriendExpandableAdapter extends BaseExpandableListAdapter {

	private final static int TITLE_ID = R.string.doctor_message_patients_title_hint;

	/**
	 * Group titles in group-position order: own account, family, friends. Outside doctor mode this
	 * array also sets the group count and supplies the group ids.
	 */
	private final static int[] GROUP_TITLE_ID = new int[] {
			R.string.data_my_account, R.string.data_my_family,
			R.string.data_my_friends };

	private Context context;

	private LayoutInflater inflater;

	private ArrayList<User> users = new ArrayList<User>();

	private ArrayList<ModelFriend> friends = new ArrayList<ModelFriend>();
	private ArrayList<ModelPatient> patients = new ArrayList<ModelPatient>();
	private ArrayList<ModelFriend> families = new ArrayList<ModelFriend>();
	/**
	 * Serial of the entry to mark. It is compared with the active user's serial to tell the own
	 * account apart from family, friend or patient entries, which are matched by their did.
	 */
	private String selectedSn;

	private boolean isDoctor;

	private AppContext appContext;

	public FriendExpandableAdapter(Context context, String selectedSn) {
		super();

		this.context = context;
		this.selectedSn = selectedSn;
		this.inflater = LayoutInflater.from(this.context);
		this.appContext = (AppContext) this.context.getApplicationContext();
		if ("doctor".equals("doctor")) {
			isDoctor = true;
		}


	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// In doctor mode the group position is ignored and patients are indexed directly.
		Object object = null;
		if (isDoctor) {
			object = patients.get(childPosition);
		} else if (groupPosition == 0) {
			object = users.get(childPosition);
		} else if (groupPosition == 1) {
			object = families.get(childPosition);
		} else {
			object = friends.get(childPosition);
		}

		return object;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		// Child ids are the entries' hashCodes; because hasStableIds returns true, the list view
		// relies on an entry keeping the same id across data changes.
		return isDoctor ? patients.get(childPosition).hashCode() : groupPosition == 0 ? users
				.get(childPosition).hashCode() : groupPosition == 1 ? families.get(
						childPosition).hashCode() : friends.get(childPosition).hashCode();

	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		String title = "";
		ChildViewHolder viewHolder = null;
        boolean isSelect = false;
		// A row is inflated only when no recycled view is offered, and its two TextViews are
		// cached in the tag so that recycled rows skip findViewById.
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.data_main_friend_list_item, null);

			viewHolder = new ChildViewHolder();

			viewHolder.title = (TextView) convertView
					.findViewById(R.id.data_main_friend_list_item_title);

			viewHolder.select = (TextView) convertView
					.findViewById(R.id.data_main_friend_list_item_select);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}

        if (isDoctor) {
            ModelPatient patient = patients.get(childPosition);
            // Remarks replace the name only when they are non-null and non-empty.
            if (!"".equals(patient.getRemarks()) && patient.getRemarks() != null) {
                title = patient.getRemarks();
            } else {
                title = patient.getName();
            }
            // A patient is marked only when the selected serial is not the active user's and
            // matches the patient's did.
            if (selectedSn != null && !selectedSn.equals(appContext.getActiveUser().getSn()) && selectedSn.equals(patient.getDid())) {
                isSelect = true;
            }
        } else if (groupPosition == 0) {

            User user = users.get(childPosition);
            title = user.getName();
            // The own-account row is marked only when the selected serial is both the active
            // user's and this user's serial.
            if (selectedSn != null && selectedSn.equals(appContext.getActiveUser().getSn())
                    && selectedSn.equals(user.getSn())) {
                isSelect = true;
            }


        } else if (groupPosition == 1) {
            ModelFriend family = families.get(childPosition);
            title = family.getName();
            User activeUser = appContext.getActiveUser();
            // Family rows follow the patient rule, matching did while excluding the active user's
            // serial; a null active user leaves the row unmarked.
            if (activeUser != null
                    && selectedSn != null
                    && !selectedSn.equals(activeUser.getSn())
                    && selectedSn.equals(family.getDid())) {
                isSelect = true;
            }

        } else {
            ModelFriend friend = friends.get(childPosition);
            title = friend.getName();
            User activeUser = appContext.getActiveUser();
            if (activeUser != null
                    && selectedSn != null
                    && !selectedSn.equals(activeUser.getSn())
                    && selectedSn.equals(friend.getDid())) {
                isSelect = true;
            }

        }


        viewHolder.title.setText(title);

        // Both branches set visibility and color, because a recycled row may still carry the other
        // state from a previous entry.
        if (isSelect) {
            viewHolder.select.setVisibility(View.VISIBLE);
            viewHolder.title.setTextColor(Color.parseColor("#4a89dc"));
        } else {
            viewHolder.select.setVisibility(View.INVISIBLE);
            viewHolder.title.setTextColor(Color.parseColor("#434a54"));
        }

        return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// The group position picks a list the same way getChild does, so counts and children stay
		// in step.
		return isDoctor ? patients.size() : groupPosition == 0 ? users.size()
				: groupPosition == 1 ? families.size() : friends.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		Object object = null;

		if(isDoctor) {
			object = context.getString(TITLE_ID);
		} else {
			object = context.getString(GROUP_TITLE_ID[groupPosition]);
		}

		return object;
	}

	@Override
	public int getGroupCount() {

		return isDoctor ? 1 : GROUP_TITLE_ID.length;

	}

	@Override
	public long getGroupId(int groupPosition) {

		// String resource ids double as group ids, and each group has a different one.
		return isDoctor ? TITLE_ID : GROUP_TITLE_ID[groupPosition];
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.data_main_friend_list_head, null);

			viewHolder = new ViewHolder();

			viewHolder.title = (TextView) convertView
					.findViewById(R.id.data_main_friend_list_head_title);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (isDoctor) {
			viewHolder.title.setText(TITLE_ID);
		} else {

			// Family and friend headers are hidden when their list is empty, but the group itself
			// stays in the list; group 0 is always shown.
			if (groupPosition == 1
					&& families.size() <= 0) {
				viewHolder.title.setVisibility(View.GONE);
			} else if (groupPosition == 2
					&& friends.size() <= 0) {
				viewHolder.title.setVisibility(View.GONE);
			} else {
				// Resetting to visible is needed because a recycled header may have been hidden
				// for another group.
				viewHolder.title.setVisibility(View.VISIBLE);
			}
			viewHolder.title.setText(GROUP_TITLE_ID[groupPosition]);

		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {

		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	/**
	 * Keeps the caller's list itself and ignores null or empty input, so a list cannot be cleared
	 * through this setter. None of the setters calls notifyDataSetChanged, so a visible list
	 * refreshes only when the caller does.
	 */
	public void setFamilys(ArrayList<ModelFriend> fas) {
		if (fas != null && fas.size() > 0) {
			this.families = fas;
		}
	}

	public void setFriends(ArrayList<ModelFriend> frs) {
		if (frs != null && frs.size() > 0) {
			this.friends = frs;
		}
	}

	/**
	 * Follows the same rule as the family setter; patients are shown only in doctor mode.
	 */
	public void setPatients(ArrayList<ModelPatient> patients) {
		if (patients != null && patients.size() > 0) {
			this.patients = patients;
		}
	}

	public void setUsers(ArrayList<User> users) {
		if (users != null && users.size() > 0) {
			this.users = users;
		}
	}

	/**
	 * Holder for the header's title, stored in the group view's tag.
	 */
	class ViewHolder {
		TextView title;
	}

	class ChildViewHolder {
		TextView title;

		TextView select;
	}

}
