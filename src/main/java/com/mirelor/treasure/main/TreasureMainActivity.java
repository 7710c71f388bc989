/*
 * Entry screen of the treasure module, with three tabs (knowledge, collection, search), each
 * backed by a fragment in a TreasureViewPager. onCreate reads the "title" and "from_class" extras,
 * with the category defaulting to "1". It then builds the fragments with that category and resets
 * to the knowledge tab, showing the favorites and search icons. One Volley queue is handed to the
 * pager adapter; it is cancelled by this activity's tag on stop and stopped on destroy. From the
 * other tabs, back returns to knowledge; from knowledge it closes the screen. Results with code 10
 * push the returned bean to all three fragments.
 */
package com.mirelor.treasure.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.doctor.R;
import com.mirelor.treasure.db.bean.TreasureBean;
import com.mirelor.treasure.view.TreasureViewPager;

import java.util.ArrayList;

/**
 * 资料主页面类，模块入口
 *
 *
 */

public class TreasureMainActivity extends BaseActivity {

    /**
     * 资料的知识、收藏、搜索三个tabbutton
     **/
    final int[] tabButtonIds = {R.id.treasure_knowledge_button,
                                R.id.treasure_collect_button,
                                R.id.treasure_search_button};

    TreasureViewPager viewPager;

    RadioGroup radioGroup;

    private TreasureKnowledgeFragment knowledgeFragment;

    private TreasureCollectFragment collectFragment;

    private TreasureSearchFragment searchFragment;

    //Volley的请求队列
    private RequestQueue requestQueue;

    //从modules传入的分类ID，将根据该ID进行数据请求
    private String catId = null;

    //模块title,用于显示动态设置的标题
    private String title = null;

    /**
     * 初始化标签栏、ViewPager以及知识、收藏、搜索三个子页面
     */
    private void setupViews() {
        radioGroup = (RadioGroup) findViewById(R.id.treasure_radio_group);
        radioGroup.setOnCheckedChangeListener(new TreasureTabListener(this));

        viewPager = (TreasureViewPager) findViewById(R.id.treasure_content_viewpager);
        viewPager.setCanScroll(false);

        TreasurePagerAdapter adapter = new TreasurePagerAdapter(this, getSupportFragmentManager());
        // The queue is created once and reused if setupViews runs again.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        adapter.setRequestQueue(requestQueue);

        viewPager.setAdapter(adapter);

        // List order must match tabButtonIds (0 knowledge, 1 collect, 2 search), because back
        // handling uses the button's index as the page index.
        ArrayList<DNUFragmentBase> fragements = new ArrayList<DNUFragmentBase>();
        knowledgeFragment = new TreasureKnowledgeFragment();
        // Each fragment copies catId at creation, so catId has to be final before setupViews runs.
        knowledgeFragment.setCatId(catId);
        
        collectFragment = new TreasureCollectFragment();
        collectFragment.setCatId(catId);
        
        searchFragment = new TreasureSearchFragment();
        searchFragment.setCatId(catId);

        fragements.add(knowledgeFragment);
        fragements.add(collectFragment);
        fragements.add(searchFragment);

        adapter.setDataList(fragements);
        adapter.notifyDataSetChanged();
        viewPager.setOnPageChangeListener(new TreasurePageChangeListener(this));
    }

    @SuppressWarnings("deprecation")
	private void resetToKnowledgeTab() {
        viewPager.setCurrentItem(0);
        
        // Existing right icons are cleared first, so each reset shows exactly the favorites and
        // search pair.
        this.clearRightIcon();
        this.setRightSmallerIcon(R.string.icon_string_faverites, new FavoritesClickListener(this),false);
        this.setRightIcon(R.string.icon_string_search, new SearchClickListener(this),false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10 is the result code TreasureContentActivity sets after marking an item read.
        if(resultCode == 10 && data != null) {
            Bundle extras = data.getExtras();
            if(extras != null) {
                TreasureBean bean = extras.getParcelable("bean");
                // Needs all three fragments, which setupViews creates in onCreate.
                if (bean != null) {
                    //子页面返回后更新各列表中的资料，更新内容包括已阅读状态
                    knowledgeFragment.updateChange(bean);
                    collectFragment.updateChange(bean);
                    searchFragment.updateChange(bean);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 处理返回按钮事件
     */
    @Override
    public void onBackClick() {

        // The loop finds the index of the checked tab button; if none matches, for example -1 when
        // nothing is checked, nothing happens and the screen stays open.
        int id = radioGroup.getCheckedRadioButtonId();
        for (int i = 0; i < tabButtonIds.length; i++) {
            if (tabButtonIds[i] != id) {
                continue;
            }

            // Index 0 leaves the screen; indices 1 and 2 return to the knowledge tab, and the
            // search tab also clears its view.
            switch (i) {
            case 0:
                super.onBackClick();
                break;
            case 1:
                viewPager.setCurrentItem(0);
                resetToKnowledgeTab();
                break;
            case 2:
                viewPager.setCurrentItem(0);
                resetToKnowledgeTab();
                searchFragment.clearView();
                break;
            default:
                break;
            }
        }
    }

 /**
  * 处理返回按键的点击事件，返回时根据当前的界面进行相对应的处理
  */
  @Override
    public void onBackPressed() {
        // Uses the same tab-index mapping as onBackClick, so the hardware key and title-bar back
        // behave the same way.
        int id = radioGroup.getCheckedRadioButtonId();
        for (int i = 0; i < tabButtonIds.length; i++) {
            if (tabButtonIds[i] != id) {
                continue;
            }

            switch (i) {
            case 0:
                super.onBackPressed();
                break;
            case 1:
            	viewPager.setCurrentItem(0);
            	resetToKnowledgeTab();
                break;
            case 2:
            	viewPager.setCurrentItem(0);
            	resetToKnowledgeTab();
            	searchFragment.clearView();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Activity创建的生命周期,在创建时设置标题和分类ID并初始化界面
     * @param savedInstanceState
     */
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.treasure_main_activity);

        title = getString(R.string.treasure_knowledge);
        // Default category "1" stays unless the "from_class" extra overrides it below.
        if(catId == null) {
            catId ="1";
        }
        //传入数值的Key值为“title”以及“from_class”
        Intent intent = getIntent();
        if(intent != null) {
            String extraTitle = intent.getStringExtra("title");
            if(extraTitle != null ) {
                title = extraTitle;
            }

            String cat = intent.getStringExtra("from_class");
            if(cat != null) {
                catId = cat;
            }
        }

        // Views are built after catId is settled, and resetToKnowledgeTab needs the view pager
        // that setupViews creates.
        setupViews();
        resetToKnowledgeTab();

        this.setTitle(title);
        
        AppSettings settings=AppSettings.getInstance(getBaseContext());
        // Runs only on the first visit: the hide-treasure flag is set and a broadcast with action
        // 24 is sent, so later visits skip it.
        if(!settings.getHideTreasure()){
        	settings.setHideTreasure(true);
        	UIBroadcastReceiver.sendBroadcast(this, 24, null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(requestQueue != null) {
            // cancelAll(this) cancels only requests tagged with this activity; requests with other
            // tags keep running.
            requestQueue.cancelAll(this);
        }
    }

    @Override
    public void onDestroy() {
        if(requestQueue != null) {
            // The queue is stopped and set to null, so the null checks in onStop and here skip it
            // afterwards.
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }
}
