/*
 * Shows a read-only, page-by-page review of the problem list passed in the intent, marking each
 * option as correct or as chosen by the user. initView reads the list, a title and a key string,
 * then restores the last viewed page from Hawk under that key and sets up a ViewPager. The pager's
 * adapter builds each page by querying the option table for that problem. Each page change updates
 * the type label and counter and writes the new page back under the same key, so reopening resumes
 * there. The answer button shows a popup with the current problem's correct answer and
 * explanation, dimming the window until it is dismissed.
 */
package com.base.wdtk.activity.cuoti;

import android.content.Context;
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
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.base.wdtk.utils.SQLdm;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

//错题详情
public class CuotiDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private Context mContext;
    /**
     * Replaced in initView by the "bean" extra; the initializer only covers the time before that.
     */
    private List<ProblemBean> list=new ArrayList<>();
    private TextView mActivityWebTitle;
    private String title;
    /**
     * Hawk key for this list's saved page; CuotiListActivity passes the exam id followed by
     * "errorPosition".
     */
    private String index;
    private TextView mType;
    private TextView mIndex;
    /**
     * Index of the page now shown, set at restore and by onPageSelected, and read by the answer
     * button.
     */
    private int lastposition=0;
    private ImageButton mActivityWebBack;
    private ImageView mSub;
    private ImageView mAdd;
    private TextView mAllnumber;
    private TextView mLookAnswer;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_cuoti_details;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mContext=this;
        list= (List<ProblemBean>) getIntent().getSerializableExtra("bean");

        title=getIntent().getStringExtra("title");

        index=getIntent().getStringExtra("index");

        mActivityWebBack = findViewById(R.id.activity_web_back);

        mActivityWebBack.setOnClickListener(this);

        mActivityWebTitle = findViewById(R.id.activity_web_title);

        mActivityWebTitle.setSelected(true);

        mActivityWebTitle.setText(title);

        mViewPager=findViewById(R.id.viewPager);

        mSub = findViewById(R.id.sub);
        mSub.setOnClickListener(this);
        mLookAnswer = findViewById(R.id.look_answer);
        mLookAnswer.setOnClickListener(this);

        mAdd = findViewById(R.id.add);
        mAdd.setOnClickListener(this);

        mType = findViewById(R.id.type);

        mIndex = findViewById(R.id.index);

        mAllnumber = findViewById(R.id.allnumber);

        if(list.size()>0) {

            // Hawk holds the page as a string; the default "0" opens the first problem, and a
            // stored "4" opens problem 5 of N.
            String position= String.valueOf(Hawk.get(index,"0"));//获取保存的页面状态

            lastposition=Integer.parseInt(position);

            // The adapter must be set before setCurrentItem, or the pager has no items to move to.
            mViewPager.setAdapter(new ProblemPagerAdapter(list));

            mAllnumber.setText(""+list.size());

            // Labels are filled by hand here because the change listener is only added after the
            // initial setCurrentItem and so does not fire for it.
            mType.setText("【"+list.get(lastposition).getType()+"】");

            mIndex.setText(""+(lastposition+1));

            mViewPager.setCurrentItem(lastposition);

        }



        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                lastposition=position;

                // Saved on every selection so the next visit with the same key resumes on this
                // page.
                Hawk.put(index, ""+position);

                mType.setText("【"+list.get(position).getType()+"】");

                mIndex.setText(""+(position+1));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_web_back:
                finish();
                break;
            case R.id.sub: //上一题
                int currentItem0 = mViewPager.getCurrentItem();
                // Already on the first problem, so there is nothing to go back to.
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
                // Uses lastposition from the page listener rather than asking the pager for its
                // current item.
                showAnswerDialog(list.get(lastposition).getRight_answer(),list.get(lastposition).getExplain());
                break;
        }
    }

    /**
     * Builds a new popup on each call, centered over the window with a transparent background, so
     * only the layout's own content shows.
     */
    private void showAnswerDialog(String answer,String explain) {
        View contentView = View.inflate(mContext, R.layout.answer_content, null);

        PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        // These flags are set after the popup is shown, so update() is needed to apply them to the
        // visible window.
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.update();

        // Dims the activity to 70% opacity while the popup is open; the dismiss listener restores
        // full opacity.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        TextView one=contentView.findViewById(R.id.one);
        TextView two=contentView.findViewById(R.id.two);
        one.setText("答案："+answer);
        two.setText("解析："+explain);

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Builds one page per problem on demand; the count is taken once in the constructor, so later
     * changes to the list do not change it.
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
            // Removes the view that instantiateItem returned; isViewFromObject matches pages to
            // views by identity.
            container.removeView((View) object);
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view=LayoutInflater.from(mContext).inflate(R.layout.kaoshi_items,null);
            TextView title=view.findViewById(R.id.title);
            title.setText(viewList.get(position).getTitle());
            RecyclerView recyclerView = view.findViewById(R.id.option_list);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            List<OptionBean> optionBeanList=new ArrayList<>();

            // Opens the database for each page built and loads this problem's options by its id.
            SQLdm sQLdm = new SQLdm();
            SQLiteDatabase openDatabase = sQLdm.openDatabase(getApplicationContext());

            Cursor cursor = openDatabase.rawQuery("select * from option where problem_id = ?", new String[]{""+viewList.get(position).getId()});
            while (cursor.moveToNext()) {
                OptionBean optionBean=new OptionBean();
                optionBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                optionBean.setValue(cursor.getString(cursor.getColumnIndex("value")));
                optionBean.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                optionBean.setProblem_id(cursor.getInt(cursor.getColumnIndex("problem_id")));
                optionBean.setType(viewList.get(position).getType());

                // An option counts as correct when its value text occurs anywhere in right_answer;
                // with right_answer "AC", options whose value is "A" or "C" are both marked.
                if(viewList.get(position).getRight_answer().contains(cursor.getString(cursor.getColumnIndex("value")))){//正确答案
                    optionBean.setRight(true);
                }
                // The same containment test against my_answer marks the options the user picked.
                if(viewList.get(position).getMy_answer().contains(cursor.getString(cursor.getColumnIndex("value")))){//我选的答案
                    optionBean.setCheck(true);
                }

                optionBeanList.add(optionBean);
            }
            cursor.close();

            // With no option rows the list gets no adapter, and the page shows only the question
            // title.
            if(optionBeanList.size()>0){
                HomeAdapter homeAdapter=new HomeAdapter(R.layout.cuoti_options_items,optionBeanList);
                homeAdapter.openLoadAnimation();
                recyclerView.setAdapter(homeAdapter);
            }
            // The page must be added to the container here; the pager keeps only the returned view
            // as the page's key.
            container.addView(view);
            return view;
        }
        @Override
        public int getCount() {
            return size;
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Renders one option row whose checkbox only displays state and never takes input.
     */
    private class HomeAdapter extends BaseItemDraggableAdapter<OptionBean, HomeAdapter.MyHolder> {

        public HomeAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(MyHolder holder, OptionBean item) {
            holder.addOnClickListener(R.id.opyion_text);

            holder.setText(R.id.opyion_text, item.getValue()+":"+"  "+item.getAnswer());
            // Disabled so taps cannot change it; its checked state is reserved for marking correct
            // options.
            holder.checkBox.setClickable(false);//不可点击
            holder.checkBox.setEnabled(false);

            if(item.isRight()){
                holder.checkBox.setChecked(true);
            }else{
                holder.checkBox.setChecked(false);
            }

            // Red text marks a chosen option and grey an unchosen one, so a red unchecked row is a
            // wrong pick and a red checked row a right one.
            if(item.isCheck()){
                holder.checkBox.setTextColor(Color.parseColor("#ff0000"));
            }else{
                holder.checkBox.setTextColor(Color.parseColor("#333333"));
            }
        }

        class MyHolder extends BaseViewHolder {

            private CheckBox checkBox;

            public MyHolder(View view) {
                super(view);
                // The option text view is the CheckBox itself, so setText on R.id.opyion_text
                // writes the checkbox label.
                checkBox = view.findViewById(R.id.opyion_text);
            }
        }
    }
}
