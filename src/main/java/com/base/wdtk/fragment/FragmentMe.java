/*
 * Runs the profile tab. It binds its views, counts answered and total questions from a local
 * SQLite database each time it resumes, and switches the header and the login and logout buttons
 * on the Hawk key "already_login", where a non-empty value means logged in. Clicks on rows open
 * other activities, and the settings, header and two practice rows send a logged-out user to
 * LoginActivity instead. EventBus delivers MessageEvent objects between onStart and onDestroy, and
 * only flag 8888 causes the header to be redrawn.
 */
package com.base.wdtk.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.base.library.base.BaseFragment;
import com.base.library.base.Latte;
import com.base.wdtk.R;
import com.base.wdtk.activity.lnzt.LnztListActivity;
import com.base.wdtk.activity.login.LoginActivity;
import com.base.wdtk.activity.me.AboutUsActivity;
import com.base.wdtk.activity.me.FeedBackActivity;
import com.base.wdtk.activity.setting.SettingActivity;
import com.base.wdtk.activity.zjlx.ZjlxListActivity;
import com.base.wdtk.bean.MessageEvent;
import com.base.wdtk.bean.ProblemBean;
import com.base.wdtk.utils.SQLdm;
import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so that a single onClick switch on the view id handles every row
 * that initWidget registers.
 */
public class FragmentMe extends BaseFragment implements View.OnClickListener {

    private RelativeLayout mTop;
    private CircleImageView mActivityMeHeadimg;
    private ImageView mHomeSetting;
    private RelativeLayout mActivityMeLayout;
    private TextView mActivityMeName;
    private TextView mLianXiNum;
    private TextView mZhentiNum;
    private CardView mZhentiLayout;
    private LinearLayout mLianxiLayout;
    private LinearLayout mTiLayout;
    private RelativeLayout mFeekback;
    private RelativeLayout mGuli;
    private RelativeLayout mQingli;
    /**
     * Shows a cache size label that the clean-up row sets to "0.00M".
     */
    private TextView mLajinumber;
    private TextView mVerson;
    private RelativeLayout mGengxin;
    private RelativeLayout mAbout;
    /**
     * Shows the number of answered chapter-practice problems, or "0" when logged out.
     */
    private TextView mLeftOne;
    /**
     * Shows the number of answered problems from exams of type HISTORY, or "0" when logged out.
     */
    private TextView mRightTwo;
    private Button mLogin;
    private Button mGoOut;
    /**
     * Refreshed from Hawk at the start of every click, so a login or logout made on another screen
     * takes effect on the next tap.
     */
    private String mLoginStatus;
    /**
     * Refreshed from Hawk in onResume and in onMessageEvent before either of them chooses the
     * logged-in or logged-out layout.
     */
    private String isLoginStatus;
    private LinearLayout mBottom;

    /**
     * Returns a fragment whose arguments are an empty Bundle.
     */
    public static FragmentMe newInstance(String param1) {
        Bundle args = new Bundle();
        FragmentMe fragment = new FragmentMe();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_fragment_me;
    }

