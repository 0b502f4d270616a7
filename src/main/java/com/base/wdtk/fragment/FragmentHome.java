/*
 * Builds the home tab: a settings icon, a sign-up card, five feature tiles and an auto-scrolling
 * banner of three images. initWidget calls initView, which registers this fragment as the click
 * listener for every button, fills the banner's image and title lists and then starts the banner.
 * onClick reads the Hawk login flag and opens either the chosen screen or LoginActivity. A banner
 * click either opens a web page or looks up the local zixun row whose title matches the tapped
 * slide and shows it in DiscoverDetailsActivity.
 */
package com.base.wdtk.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.base.library.base.BaseFragment;
import com.base.library.base.Latte;
import com.base.library.utils.BannerImageLoader;
import com.base.wdtk.R;
import com.base.wdtk.activity.cuoti.CuotiListActivity;
import com.base.wdtk.activity.exam.ExamListActivity;
import com.base.wdtk.activity.lnzt.LnztListActivity;
import com.base.wdtk.activity.login.LoginActivity;
import com.base.wdtk.activity.paiming.PaihangListActivity;
import com.base.wdtk.activity.setting.SettingActivity;
import com.base.wdtk.activity.web.AgentWebActivity;
import com.base.wdtk.activity.zjlx.ZjlxListActivity;
import com.base.wdtk.bean.Zixun;
import com.base.wdtk.fragment.discover.DiscoverDetailsActivity;
import com.base.wdtk.utils.SQLdm;
import com.orhanobut.hawk.Hawk;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页底部导航Fragment
 */
public class FragmentHome extends BaseFragment implements View.OnClickListener {

    private ImageView mHomeSetting;
    private CardView mQhApply;
    /**
     * The feature tiles; onClick maps each id to its list screen, guarded by the login flag.
     */
    private RelativeLayout mLianxi;
    private RelativeLayout mZhenti;
    private RelativeLayout mKaoshi;
    private RelativeLayout mCuoti;
    private RelativeLayout mPaiming;


    private Banner mBanner;
    /**
     * Paired by index with mTitle: slide i shows image i, and a click on it searches for title i.
     * initView appends to both lists and nothing clears them.
     */
    private List<String> mImageAddress = new ArrayList<>();
    private List<String> mTitle = new ArrayList<>();

    /**
     * Reloaded from Hawk at the start of every onClick, so a login finished elsewhere counts on
     * the next tap.
     */
    private String mLoginStatus;

    public static FragmentHome newInstance(String content) {
        Bundle args = new Bundle();
        FragmentHome fragment = new FragmentHome();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_fragment_home;
    }

