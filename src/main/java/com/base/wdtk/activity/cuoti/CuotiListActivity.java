/*
 * Lists exams of type HISTORY from the local SQLite database and shows, for each, what share of
 * its answered problems were answered wrongly. initView loads the exam rows once. The adapter's
 * convert queries each exam's problems while binding the row, splits them into all, wrong and
 * answered lists, and sets the row's click handling. A click opens CuotiDetailsActivity with the
 * answered problems when any are wrong; otherwise it may offer, through a dialog, to practise the
 * whole exam in ZjlxDetailsActivity. onResume makes rows bind again, so the figures are re-queried
 * after returning from those screens.
 */
package com.base.wdtk.activity.cuoti;

import android.app.Activity;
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
import com.base.library.utils.dialog.CommonDialog;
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

//错题列表
public class CuotiListActivity extends BaseActivity {

    private RecyclerView mTestRecyclerview;
    private HomeAdapter homeAdapter;
    /**
     * Filled once in initView; each row recomputes its figures from the database every time it
     * binds.
     */
    private List<ExamBean> list=new ArrayList<>();

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_cuoti_list;
    }

    @Override
    protected void initData() {
        setTitle("回顾错题");
    }

    @Override
    protected void initView() {
        super.initView();
        mTestRecyclerview = findViewById(R.id.fragment_home_list1);

        GridLayoutManager manager = new GridLayoutManager(mContext, 1);
        mTestRecyclerview.setLayoutManager(manager);

        mTestRecyclerview.setItemAnimator(new DefaultItemAnimator());

        SQLdm sQLdm = new SQLdm();
        SQLiteDatabase openDatabase = sQLdm.openDatabase(getApplicationContext());

        // Only exams stored with type HISTORY appear in this list.
        Cursor cursor = openDatabase.rawQuery("select * from exam where type = ?", new String[]{"HISTORY"});

        while (cursor.moveToNext()) {
            ExamBean examBean = new ExamBean();
            examBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            examBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            examBean.setType(cursor.getString(cursor.getColumnIndex("type")));
            list.add(examBean);
        }
        cursor.close();

        setAdapter(list);
    }

    private void setAdapter(List<ExamBean> examination){
        homeAdapter= new HomeAdapter(R.layout.fragment_cuoti_items, examination);
        homeAdapter.openLoadAnimation();
        mTestRecyclerview.setAdapter(homeAdapter);
    }

    /**
     * The confirm button starts ZjlxDetailsActivity with the full problem list, the exam title and
     * the given key string as the "index" extra.
     */
    private void showDialog(String s,List<ProblemBean> bean,String title,String index) {
        new CommonDialog.Builder((Activity) mContext)
                .setTitle("提示")
                .setMessage(s)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mContext,ZjlxDetailsActivity.class)
                                    .putExtra("bean",(Serializable)bean)
                                    .putExtra("title",title)
                                    .putExtra("index",index));
                    }
                })
                .setNegativeButton("取消", null)
                .show(true);
    }


    private class HomeAdapter extends BaseItemDraggableAdapter<ExamBean, HomeAdapter.MyHolder> {

        public HomeAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(MyHolder holder, final ExamBean item) {
            holder.addOnClickListener(R.id.layout);

            holder.setText(R.id.title,item.getTitle());

            final List<ProblemBean> bean=new ArrayList<>();//所有试题
            final List<ProblemBean> wbean=new ArrayList<>();//所有错题
            final List<ProblemBean> bbean=new ArrayList<>();//所有已答的题目

            // Queried on every bind rather than cached, so answers saved in other screens show up
            // once onResume refreshes the rows.
            SQLdm sQLdm = new SQLdm();
            SQLiteDatabase openDatabase = sQLdm.openDatabase(getApplicationContext());

            Cursor cursor = openDatabase.rawQuery("SELECT * FROM problem WHERE exam_id =?", new String[]{""+item.getId()});

            while(cursor.moveToNext()){
                ProblemBean problemBean=new ProblemBean();
                problemBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                problemBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                problemBean.setType(cursor.getString(cursor.getColumnIndex("type")));
                problemBean.setRight_answer(cursor.getString(cursor.getColumnIndex("right_answer")));
                problemBean.setKnowledge_point(cursor.getString(cursor.getColumnIndex("knowledge_point")));
                problemBean.setExplain(cursor.getString(cursor.getColumnIndex("explain")));
                problemBean.setExam_id(cursor.getInt(cursor.getColumnIndex("exam_id")));
                problemBean.setMy_answer(cursor.getString(cursor.getColumnIndex("my_answer")));
                bean.add(problemBean);
            }
            cursor.close();

            // A problem counts as answered when my_answer is non-empty, and as wrong when it also
            // differs from right_answer by exact string match, so "CA" against "AC" counts as
            // wrong.
            for(int i=0;i<bean.size();i++) {//我的答案不为空，且不等于正确答案。说明是错题

                if (!TextUtils.isEmpty(bean.get(i).getMy_answer())&&!bean.get(i).getMy_answer().equals(bean.get(i).getRight_answer())) {
                    wbean.add(bean.get(i));
                }

                if(!TextUtils.isEmpty(bean.get(i).getMy_answer())){//已经做过的题目
                    bbean.add(bean.get(i));
                }
            }

            // The rate is taken over answered problems, not all problems: 2 wrong of 8 answered
            // gives 25.00% even in a 20-problem exam. With nothing answered it stays 0 and no
            // division happens.
            double a=0;
            if(bbean.size()>0) {
                a = CommonUtils.divide(wbean.size(), bbean.size()) * 100;
            }

            holder.setText(R.id.jindu, String.format("%.2f",a) + "%");
            // The bar takes the rounded percentage, so 33.33 becomes 33.
            holder.progressBar.setProgress((int) Math.round(a));

            holder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens CuotiDetailsActivity with every answered problem, right ones included.
                    // Its key ends in "errorPosition", so its saved page is stored apart from the
                    // practice key ending in "viewPosition". If some problems are answered, none
                    // wrongly, but not all, neither branch below matches and the click does
                    // nothing.
                    if(wbean.size()>0){
                        startActivity(new Intent(mContext,CuotiDetailsActivity.class)
                                        .putExtra("bean",(Serializable)bbean)
                                        .putExtra("title",item.getTitle())
                                        .putExtra("index",item.getId()+"errorPosition"));
                    }else{
                        if(bbean.size()==0){//没有错题，且所有题目都没答
                            showDialog("此套题还没有错题，是否需要练习？",bean,item.getTitle(),item.getId()+"viewPosition");
                        }else if(wbean.size()==0&&bbean.size()==bean.size()){//所有题目都已答完，且全部正确
                            showDialog("太棒了，此套题全部正确，继续加油哟~，是否需要再次练习巩固？",bean,item.getTitle(),item.getId()+"viewPosition");
                        }
                    }
                }
            });
        }

        class MyHolder extends BaseViewHolder {

            private  ProgressBar progressBar;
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
        // Rebinds the rows so convert queries each exam's problems again after returning from
        // another screen.
        homeAdapter.notifyDataSetChanged();
    }
}
