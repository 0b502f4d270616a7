/*
 * Builds the discover tab: a settings icon and a two-page ViewPager (exam outline and tutoring
 * materials) linked to a sliding tab bar. initWidget calls init, which finds the views and then
 * calls addData. addData creates both page fragments, wraps them in MyPagerAdapter and binds the
 * tab bar to the pager. The settings icon opens SettingActivity when a login flag is stored in
 * Hawk, and LoginActivity otherwise.
 */
package com.base.wdtk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.base.library.base.BaseFragment;
import com.base.wdtk.R;
import com.base.wdtk.activity.login.LoginActivity;
import com.base.wdtk.activity.setting.SettingActivity;
import com.base.wdtk.fragment.discover.FragmentDagang;
import com.base.wdtk.fragment.discover.FragmentZiliao;
import com.flyco.tablayout.SlidingTabLayout;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

/**
 * 发现页面主页
 */
public class FragmentDiscover extends BaseFragment implements View.OnClickListener {

    private ImageView mSetting;

    private String mLoginStatus;

    private ViewPager vp;
    private SlidingTabLayout tabLayout_9;
    private MyPagerAdapter mAdapter;
    /**
     * Backs the pager; addData appends to it without clearing, so each addData call adds two more
     * pages.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Order must match the fragments added in addData: getPageTitle indexes this array by page
     * position.
     */
    private final String[] mTitles = {"考试大纲", "辅导资料"};

    public static FragmentDiscover newInstance(String content) {
        Bundle args = new Bundle();
        FragmentDiscover fragment = new FragmentDiscover();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_fragment_discover;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initWidget(View rootView) {
        super.initWidget(rootView);
        init(rootView);
    }

    private void init(View rootView) {
        mSetting = rootView.findViewById(R.id.home_setting);
        mSetting.setOnClickListener(this);
        vp = rootView.findViewById(R.id.table_vp);
        tabLayout_9 = rootView.findViewById(R.id.table_tl_9);
        addData();
    }

    /**
     * Page count comes from mFragments and titles from mTitles, both read by the same position.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        /**
         * The empty body skips FragmentPagerAdapter's detach step, so a page that moves out of
         * range keeps its view.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

    private void addData() {
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }
        // Each fragment gets its own tab title as its argument, which keeps page order in step
        // with mTitles.
        mFragments.add(FragmentDagang.newInstance(mTitles[0]));
        mFragments.add(FragmentZiliao.newInstance(mTitles[1]));
        mAdapter = new MyPagerAdapter(getFragmentManager());
        vp.setAdapter(mAdapter);
        //设置可以滑动
        tabLayout_9.setViewPager(vp);
        vp.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_setting:
                // The empty default means a missing key is treated as logged out; the value is
                // read again on each click.
                mLoginStatus = Hawk.get("already_login", "");
                if (!TextUtils.isEmpty(mLoginStatus)) {
                    startActivity(new Intent(mContext, SettingActivity.class));

                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }
}
