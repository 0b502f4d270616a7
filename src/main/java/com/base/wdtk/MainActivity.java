/*
 * Bottom-tab host. initView wires the four tab labels to onClick and creates one fragment per tab,
 * and initData shows the first. showTab adds a fragment on its first visit and afterwards only
 * hides and shows it, so each page keeps its state. mCurrent tracks the visible index and starts
 * at -1 for none.
 */
package com.base.wdtk;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.base.library.base.BaseActivity;
import com.base.wdtk.fragment.FragmentDiscover;
import com.base.wdtk.fragment.FragmentHome;
import com.base.wdtk.fragment.FragmentMe;
import com.base.wdtk.fragment.discover.FragmentDongtai;

/**
 * 主页：底部导航 首页 / 动态 / 发现 / 我的，一次显示一个页面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private TextView[] mTabs;
    private Fragment[] mFragments;
    private int mCurrent = -1;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        super.initView();
        mTabs = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_dongtai),
                findViewById(R.id.tab_discover), findViewById(R.id.tab_me)};
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        mFragments = new Fragment[]{FragmentHome.newInstance("首页"), FragmentDongtai.newInstance("动态"),
                FragmentDiscover.newInstance("发现"), FragmentMe.newInstance("我的")};
    }

    @Override
    protected void initData() {
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabs.length; i++) {
            // Tabs are matched by view identity, and the matching position is also the fragment's
            // index in mFragments.
            if (mTabs[i] == v) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        // Tapping the tab already shown does nothing.
        if (index == mCurrent) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // On the first call nothing is visible yet, so there is nothing to hide.
        if (mCurrent >= 0) {
            transaction.hide(mFragments[mCurrent]);
        }
        if (mFragments[index].isAdded()) {
            transaction.show(mFragments[index]);
        } else {
            transaction.add(R.id.main_container, mFragments[index]);
        }
        // commitNow applies the change at once, so isAdded is already true on the next call.
        transaction.commitNow();
        mCurrent = index;
        for (int i = 0; i < mTabs.length; i++) {
            // The selected tab is drawn orange and the others grey.
            mTabs[i].setTextColor(i == index ? Color.parseColor("#FF5722") : Color.parseColor("#666666"));
        }
    }
}
