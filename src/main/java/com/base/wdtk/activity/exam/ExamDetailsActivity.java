/*
 * Runs an exam session. The questions arrive as a serialized list in the intent, and each one
 * becomes a ViewPager page whose options are loaded from the SQLite option table and rendered by
 * HomeAdapter. Choosing an option writes the answer both into the in-memory newList and into the
 * problem table, so the CardDialog answer sheet sees current answers. The activity and CardDialog
 * talk through EventBus: code 10010 jumps to a question and code 886 finishes the screen. The
 * previous and next buttons and the page listener keep the type label and the 1-based counter in
 * step with the visible page.
 */
package com.base.wdtk.activity.exam;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.base.library.base.BaseActivity;
import com.base.library.utils.dialog.CommonDialog;
import com.base.wdtk.R;
import com.base.wdtk.bean.MessageEvent;
import com.base.wdtk.bean.OptionBean;
import com.base.wdtk.bean.ProblemBean;
import com.base.wdtk.utils.CommonUtils;
import com.base.wdtk.utils.SQLdm;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExamDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton mActivityWebBack;
    private TextView mActivityWebTitle;
    private ViewPager mViewPager;
    /**
     * Raw list from the intent. newList holds the same objects after their answers are cleared,
     * and it is the list that the pager, the option listeners and the answer sheet all work on.
     */
    private List<ProblemBean> list = new ArrayList<>();
    private HomeAdapter homeAdapter;
    private List<ProblemBean> newList = new ArrayList<>();
    private ImageView mSub;
    private TextView mLookAnswer;
    private ImageView mAdd;
    private String title;
    private TextView mType;
    private TextView mIndex;
    private TextView mAllnumber;
    /**
     * Hawk key passed on to CardDialog, which stores the submission mark and the score under it.
     */
    private String isFirst;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_exam_details;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        super.initView();
        // Unchecked cast of the "bean" extra. The code below calls size() on it, so the extra has
        // to be present.
        list = (List<ProblemBean>) getIntent().getSerializableExtra("bean");
        title = getIntent().getStringExtra("title");
        isFirst = getIntent().getStringExtra("isFirst");
        mActivityWebBack = findViewById(R.id.activity_web_back);
        mActivityWebBack.setOnClickListener(this);
        mActivityWebTitle = findViewById(R.id.activity_web_title);
        mActivityWebTitle.setSelected(true);
        mActivityWebTitle.setText(title);
        mViewPager = findViewById(R.id.viewPager);
        mSub = findViewById(R.id.sub);
        mSub.setOnClickListener(this);
        mLookAnswer = findViewById(R.id.look_answer);
        mLookAnswer.setOnClickListener(this);
        mAdd = findViewById(R.id.add);
        mAdd.setOnClickListener(this);
        mType = findViewById(R.id.type);
        mIndex = findViewById(R.id.index);
        mAllnumber = findViewById(R.id.allnumber);
        // With an empty list the pager gets no adapter, and the counters keep their layout
        // defaults.
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Answers left from an earlier session are cleared in memory, so every question
                // starts unanswered on screen.
                if (!TextUtils.isEmpty(list.get(i).getMy_answer())) {
                    list.get(i).setMy_answer("");
                }
                newList.add(list.get(i));
            }
            mViewPager.setAdapter(new ProblemPagerAdapter(newList));
            mAllnumber.setText(newList.size() + "");
            // The header shows the first question's type in brackets and index 1 until the page
            // changes.
            mType.setText("【" + newList.get(0).getType() + "】");
            mIndex.setText("1");
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the bracketed type and the 1-based counter in sync; for example, page
                // index 4 shows "5".
                mType.setText("【" + newList.get(i).getType() + "】");
                mIndex.setText(i + 1 + "");
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void showDialog(String msg) {
        new CommonDialog.Builder((Activity) mContext).setTitle("提示")
                .setMessage(msg)//设置点击空白处是否取消dialog
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();

                    }
                })
                .setNegativeButton("取消", null).show(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_web_back:
                // Asks for confirmation before finishing, since leaving ends the exam.
                showDialog("结束考试不会保存考试进度，是否结束考试？");
                break;
            case R.id.sub:
                int position = mViewPager.getCurrentItem();
                // Already on the first question, so there is nothing to go back to.
                if (position == 0) {
                    return;
                }
                mViewPager.setCurrentItem(--position);
                break;
            case R.id.add:
                int position1 = mViewPager.getCurrentItem();
                if (position1 == newList.size()) {
                    return;
                }
                mViewPager.setCurrentItem(++position1);
                break;
            case R.id.look_answer:
                // Passes the live newList, so the sheet shows the current answers, and its scoring
                // reads the same objects.
                CardDialog.newInstance(newList, isFirst).show(getSupportFragmentManager(), "dialog");
                break;
        }
    }

    /**
     * viewpage适配器
     */
    public class ProblemPagerAdapter extends PagerAdapter {
        private List<ProblemBean> viewList;
        /**
         * The size is captured once, so getCount stays fixed for this adapter's lifetime even if
         * the list changes later.
         */
        private int size;

        public ProblemPagerAdapter(List<ProblemBean> list) {
            viewList = list;
            size = viewList.size();
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent and added to the container below. The returned View is
            // also the page key that isViewFromObject compares.
            View view = LayoutInflater.from(mContext).inflate(R.layout.kaoshi_items, null);
            TextView textView = view.findViewById(R.id.title);
            textView.setText(viewList.get(position).getTitle());
            RecyclerView recyclerView = view.findViewById(R.id.option_list);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            final List<OptionBean> optionBeanList = new ArrayList<>();
            // Each page opens the database and loads the option rows whose problem_id equals this
            // question's id; for example, id 12 loads every option row with problem_id 12.
            SQLiteDatabase db = new SQLdm().openDatabase(getApplicationContext());
            //查询获得游标
            Cursor cursor = db.rawQuery("select * from option where problem_id = ?", new String[]{viewList.get(position).getId() + ""});
            while (cursor.moveToNext()) {
                OptionBean bean = new OptionBean();
                bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                bean.setValue(cursor.getString(cursor.getColumnIndex("value")));
                bean.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                bean.setProblem_id(cursor.getInt(cursor.getColumnIndex("problem_id")));
                bean.setType(viewList.get(position).getType());
                // A substring match against the saved answer restores the check marks, so a
                // multi-choice answer string that contains two option values marks both options.
                if (viewList.get(position).getMy_answer().contains(cursor.getString(cursor.getColumnIndex("value")))) {
                    bean.setCheck(true);
                }
                optionBeanList.add(bean);
            }
            cursor.close();
            if (optionBeanList.size() > 0) {
                // The homeAdapter field ends up pointing at the adapter of the most recently built
                // page. The listeners below use their own adapter reference instead.
                homeAdapter = new HomeAdapter(R.layout.options_items, optionBeanList);
                homeAdapter.openLoadAnimation();
                recyclerView.setAdapter(homeAdapter);
                homeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int optionPosition) {
                        switch (view.getId()) {
                            case R.id.opyion_text:
                                // Only single-choice (单选) and true/false (判断) questions are
                                // handled here. Multi-choice (多选) goes through the checkbox
                                // listener in HomeAdapter.convert.
                                if (viewList.get(position).getType().contains("单选") || viewList.get(position).getType().contains("判断")) {
                                    newList.get(position).setMy_answer(optionBeanList.get(optionPosition).getValue());
                                    // Unchecks every option before checking the tapped one, so
                                    // exactly one option stays checked for this question.
                                    for (int i = 0; i < optionBeanList.size(); i++) {
                                        optionBeanList.get(i).setCheck(false);
                                    }
                                    optionBeanList.get(optionPosition).setCheck(true);
                                    // Persists the choice to the problem row named by the option's
                                    // problem_id.
                                    SQLiteDatabase db = new SQLdm().openDatabase(getApplicationContext());
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("my_answer", optionBeanList.get(optionPosition).getValue());
                                    //whereClause代表“where”查询语句的条件，whereArgs是占位符“？”的实际参数
                                    db.update("problem", contentValues,
                                            "id=?", new String[]{optionBeanList.get(optionPosition).getProblem_id() + ""});
                                    // Rebinds every option, so the checkboxes follow the new
                                    // flags.
                                    adapter.notifyDataSetChanged();
                                }
                                break;
                        }
                    }
                });
            }
            container.addView(view);
            return view;//额外的，把view返回
        }


        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes pages that leave the pager's kept range; building them again reruns the
            // option query.
            container.removeView((View) object);
        }
    }

    /**
     * 数据适配器
     */
    private class HomeAdapter extends BaseItemDraggableAdapter<OptionBean, HomeAdapter.MyHolder> {
        public HomeAdapter(int layoutResId, @Nullable List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(MyHolder helper, OptionBean item) {
            // The label and the checkbox share the id opyion_text, so the text is set on the
            // checkbox and child clicks come from it.
            helper.addOnClickListener(R.id.opyion_text);
            helper.setText(R.id.opyion_text, item.getValue() + ":  " + item.getAnswer());
            if (item.isCheck()) {
                helper.checkBox.setChecked(true);
            } else {
                helper.checkBox.setChecked(false);
            }
            // Multi-choice checkboxes rebuild the answer from this question's checked options, in
            // option order.
            if (item.getType().contains("多选")) {
                helper.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the state that the click just toggled into this option's flag
                        // before the answer is rebuilt.
                        item.setCheck(helper.checkBox.isChecked());
                        List<String> optionList = new ArrayList<>();
                        for (OptionBean option : getData()) {
                            if (option.isCheck()) {
                                optionList.add(option.getValue());
                            }
                        }
                        // CommonUtils.listToString joins the checked values into the stored answer
                        // string.
                        String data = CommonUtils.listToString(optionList);
                        // Updates each question whose id equals the option's problem_id, keeping
                        // the answer sheet's list in step with the database.
                        for (int i = 0; i < newList.size(); i++) {
                            if (item.getProblem_id() == newList.get(i).getId()) {
                                newList.get(i).setMy_answer(data);
                            }
                        }
                        SQLiteDatabase db = new SQLdm().openDatabase(getApplicationContext());
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("my_answer", data);
                        //whereClause代表“where”查询语句的条件，whereArgs是占位符“？”的实际参数
                        db.update("problem", contentValues,
                                "id=?", new String[]{item.getProblem_id() + ""});
                        // Rebinds this question's options, so the checkboxes match the flags.
                        HomeAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }

        class MyHolder extends BaseViewHolder {
            CheckBox checkBox;

            public MyHolder(View view) {
                super(view);
                checkBox = view.findViewById(R.id.opyion_text);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The guard stops a second registration when onStart runs again; EventBus rejects
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered only in onDestroy, so events are still delivered while the activity is
        // stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // The fragment flag carries the event code, and the activity flag carries the page index.
        int id = messageEvent.getFragmentFlag();
        int position = messageEvent.getActivityFlag();
        // 10010 comes from a tapped cell in CardDialog and selects that question's page. 886 comes
        // from closing an answer sheet after submission.
        if (10010 == id) {
            Log.e("exam", "接受=====");
            mViewPager.setCurrentItem(position);
        } else if (886 == id) {
            finish();
        }
    }
}
