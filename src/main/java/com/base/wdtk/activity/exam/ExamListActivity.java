/*
 * Lists the exams whose type is SIMULATION in a single-column list, one row per exam. initView
 * reads the exam rows from the database opened through SQLdm, copies id, title and type into
 * ExamBean objects, and hands the list to HomeAdapter. Each time a row is bound, the adapter
 * queries the problem table for that exam and shows the problem count and the last score stored in
 * Hawk. The row's start button opens ExamDetailsActivity with the loaded problems. onResume
 * rebinds every row, so a score saved on the detail screen shows when the user comes back.
 */
package com.base.wdtk.activity.exam;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.library.base.BaseActivity;
import com.base.wdtk.R;
import com.base.wdtk.bean.ExamBean;
import com.base.wdtk.bean.ProblemBean;
import com.base.wdtk.utils.SQLdm;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.hawk.Hawk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExamListActivity extends BaseActivity{

    private RecyclerView mTestRecyclerview;
    private HomeAdapter homeAdapter;
    private List<ExamBean> list = new ArrayList<>();

    @Override
    protected void initData() {
        setTitle("模拟考试");
    }

    @Override
    protected void initView() {
        super.initView();
        mTestRecyclerview = findViewById(R.id.fragment_home_list1);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);
        mTestRecyclerview.setLayoutManager(layoutManager);
        mTestRecyclerview.setItemAnimator(new DefaultItemAnimator());

        // Only rows whose type column equals SIMULATION are read; if none match, the loop never
        // runs and the list stays empty.
        Cursor cursor = new SQLdm().openDatabase(getApplicationContext()).rawQuery("select * from exam where type = ?", new String[]{"SIMULATION"});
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
        homeAdapter = new HomeAdapter(R.layout.fragment_exam_items, list);
        homeAdapter.openLoadAnimation();
        mTestRecyclerview.setAdapter(homeAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding reruns convert, which re-reads the problems and the Hawk score keys, so values
        // changed on the detail screen appear here again; homeAdapter must already be set by
        // initView before the first onResume.
        homeAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_exam_list;
    }

    private class HomeAdapter extends BaseItemDraggableAdapter<ExamBean, HomeAdapter.MyHolder> {

        /**
         * 重写RecyclerView.ViewHolder
         */
        class MyHolder extends BaseViewHolder {

            private RelativeLayout mLayout;
            private Button mStart;

            public MyHolder(View itemView) {
                super(itemView);

                mLayout = itemView.findViewById(R.id.layout);
                mStart = itemView.findViewById(R.id.start);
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
            // For example, 25 matching problem rows give 共25题.
            helper.setText(R.id.allnum, "共" + problemBeanList.size() + "题");
            // Both keys are prefixed with the exam id, so exam 3 uses 3viewPosition and
            // 3viewPositionsource; a missing key reads as the string 0.
            String viewPosition = Hawk.get(item.getId() + "viewPosition", "0");
            String viewPositionSource = Hawk.get(item.getId() + "viewPositionsource", "0");
            // A viewPosition of 0 means no attempt has been recorded; otherwise the score key is
            // shown, and a score of 0 is written as 0.0分.
            if ("0".equals(viewPosition)) {
                helper.setText(R.id.chengji, "上次成绩：（还未考试）");
            } else {
                if ("0".equals(viewPositionSource)) {
                    helper.setText(R.id.chengji, "上次成绩：0.0分");
                } else
                    helper.setText(R.id.chengji, "上次成绩：" + viewPositionSource + "分");
            }
            helper.mStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The isFirst extra carries the key name, such as 3viewPosition, not its
                    // stored value, so the detail screen gets the same per-exam key that is read
                    // above.
                    startActivity(new Intent(mContext, ExamDetailsActivity.class).putExtra("bean", (Serializable) problemBeanList).putExtra("title", item.getTitle()).putExtra("isFirst", item.getId() + "viewPosition"));
                }
            });
        }
    }
}
