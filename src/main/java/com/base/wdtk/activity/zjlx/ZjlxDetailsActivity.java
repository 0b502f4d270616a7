/*
 * Question-practice screen. The intent's "bean" list fills a ViewPager with one page per question.
 * The "index" extra names the Hawk key that stores the last page, so a set resumes where it was
 * left. Each page queries its options from the option table. Answers go both into the in-memory
 * ProblemBean and into the problem table: single-choice and true/false questions are answered by
 * tapping an option, multiple-choice ones through checkboxes. The bottom buttons step between
 * pages or open a popup with the right answer and explanation.
 */
package com.base.wdtk.activity.zjlx;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.base.library.base.BaseActivity;
import com.base.wdtk.R;
import com.base.wdtk.bean.OptionBean;
import com.base.wdtk.bean.ProblemBean;
import com.base.wdtk.utils.CommonUtils;
import com.base.wdtk.utils.SQLdm;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

//练习详情：每页一题，作答即写入 problem.my_answer
public class ZjlxDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    /**
     * The pager, the page listener and the multi-choice handler all read and update these same
     * ProblemBean objects.
     */
    private List<ProblemBean> list = new ArrayList<>();
    /**
     * Hawk key taken from the intent's "index" extra; the current page is stored under it as a
     * string.
     */
    private String index;
    private TextView mType;
    private TextView mIndex;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_cuoti_details;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        super.initView();
        // Unchecked cast: the extra must be present and be a List of ProblemBean, because
        // list.size() is read just below.
        list = (List<ProblemBean>) getIntent().getSerializableExtra("bean");
        index = getIntent().getStringExtra("index");
        findViewById(R.id.activity_web_back).setOnClickListener(this);
        TextView mActivityWebTitle = findViewById(R.id.activity_web_title);
        // Selecting the title lets it scroll as a marquee when the layout sets marquee
        // ellipsizing.
        mActivityWebTitle.setSelected(true);
        mActivityWebTitle.setText(getIntent().getStringExtra("title"));
        mViewPager = findViewById(R.id.viewPager);
        findViewById(R.id.sub).setOnClickListener(this);
        findViewById(R.id.look_answer).setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);
        mType = findViewById(R.id.type);
        mIndex = findViewById(R.id.index);
        TextView mAllnumber = findViewById(R.id.allnumber);

        // With an empty list no adapter is set and the counters keep their layout text.
        if (list.size() > 0) {
            // The saved page (a string under the "index" key) is kept below list.size().
            int lastposition = Math.min(Integer.parseInt(String.valueOf(Hawk.get(index, "0"))), list.size() - 1);//获取保存的页面状态
            // The adapter must be set before setCurrentItem.
            mViewPager.setAdapter(new ProblemPagerAdapter(list));
            // Example: a saved "7" with 5 questions clamps to min(7, 4) = 4, so the labels read 5
            // of 5 and page index 4 is opened.
            mAllnumber.setText("" + list.size());
            mType.setText("【" + list.get(lastposition).getType() + "】");
            mIndex.setText("" + (lastposition + 1));
            // The page listener is registered after this call, so restoring the page does not
            // write it back to Hawk.
            mViewPager.setCurrentItem(lastposition);
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Saved on every page change so reopening this set resumes here.
                Hawk.put(index, "" + position);
                // The type is shown in 【】 brackets, and the counter is 1-based.
                mType.setText("【" + list.get(position).getType() + "】");
                mIndex.setText("" + (position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_web_back:
                finish();
                break;
            case R.id.sub: //上一题
                int currentItem0 = mViewPager.getCurrentItem();
                // The first page has no previous question.
                if (currentItem0 == 0) {
                    return;
                }
                mViewPager.setCurrentItem(--currentItem0);
                break;
            case R.id.add://下一题
                int currentItem = mViewPager.getCurrentItem();
                if (currentItem == list.size()) {
                    return;
                }
                mViewPager.setCurrentItem(++currentItem);
                break;
            case R.id.look_answer:
                // The answer and explanation come from the bean on the visible page.
                ProblemBean bean = list.get(mViewPager.getCurrentItem());
                showAnswerDialog(bean.getRight_answer(), bean.getExplain());
                break;
        }
    }

    /**
     * Shows the answer and explanation in a centred popup, dimming the activity while it is open.
     */
    private void showAnswerDialog(String answer, String explain) {
        // Shows a popup centred on screen with the answer and explanation. While it is open the
        // activity window is dimmed to alpha 0.7, and the dismiss listener restores it.
        View contentView = View.inflate(mContext, R.layout.answer_content, null);

        PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        // update applies the focusable and outside-touchable flags, which were set after
        // showAtLocation.
        mPopWindow.update();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        TextView one = contentView.findViewById(R.id.one);
        TextView two = contentView.findViewById(R.id.two);
        one.setText("答案：" + answer);
        two.setText("解析：" + explain);

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Full opacity returns however the popup closes.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Builds a fresh page view for each position. size is captured at construction, so the list
     * must not change length while this adapter is attached.
     */
    public class ProblemPagerAdapter extends PagerAdapter {
        private List<ProblemBean> viewList;
        private int size;

        public ProblemPagerAdapter(List<ProblemBean> viewList) {
            this.viewList = viewList;
            size = viewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are removed when destroyed and rebuilt, with a new database query, when the
            // pager returns to them.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated with a null parent; container.addView below attaches it.
            View view = LayoutInflater.from(mContext).inflate(R.layout.kaoshi_items, null);
            TextView title = view.findViewById(R.id.title);
            title.setText(viewList.get(position).getTitle());
            RecyclerView recyclerView = view.findViewById(R.id.option_list);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            final List<OptionBean> optionBeanList = new ArrayList<>();

            // problem_id is bound as a query parameter, and each row becomes an OptionBean that
            // carries the question's type.
            SQLiteDatabase openDatabase = new SQLdm().openDatabase(getApplicationContext());
            Cursor cursor = openDatabase.rawQuery("select * from option where problem_id = ?", new String[]{"" + viewList.get(position).getId()});
            String myAnswer = viewList.get(position).getMy_answer();
            while (cursor.moveToNext()) {
                OptionBean optionBean = new OptionBean();
                optionBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                optionBean.setValue(cursor.getString(cursor.getColumnIndex("value")));
                optionBean.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                optionBean.setProblem_id(cursor.getInt(cursor.getColumnIndex("problem_id")));
                optionBean.setType(viewList.get(position).getType());
                // An option counts as chosen when its value occurs anywhere in my_answer, so this
                // works for both a single value and the joined multi-choice string; my_answer must
                // be non-null.
                if (myAnswer.contains(optionBean.getValue())) {//我选的答案
                    optionBean.setCheck(true);
                }
                optionBeanList.add(optionBean);
            }
            cursor.close();

            // With no option rows the list is left without an adapter.
            if (optionBeanList.size() > 0) {
                HomeAdapter homeAdapter = new HomeAdapter(R.layout.options_items, optionBeanList);
                homeAdapter.openLoadAnimation();
                recyclerView.setAdapter(homeAdapter);
                homeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int optionPosition) {
                        // "单选" and "判断" are answered by tapping; "多选" goes through the checkbox
                        // listener in HomeAdapter.
                        if (view.getId() == R.id.opyion_text && (viewList.get(position).getType().contains("单选") || viewList.get(position).getType().contains("判断"))) {
                            // The bean, the check marks and the database row are updated together,
                            // so the redraw and any later rebuild of this page agree.
                            viewList.get(position).setMy_answer(optionBeanList.get(optionPosition).getValue());
                            // Clearing every mark first leaves exactly one option checked.
                            for (int i = 0; i < optionBeanList.size(); i++) {
                                optionBeanList.get(i).setCheck(false);
                            }
                            optionBeanList.get(optionPosition).setCheck(true);
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("my_answer", optionBeanList.get(optionPosition).getValue());
                            // Each write opens the database through SQLdm and updates the problem
                            // row whose id is the option's problem_id.
                            new SQLdm().openDatabase(getApplicationContext()).update("problem", contentValues,
                                    "id=?", new String[]{optionBeanList.get(optionPosition).getProblem_id() + ""});
                            // Redraws the options so the new mark shows.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // A page's key object is its own view, as returned by instantiateItem.
            return arg0 == arg1;
        }
    }

    /**
     * Binds each option's text and check state; for multiple-choice questions it also saves
     * answers from checkbox clicks. getData() holds the options of one question only.
     */
    private class HomeAdapter extends BaseItemDraggableAdapter<OptionBean, HomeAdapter.MyHolder> {

        public HomeAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final MyHolder holder, final OptionBean item) {
            // Registering the child click sends taps to the page's OnItemChildClickListener, which
            // handles single-choice and true/false questions.
            holder.addOnClickListener(R.id.opyion_text);
            holder.setText(R.id.opyion_text, item.getValue() + ":  " + item.getAnswer());
            // The check state is set from the bean on every bind, so a recycled holder shows the
            // right mark.
            holder.checkBox.setChecked(item.isCheck());
            // Multi-choice checkboxes rebuild the answer from this question's checked options, in
            // option order.
            if (item.getType().contains("多选")) {
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bean takes the new checkbox state first, so the loop below sees it.
                        item.setCheck(holder.checkBox.isChecked());
                        List<String> optionList = new ArrayList<>();
                        for (OptionBean option : getData()) {
                            if (option.isCheck()) {
                                optionList.add(option.getValue());
                            }
                        }
                        // The checked values are joined by CommonUtils.listToString in list order,
                        // so the saved text does not depend on the order of clicks.
                        String data = CommonUtils.listToString(optionList);
                        // Matched by problem id because this adapter does not know its page.
                        for (ProblemBean bean : ZjlxDetailsActivity.this.list) {
                            // Each ProblemBean with this id gets the answer, so the page reads it
                            // back when it is rebuilt.
                            if (item.getProblem_id() == bean.getId()) {
                                bean.setMy_answer(data);
                            }
                        }
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("my_answer", data);
                        new SQLdm().openDatabase(getApplicationContext()).update("problem", contentValues,
                                "id=?", new String[]{item.getProblem_id() + ""});
                        // Redraws this question's options after the save.
                        HomeAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }

        class MyHolder extends BaseViewHolder {

            private CheckBox checkBox;

            public MyHolder(View view) {
                super(view);
                // The checkbox carries the option text under the id opyion_text.
                checkBox = view.findViewById(R.id.opyion_text);
            }
        }
    }
}