    @Override
    protected void initWidget(View rootView) {
        super.initWidget(rootView);
        initView(rootView);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    private void initView(View rootView) {
        mHomeSetting = rootView.findViewById(R.id.home_setting);
        mHomeSetting.setOnClickListener(this);
        mQhApply = rootView.findViewById(R.id.qh_apply);
        mQhApply.setOnClickListener(this);
        mLianxi = rootView.findViewById(R.id.lianxi);
        mLianxi.setOnClickListener(this);
        mZhenti = rootView.findViewById(R.id.zhenti);
        mZhenti.setOnClickListener(this);
        mKaoshi = rootView.findViewById(R.id.kaoshi);
        mKaoshi.setOnClickListener(this);
        mCuoti = rootView.findViewById(R.id.cuoti);
        mCuoti.setOnClickListener(this);
        mPaiming = rootView.findViewById(R.id.paiming);
        mPaiming.setOnClickListener(this);
        //设置轮播banner图
        mBanner = rootView.findViewById(R.id.activity_home_banner);
        // Three images; their order must match the three titles added below.
        mImageAddress.add("http://img.wangxiao.cn/bjupload/2019-09-20/a1209822-e2ba-453e-826a-69d6aa8d41c9.jpg");
        mImageAddress.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1585494570493&di=d5cddec291abd7b94ed150770b1312d0&imgtype=0&src=http%3A%2F%2F5b0988e595225.cdn.sohucs.com%2Fimages%2F20180108%2Fd9da93844a0e443794fd72df75882a0b.jpeg");
        mImageAddress.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1585494764046&di=dbf3ed8ee70fee4eccfab6043c2f8b4d&imgtype=0&src=http%3A%2F%2Fimg1.juimg.com%2F160518%2F330901-16051QK31732.jpg");
        // Each title must equal a zixun.title value exactly, since the banner click matches on
        // equality.
        mTitle.add("宁夏2020年期货从业资格考试培训机构哪家好？");
        mTitle.add("【必看】期货从业人员资格考试常见问题解答");
        mTitle.add("人社部：应试人员严重违纪违规将纳入全国信用信息共享平台");

        // Called after both lists are filled, because initBanner hands mImageAddress to the
        // banner.
        initBanner();
    }

    private void initBanner() {
        //设置banner样式
        mBanner.setBannerStyle(1);
        //设置图片加载器
        mBanner.setImageLoader(new BannerImageLoader());
        //设置图片集合
        mBanner.setImages(mImageAddress);
        //设置轮播时间
        mBanner.setDelayTime(3000);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position is the slide's 0-based index; any other position is used as an index
                // into mTitle, so position 1 searches for the second title.
                if (position == 3) {
                    startActivity(new Intent(mContext, AgentWebActivity.class).//打开网页
                            putExtra("url", "http://cfa.ata.net.cn").putExtra("title", "期货从业人员资格考试网上报名"));
                } else {
                    //按轮播图对应的标题查询资讯
                    SQLiteDatabase db = new SQLdm().openDatabase(Latte.getApplicationContext());
                    Cursor cursor = db.rawQuery("select * from zixun where title = ?", new String[]{mTitle.get(position)});
                    // Created before the loop: with no matching row an empty Zixun is sent, and
                    // with several matches the last row's values win.
                    Zixun b = new Zixun();
                    while (cursor.moveToNext()) {
                        b.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        b.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                        b.setTime(cursor.getString(cursor.getColumnIndex("time")));
                        b.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
                        b.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                    }
                    cursor.close();
                    //将资讯传到文章详情Activity
                    startActivity(new Intent(mContext, DiscoverDetailsActivity.class).putExtra("bean", b));
                }
            }
        });
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
    }

    @Override
    public void onClick(View v) {
        // The empty default makes a missing key read as logged out for every guarded case below.
        mLoginStatus = Hawk.get("already_login", "");
        // The apply card opens the sign-up page at once. Each other known button opens its screen
        // only when logged in and otherwise sends the user to LoginActivity; other ids do nothing.
        switch (v.getId()) {
            // Opens the sign-up web page with a fixed url and title; no login is needed.
            case R.id.qh_apply:
                startActivity(new Intent(mContext, AgentWebActivity.class).
                        putExtra("url", "http://cfa.ata.net.cn").putExtra("title", "期货从业人员资格考试网上报名"));
                break;
            case R.id.home_setting:
                if (!TextUtils.isEmpty(mLoginStatus)) {
                    startActivity(new Intent(mContext, SettingActivity.class));

                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            // Chapter practice: ZjlxListActivity lists the chapters with their answered
            // percentage.
            case R.id.lianxi:
                if (!TextUtils.isEmpty(mLoginStatus)) {
                    startActivity(new Intent(mContext, ZjlxListActivity.class));

                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.zhenti:
                if (!TextUtils.isEmpty(mLoginStatus)) {
                    startActivity(new Intent(mContext, LnztListActivity.class));

                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.kaoshi:
                if (!TextUtils.isEmpty(mLoginStatus)) {
                    startActivity(new Intent(mContext, ExamListActivity.class));

                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.cuoti:
                if (!TextUtils.isEmpty(mLoginStatus)) {
                    startActivity(new Intent(mContext, CuotiListActivity.class));

                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.paiming:
                if (!TextUtils.isEmpty(mLoginStatus)) {
                    startActivity(new Intent(mContext, PaihangListActivity.class));

                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }
}