    /**
     * Only views that open screens or run actions get this fragment as their click listener; the
     * others are looked up only so their text or visibility can be set later.
     */
    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        mHomeSetting = view.findViewById(R.id.home_setting);
        mHomeSetting.setOnClickListener(this);
        mTop = view.findViewById(R.id.top);
        mActivityMeHeadimg = view.findViewById(R.id.activity_me_headimg);
        mActivityMeName = view.findViewById(R.id.activity_me_name);
        mLianXiNum = view.findViewById(R.id.lianXiNum);
        mZhentiNum = view.findViewById(R.id.zhentiNum);
        mLianxiLayout = view.findViewById(R.id.lianxi_layout);
        mLianxiLayout.setOnClickListener(this);
        mTiLayout = view.findViewById(R.id.ti_layout);
        mTiLayout.setOnClickListener(this);
        mActivityMeLayout = view.findViewById(R.id.activity_me_layout);
        mActivityMeLayout.setOnClickListener(this);
        mLeftOne = view.findViewById(R.id.left_one);
        mRightTwo = view.findViewById(R.id.right_two);
        mZhentiLayout = view.findViewById(R.id.zhenti_layout);
        mFeekback = view.findViewById(R.id.feekback);
        mFeekback.setOnClickListener(this);
        mGuli = view.findViewById(R.id.guli);
        mGuli.setOnClickListener(this);
        mLajinumber = view.findViewById(R.id.lajinumber);
        mQingli = view.findViewById(R.id.qingli);
        mQingli.setOnClickListener(this);
        mVerson = view.findViewById(R.id.verson);
        mGengxin = view.findViewById(R.id.gengxin);
        mGengxin.setOnClickListener(this);
        mAbout = view.findViewById(R.id.about);
        mAbout.setOnClickListener(this);
        mLogin = view.findViewById(R.id.login);
        mGoOut = view.findViewById(R.id.goOut);
        mLogin.setOnClickListener(this);
        mGoOut.setOnClickListener(this);
        mBottom = view.findViewById(R.id.bottom);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the fragment becomes visible, and EventBus throws if an object
        // registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * MAIN thread mode delivers the event on the UI thread, so the handler can change views
     * directly. It redraws only the avatar, name and buttons, not the question counts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (8888 == event.getFragmentFlag()) {
            Log.e("zjy", "接受=====");
            isLoginStatus = Hawk.get("already_login", "");
            if (!TextUtils.isEmpty(isLoginStatus)) {
                // String.valueOf turns a missing Hawk value into the text "null". Glide cannot
                // load that, so the error avatar is shown, and the name field would read "null".
                Glide.with(mContext).load(String.valueOf((Object) Hawk.get("mjb_icon"))).placeholder(R.drawable.ic_avatar_default).error(R.drawable.ic_avatar_default).into(mActivityMeHeadimg);
                mActivityMeName.setText(String.valueOf((Object) Hawk.get("mjb_name")));
                mLogin.setVisibility(View.GONE);
                mGoOut.setVisibility(View.VISIBLE);
            } else {
                Glide.with(mContext).load(R.drawable.ic_avatar_default).placeholder(R.drawable.ic_avatar_default).error(R.drawable.ic_avatar_default).into(mActivityMeHeadimg);
                mActivityMeName.setText("加入我们~");
                mLogin.setVisibility(View.VISIBLE);
                mGoOut.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onClick(View view) {
        mLoginStatus = Hawk.get("already_login", "");
        switch (view.getId()) {
            // The settings icon and the header area fall through to the same branch.
            case R.id.home_setting:
            case R.id.activity_me_layout:
                // Using return here has the same effect as break, because no code follows the
                // switch.
                if (TextUtils.isEmpty(mLoginStatus)) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.lianxi_layout:
                if (TextUtils.isEmpty(mLoginStatus)) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(mContext, ZjlxListActivity.class));
                break;
            case R.id.ti_layout:
                if (TextUtils.isEmpty(mLoginStatus)) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(mContext, LnztListActivity.class));
                break;
            case R.id.guli:
                try {
                    // The market: scheme asks an app store to open this package's listing. If no
                    // activity can handle it, startActivity throws and the catch only prints the
                    // stack trace.
                    Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.gengxin:
                // The result is fixed: a progress dialog shows for 2000 ms and then reports that
                // the app is already the latest version.
                showProgress("检查新版本");
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToastC("已是最新版本");
                        dismissProgress();
                    }
                }, 2000);
                break;
            case R.id.feekback:
                startActivity(new Intent(mContext, FeedBackActivity.class));
                break;
            case R.id.qingli:
                // After 2000 ms the label is set to "0.00M" and a success toast is shown. Nothing
                // in this branch deletes any files.
                showProgress("清理中");
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLajinumber.setText("0.00M");
                        showToastC("清理成功");
                        dismissProgress();
                    }
                }, 2000);
                break;
            case R.id.about:
                startActivity(new Intent(mContext, AboutUsActivity.class));
                break;
            case R.id.login:
                startActivity(new Intent(mContext, LoginActivity.class));
                break;
            case R.id.goOut:
                // The logout runs after a 2000 ms delay on the main looper.
                showProgress("退出中");
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The key is deleted before the isAdded check, so the user is logged out
                        // even if the fragment has been detached by then.
                        Hawk.delete("already_login");
                        // Once the screen is left, there is no page to reset or start from.
                        if (!isAdded()) {
                            return;
                        }
                        Glide.with(mContext).load(R.drawable.ic_avatar_default).placeholder(R.drawable.ic_avatar_default).error(R.drawable.ic_avatar_default).into(mActivityMeHeadimg);
                        mActivityMeName.setText("加入我们~");
                        mLogin.setVisibility(View.VISIBLE);
                        mGoOut.setVisibility(View.GONE);
                        dismissProgress();
                        // After the header is reset, the login screen opens so the user can sign
                        // in again.
                        startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }, 2000);
                break;
            default:
                break;
        }
    }

    /**
     * The counts are rebuilt on every resume, so coming back from a practice screen shows answers
     * saved there. Practice problems come from each chapter's sections, through section.exam_id
     * into problem.exam_id. Exam problems come from each exam row of type HISTORY, through exam.id
     * into problem.exam_id.
     */
    @Override
    public void onResume() {
        super.onResume();
        isLoginStatus = Hawk.get("already_login", "");
        SQLiteDatabase db = new SQLdm().openDatabase(Latte.getApplicationContext());
        Cursor chapterCursor = db.rawQuery("select * from chapter", null);

        Cursor historyCursor = db.rawQuery("select * from exam where type = ?",new String[]{"HISTORY"});
        List<ProblemBean> allList = new ArrayList<>();
        List<ProblemBean> answeredList = new ArrayList<>();
        List<ProblemBean> zhentiList = new ArrayList<>();
        List<ProblemBean> answeredZhentiList = new ArrayList<>();
        while (chapterCursor.moveToNext()) {
            // Column values are turned into strings with +"" because rawQuery binds its arguments
            // as strings.
            Cursor sectionCursor = db.rawQuery("select * from section where chapter_id = ?", new String[]{chapterCursor.getInt(chapterCursor.getColumnIndex("id")) + ""});
            while (sectionCursor.moveToNext()) {
                Cursor problemCursor = db.rawQuery("SELECT * FROM problem WHERE exam_id =?", new String[]{sectionCursor.getInt(sectionCursor.getColumnIndex("exam_id")) + ""});
                while (problemCursor.moveToNext()) {
                    ProblemBean bean = new ProblemBean();
                    bean.setMy_answer(problemCursor.getString(problemCursor.getColumnIndex("my_answer")));
                    // Only my_answer is copied, because the counts below need nothing else from
                    // each problem.
                    allList.add(bean);
                }
                problemCursor.close();
            }
            sectionCursor.close();
        }
        chapterCursor.close();
        while (historyCursor.moveToNext()) {
            Cursor examProblemCursor = db.rawQuery("SELECT * FROM problem WHERE exam_id =?", new String[]{historyCursor.getInt(historyCursor.getColumnIndex("id")) + ""});
            while (examProblemCursor.moveToNext()) {
                ProblemBean bean = new ProblemBean();
                bean.setMy_answer(examProblemCursor.getString(examProblemCursor.getColumnIndex("my_answer")));
                zhentiList.add(bean);
            }
            examProblemCursor.close();
        }
        historyCursor.close();
        // TextUtils.isEmpty treats both null and "" as unanswered, so only problems with a stored
        // answer are counted.
        for (int i = 0; i < allList.size(); i++) {
            if (!TextUtils.isEmpty(allList.get(i).getMy_answer())) {
                answeredList.add(allList.get(i));
            }
        }
        for (int i = 0; i < zhentiList.size(); i++) {
            if (!TextUtils.isEmpty(zhentiList.get(i).getMy_answer())) {
                answeredZhentiList.add(zhentiList.get(i));
            }
        }
        // Totals are shown with a leading slash next to the answered count. For example, 2
        // chapters with 3 sections of 10 problems each, 15 of them answered, show "15" and "/60".
        // The totals are set even when logged out.
        mLianXiNum.setText("/"+allList.size());
        mZhentiNum.setText("/"+zhentiList.size());
        // Logged in: the stored avatar, name and real answered counts are shown. Logged out: the
        // default avatar and the prompt are shown, and both answered counts are set to "0".
        if (!TextUtils.isEmpty(isLoginStatus)) {
            String userIcon=String.valueOf((Object) Hawk.get("mjb_icon"));
            Glide.with(mContext).load(userIcon).placeholder(R.drawable.ic_avatar_default).error(R.drawable.ic_avatar_default).into(mActivityMeHeadimg);
            mActivityMeName.setText(String.valueOf((Object) Hawk.get("mjb_name")));
            mLeftOne.setText(answeredList.size()+"");
            mRightTwo.setText(answeredZhentiList.size()+"");
            mLogin.setVisibility(View.GONE);
            mGoOut.setVisibility(View.VISIBLE);
        } else {
            Glide.with(mContext).load(R.drawable.ic_avatar_default).placeholder(R.drawable.ic_avatar_default).error(R.drawable.ic_avatar_default).into(mActivityMeHeadimg);
            mActivityMeName.setText("加入我们~");
            mLeftOne.setText("0");
            mRightTwo.setText("0");
            mLogin.setVisibility(View.VISIBLE);
            mGoOut.setVisibility(View.GONE);
        }
    }
}
