// Stand-in for RongCloud IMKit (io.rong.imkit.fragment): a plain list of the kept conversations whose types the
// uri names (rong://<package>/conversationlist?private=...&group=...), newest first, each with the user's name,
// the unread count and the last message; a click opens the conversation.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends Fragment {

    private final List<Conversation.ConversationType> shownTypes = new ArrayList<Conversation.ConversationType>();
    private final List<Conversation> rows = new ArrayList<Conversation>();
    private ConversationAdapter adapter;

    public void setUri(Uri uri) {
        shownTypes.clear();
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            // Only the presence of a type's parameter counts in this stub and its value is
            // ignored, so a type given as "true", which the kit folds into one combined row, is
            // still listed one conversation at a time.
            if (uri.getQueryParameter(type.getName()) != null) {
                shownTypes.add(type);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new ConversationAdapter(inflater);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation conversation = rows.get(position);
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                            conversation.getTargetId(), titleOf(conversation));
                }
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    private void reload() {
        rows.clear();
        for (Conversation conversation : RongIMClient.getInstance().getConversationList()) {
            if (shownTypes.contains(conversation.getConversationType())) {
                rows.add(conversation);
            }
        }
        Collections.sort(rows, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                // Rows are ordered by sent time alone, while the kit also keeps conversations
                // marked as top above the rest.
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private static String titleOf(Conversation conversation) {
        UserInfo info = RongIM.getInstance() == null ? null
                : RongIM.getInstance().getUserInfo(conversation.getTargetId());
        return info != null && info.getName() != null ? info.getName() : conversation.getTargetId();
    }

    private class ConversationAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        ConversationAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            Conversation conversation = rows.get(position);
            String title = titleOf(conversation);
            int unread = conversation.getUnreadMessageCount();
            ((TextView) view.findViewById(android.R.id.text1)).setText(unread > 0 ? title + " (" + unread + ")" : title);
            Message latest = conversation.getLatestMessage();
            ((TextView) view.findViewById(android.R.id.text2)).setText(
                    latest == null || latest.getContent() == null ? "" : latest.getContent().toString());
            return view;
        }
    }
}
