/*
 * Fragment that shows one paged question list and keeps it current. onCreate reads the type
 * argument. onCreateView builds the list and adapter, registers the reload receiver on the
 * application context, and starts the first load unless the list is a search. onDestroyView
 * unregisters the receiver. loadQuestions sends one request at a time and hands the reply to
 * QuestionListRequestCallback. That callback, QuestionListPullListener, QuestionListScrollListener
 * and QuestionListHandler all receive this fragment and can reach its package-visible state.
 */
package com.mirelor.askdoctor.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirelor.R;
import com.mirelor.askdoctor.main.adapter.QuestionListAdapter;
import com.mirelor.askdoctor.main.bean.QuestionListItem;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.utils.DiskCacheManager;

import java.util.HashMap;
import java.util.Map;

/**
 * A list of questions, paged from the server: type 0 all questions, 1 my questions, 2 the
 * questions I commented, 3 a search (the keyword is set with {@link #search(String)}).
 * Pull down reloads, pull up loads the next page.
 */
public class QuestionListFragment extends Fragment {

    /** Sent when a question was asked, changed or deleted; every list reloads. */
    public static final String ACTION_AFTER_QUESTION = "com.mirelor.after.question";

    /** Red points of the pages, from the newest times the server reports. */
    public interface TabSwitchListener {
        void showMainHead(long lastAskId);

        void showAskTab(long lastAsk);

        void showCommTab(long lastComm);
    }

    final String tag = QuestionListFragment.class.getSimpleName();
    final Gson gson = new Gson();
    /**
     * loadQuestions sends message 0 to this handler whenever it skips a request.
     */
    final Handler handler = new QuestionListHandler(this);

    Context appContext;
    PullToRefreshListView listView;
    View noDataTip;
    View loadingProgress;
    QuestionListAdapter adapter;
    DiskCacheManager cacheFile;
    TabSwitchListener redPointListener;
    int type;
    /**
     * page holds the number of the last page loaded. A refresh sets it to 0, and each request asks
     * for page + 1.
     */
    int page;
    /**
     * Set to true in loadQuestions and cleared only outside this class; while it is true, every
     * load is skipped.
     */
    boolean loading;
    boolean dataLoaded;

    private String keyword;
    private QuestionListItem mCurrentItem;

    /**
     * Each broadcast restarts the list from page 1, subject to the same skip rules as any load.
     */
    private final BroadcastReceiver afterQuestionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadQuestions(true);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver and the network client use the application context, so the receiver must be
        // unregistered explicitly, which onDestroyView does.
        appContext = getActivity().getApplicationContext();
        // Without arguments, or without a "type" entry, the list uses type 0.
        type = getArguments() != null ? getArguments().getInt("type", 0) : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ask_doctor_question_list_fragment, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.question_list);
        noDataTip = view.findViewById(R.id.question_no_data_tip);
        loadingProgress = view.findViewById(R.id.question_loading_progress);
        adapter = new QuestionListAdapter(getActivity(), this, true);
        // Types 0 and 3 keep the adapter's default mode; only 1 and 2 switch it.
        if (type == 1) {
            adapter.setMode(QuestionListAdapter.Mode.MyQuestion);
        } else if (type == 2) {
            adapter.setMode(QuestionListAdapter.Mode.MyComment);
        }
        // BOTH turns on pull-down refresh and pull-up load-more together.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new QuestionListPullListener(this));
        listView.setOnScrollListener(new QuestionListScrollListener(this));
        listView.getRefreshableView().setAdapter(adapter);
        // Registered on every view creation and paired with the unregister in onDestroyView, so a
        // recreated view registers again.
        appContext.registerReceiver(afterQuestionReceiver, new IntentFilter(ACTION_AFTER_QUESTION));
        // A search list has no keyword yet, so it skips the first load and hides the spinner until
        // search is called.
        if (type != 3) {
            loadQuestions(true);
        } else {
            loadingProgress.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Must match the registration in onCreateView; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        appContext.unregisterReceiver(afterQuestionReceiver);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 10003 whose data carries isChange true reloads the
        // list; any other result leaves it as it is.
        if (requestCode == 10003 && resultCode == Activity.RESULT_OK && data != null
                && data.getBooleanExtra("isChange", false)) {
            loadQuestions(true);
        }
    }

    /**
     * Asks the server for the first page (isRefresh) or the next one.
     */
    void loadQuestions(boolean isRefresh) {
        // A request already in flight, or a search without a keyword, is skipped, and message 0
        // goes to the handler instead.
        if (loading || (type == 3 && keyword == null)) {
            handler.sendEmptyMessage(0);
            return;
        }
        // Set before the request is built, so a second call made before the reply arrives is
        // refused.
        loading = true;
        if (isRefresh) {
            // A refresh starts over: with page at 0, the request below asks for page 1.
            page = 0;
        }
        noDataTip.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type));
        // Pages are 1-based on the wire; with 2 pages loaded, the next call asks for page 3.
        params.put("page", String.valueOf(page + 1));
        String url = AskDoctorUrls.QUESTION_LIST;
        // Search keeps type 3 in the params but switches to its own URL and adds the keyword.
        if (type == 3) {
            params.put("keyword", keyword);
            url = AskDoctorUrls.QUESTION_SEARCH;
        }
        NetClientProvider.getClient(appContext).requestJsonDataNew(url, params, true,
                new QuestionListRequestCallback(this, isRefresh));
    }

    /**
     * Searches the questions for the keyword (type 3).
     */
    public void search(String keyword) {
        // Stored before loading, because loadQuestions skips type 3 while the keyword is null.
        this.keyword = keyword;
        adapter.setSearchResult(keyword);
        // A new search restarts from page 1. If a request is still loading, this load is skipped,
        // and the new keyword is used by the next load.
        loadQuestions(true);
    }

    public void setCacheFile(DiskCacheManager cacheFile) {
        this.cacheFile = cacheFile;
    }

    public void setShowRedPointLisenter(TabSwitchListener redPointListener) {
        this.redPointListener = redPointListener;
    }

    public void setmCurrentItem(QuestionListItem item) {
        this.mCurrentItem = item;
    }
}
