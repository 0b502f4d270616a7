/*
 * Shows every row of the local chapter table as a one-column list, each row giving the chapter
 * title and how much of it has been answered. initView reads the chapters once and builds the
 * adapter. Each time a row is bound, the adapter's convert queries the section and problem tables
 * for that chapter and counts the problems that have a non-empty my_answer. Tapping a row opens
 * ZjlxDetailsActivity with that chapter's problems. onResume rebinds all rows so the figures are
 * recomputed from the database, and it relies on homeAdapter having been set in initView.
 */
package com.base.wdtk.activity.zjlx;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.library.base.BaseActivity;
import com.base.wdtk.R;
import com.base.wdtk.bean.Chapter;
import com.base.wdtk.bean.ProblemBean;
import com.base.wdtk.utils.CommonUtils;
import com.base.wdtk.utils.SQLdm;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 章节练习列表
 */
public class ZjlxListActivity extends BaseActivity {

    private RecyclerView mTestRecyclerview;
    private HomeAdapter homeAdapter;
    /**
     * Filled once in initView from the chapter table; the same list instance is handed to the
     * adapter.
     */
    private List<Chapter> list = new ArrayList<>();

    @Override
    protected void initData() {
        setTitle("答疑解惑");
    }

    @Override
    protected void initView() {
        super.initView();
        mTestRecyclerview = findViewById(R.id.fragment_home_list1);

        // A span count of 1 makes the grid act as a single vertical column.
        GridLayoutManager manager = new GridLayoutManager(mContext, 1);
        //设置布局管理器
        mTestRecyclerview.setLayoutManager(manager);
        //设置增加或删除条目的动画
        mTestRecyclerview.setItemAnimator(new DefaultItemAnimator());

        //打开数据库
        SQLiteDatabase db = new SQLdm().openDatabase(getApplicationContext());
        // Columns are looked up by name, so the chapter table must have id, title and index
        // columns; rows arrive in the table's own order.
        Cursor cursor = db.rawQuery("select * from chapter", null);
        while (cursor.moveToNext()) {
            Chapter chapter = new Chapter();
            chapter.setId(cursor.getInt(cursor.getColumnIndex("id")));
            chapter.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            chapter.setIndex(cursor.getInt(cursor.getColumnIndex("index")));
            list.add(chapter);
        }
        cursor.close();
        setAdapter(list);
    }

    private void setAdapter(List<Chapter> list){
        // Each call replaces the adapter held in homeAdapter, which is the one onResume refreshes.
        homeAdapter = new HomeAdapter(R.layout.fragment_zjlx_items, list);
        //打开加载动画
        homeAdapter.openLoadAnimation();
        mTestRecyclerview.setAdapter(homeAdapter);
    }

    private class HomeAdapter extends BaseItemDraggableAdapter<Chapter, HomeAdapter.MyHolder> {

        public HomeAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(MyHolder helper, final Chapter item) {
            helper.addOnClickListener(R.id.layout);
            helper.setText(R.id.title, item.getTitle());
            //计算章节完成度
            double wancheng;
            // Holds every problem of every section in this chapter; it is final because the click
            // listener below captures it and sends it whole.
            final List<ProblemBean> problemBeanList = new ArrayList<>();
            // Shadows the activity's chapter list; here it holds only the answered problems.
            List<ProblemBean> list = new ArrayList<>();
            //打开数据库
            SQLiteDatabase db = new SQLdm().openDatabase(getApplicationContext());
            // Runs on every bind, not just once, so answers stored since the last bind show up
            // after onResume calls notifyDataSetChanged.
            Cursor sectionCursor = db.rawQuery("select * from section where chapter_id = ?", new String[]{item.getId() + ""});
            while (sectionCursor.moveToNext()) {
                Cursor cursor = db.rawQuery("SELECT * FROM problem WHERE exam_id =?", new String[]{sectionCursor.getInt(sectionCursor.getColumnIndex("exam_id")) + ""});
                while (cursor.moveToNext()) {
                    ProblemBean b = new ProblemBean();
                    b.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    b.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    b.setType(cursor.getString(cursor.getColumnIndex("type")));
                    b.setRight_answer(cursor.getString(cursor.getColumnIndex("right_answer")));
                    b.setKnowledge_point(cursor.getString(cursor.getColumnIndex("knowledge_point")));
                    b.setExplain(cursor.getString(cursor.getColumnIndex("explain")));
                    b.setExam_id(cursor.getInt(cursor.getColumnIndex("exam_id")));
                    b.setMy_answer(cursor.getString(cursor.getColumnIndex("my_answer")));
                    problemBeanList.add(b);
                }
                cursor.close();
            }
            sectionCursor.close();
            // A problem counts as answered when my_answer is neither null nor empty.
            for (int i = 0; i < problemBeanList.size(); i++) {
                if (!TextUtils.isEmpty(problemBeanList.get(i).getMy_answer())) {
                    list.add(problemBeanList.get(i));
                }
            }
            wancheng = CommonUtils.divide(list.size(), problemBeanList.size());
            wancheng *= 100;
            // Example: if divide gives 0.25 for 3 answered of 12, wancheng becomes 25.0, the text
            // reads 25.00% and the bar is set to 25.
            helper.setText(R.id.jindu, String.format("%.2f", wancheng) + "%");
            // Math.round rounds half up, so 66.67 sets the bar to 67.
            helper.progressBar.setProgress((int) Math.round(wancheng));

            //item点击事件
            helper.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index extra is the chapter index with viewPosition appended; for
                    // example, index 2 becomes 2viewPosition.
                    startActivity(new Intent(mContext, ZjlxDetailsActivity.class).putExtra("bean", (Serializable) problemBeanList).putExtra("title", item.getTitle()).putExtra("index", item.getIndex() + "viewPosition"));
                }
            });
        }

        class MyHolder extends BaseViewHolder {

            private ProgressBar progressBar;
            private RelativeLayout mLayout;

            public MyHolder(View view) {
                super(view);
                progressBar = view.findViewById(R.id.progressBarLarge);
                mLayout = view.findViewById(R.id.layout);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every row, which reruns convert and its queries, so progress reflects answers
        // saved since the list was last bound.
        homeAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_zjlx_list;
    }
}
