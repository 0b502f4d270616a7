/*
 * Lists the exams whose type is HISTORY and shows how much of each one has been answered. initView
 * loads the exam rows through SQLdm into ExamBean objects for HomeAdapter. Each bind then loads
 * that exam's problems, counts those with a non-empty stored answer, and shows the share as a
 * percentage text and a progress bar. Tapping a row opens ZjlxDetailsActivity with the loaded
 * problems. onResume rebinds all rows, so answers saved there update the progress on return.
 */
package com.base.wdtk.activity.lnzt;

import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.library.base.BaseActivity;
import com.base.wdtk.R;
import com.base.wdtk.activity.zjlx.ZjlxDetailsActivity;
import com.base.wdtk.bean.ExamBean;
import com.base.wdtk.bean.ProblemBean;
import com.base.wdtk.utils.CommonUtils;
import com.base.wdtk.utils.SQLdm;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LnztListActivity extends BaseActivity {

    private RecyclerView mTestRecyclerview;
    private HomeAdapter homeAdapter;
    private List<ExamBean> list = new ArrayList<>();

    @Override
    protected void initData() {
        setTitle("真题再现");
    }

    @Override
    protected void initView() {
        super.initView();
        mTestRecyclerview = findViewById(R.id.fragment_home_list1);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);
        mTestRecyclerview.setLayoutManager(layoutManager);
        mTestRecyclerview.setItemAnimator(new DefaultItemAnimator());

        // Only HISTORY rows are read; with no matches the list stays empty and the adapter shows
        // no rows.
        Cursor cursor = new SQLdm().openDatabase(getApplicationContext()).rawQuery("select * from exam where type = ?", new String[]{"HISTORY"});
        while (cursor.moveToNext()) {
            ExamBean bean = new ExamBean();
            bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            bean.setType(cursor.getString(cursor.getColumnIndex("type")));
            list.add(bean);
        }
        cursor.close();
        setAdapter(list);
    }

    private void setAdapter(List<ExamBean> list) {
        homeAdapter = new HomeAdapter(R.layout.fragment_lnzt_items, list);
        homeAdapter.openLoadAnimation();
        mTestRecyclerview.setAdapter(homeAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding reruns convert, which re-reads my_answer for every problem, so the progress
        // reflects answers saved on the detail screen; homeAdapter must already be set by initView
        // before this runs.
        homeAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_lnzt_list;
    }

    private class HomeAdapter extends BaseItemDraggableAdapter<ExamBean, HomeAdapter.MyHolder> {

        /**
         * 重写RecyclerView.ViewHolder
         */
        class MyHolder extends BaseViewHolder {

            private RelativeLayout mLayout;
            private ProgressBar progressBar;//答题进度条

            public MyHolder(View itemView) {
                super(itemView);

                progressBar = itemView.findViewById(R.id.progressBarLarge);
                mLayout = itemView.findViewById(R.id.layout);
            }
        }

        public HomeAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(MyHolder helper, ExamBean item) {
            helper.addOnClickListener(R.id.layout);
            helper.setText(R.id.title, item.getTitle());

            List<ProblemBean> problemBeanList = new ArrayList<>();
            List<ProblemBean> answeredList = new ArrayList<>();
            Cursor cursor = new SQLdm().openDatabase(getApplicationContext()).rawQuery("SELECT * FROM problem WHERE exam_id =?", new String[]{item.getId() + ""});
            while (cursor.moveToNext()) {
                ProblemBean querybean = new ProblemBean();
                querybean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                querybean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                querybean.setType(cursor.getString(cursor.getColumnIndex("type")));
                querybean.setRight_answer(cursor.getString(cursor.getColumnIndex("right_answer")));
                querybean.setKnowledge_point(cursor.getString(cursor.getColumnIndex("knowledge_point")));
                querybean.setExplain(cursor.getString(cursor.getColumnIndex("explain")));
                querybean.setExam_id(cursor.getInt(cursor.getColumnIndex("exam_id")));
                querybean.setMy_answer(cursor.getString(cursor.getColumnIndex("my_answer")));
                problemBeanList.add(querybean);
            }
            cursor.close();
            // A problem counts as answered only when my_answer is neither null nor an empty
            // string.
            for (int i = 0; i < problemBeanList.size(); i++) {
                if (!TextUtils.isEmpty(problemBeanList.get(i).getMy_answer())) {
                    answeredList.add(problemBeanList.get(i));
                }
            }
            // Progress is answered over total, times 100: 3 answered out of 8 gives 0.375, so
            // 37.5, which the two-decimal format shows as 37.50%.
            double jindu = CommonUtils.divide(answeredList.size(), problemBeanList.size()) * 100;
            helper.setText(R.id.jindu, String.format("%.2f", jindu) + "%");

            // The bar gets the nearest whole percent, so 37.5 becomes 38 through Math.round.
            helper.progressBar.setProgress((int) Math.round(jindu));
            helper.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index extra carries the per-exam key name, such as 5viewPosition for
                    // exam id 5, not a value read here.
                    startActivity(new Intent(mContext, ZjlxDetailsActivity.class).putExtra("bean", (Serializable) problemBeanList).putExtra("title", item.getTitle()).putExtra("index", item.getId() + "viewPosition"));
                }
            });
        }
    }
}
