/*
 * Builds the three pages of the main screen, hands them to a pager and binds the tab bar to it.
 * The tab at index i shows TITLES[i], so the order of TITLES must match the order in which the
 * fragments are added.
 */
package com.veltebex.spreadsheet.xls;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.veltebex.spreadsheet.xls.adapter.MainPagerAdapter;
import com.veltebex.spreadsheet.xls.base.BaseActivity;
import com.veltebex.spreadsheet.xls.base.BaseFragment;
import com.veltebex.spreadsheet.xls.excellist.ExcelListFragment;
import com.veltebex.spreadsheet.xls.excellist.Main3Fragment;
import com.veltebex.spreadsheet.xls.excellist.MindMapListFragment;

import java.util.ArrayList;

/**
 * The main screen: the table list, the mind-map list and the My page in a pager, with a tab bar.
 */
public class MainActivity extends BaseActivity {

    private static final String[] TITLES = {"表格", "思维导图", "我的"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new ExcelListFragment());
        fragments.add(new MindMapListFragment());
        fragments.add(new Main3Fragment());

        ViewPager viewPager = findViewById(R.id.view_pager);
        // With three pages the limit is 2, so every page stays alive when the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        // Runs after setupWithViewPager, which rebuilds the tabs from the adapter and would
        // replace any texts set earlier.
        for (int i = 0; i < TITLES.length; i++) {
            tabLayout.getTabAt(i).setText(TITLES[i]);
        }
    }
}
