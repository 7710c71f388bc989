/*
 * Hosts a QuestionListFragment of type 3 in R.id.question_search_list and passes it each non-blank
 * keyword from the search button. After the activity is recreated, the fragment restored by the
 * FragmentManager is reused instead of a new one being created.
 */
package com.mirelor.askdoctor.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;

/**
 * Search the questions (route 10006): a search box over a question list of type 3.
 */
public class QuestionSearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_doctor_question_search_activity);
        setTitle(R.string.ask_doctor_search_question);
        final EditText keywordEdit = (EditText) findViewById(R.id.question_search_keyword);
        // A fragment can already be attached only when state was saved, so the lookup is skipped
        // on a first start.
        QuestionListFragment restored = savedInstanceState == null ? null
                : (QuestionListFragment) getSupportFragmentManager().findFragmentById(R.id.question_search_list);
        Bundle args = new Bundle();
        args.putInt("type", 3);
        final QuestionListFragment fragment = restored != null ? restored : (QuestionListFragment) Fragment.instantiate(this,
                QuestionListFragment.class.getName(), args);
        // Adding a fragment again on recreation would stack a second list over the restored one.
        if (restored == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.question_search_list, fragment).commit();
        }
        findViewById(R.id.question_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so "  ab " searches for "ab", and input made only of spaces is
                // ignored.
                String keyword = keywordEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    fragment.search(keyword);
                }
            }
        });
    }
}
