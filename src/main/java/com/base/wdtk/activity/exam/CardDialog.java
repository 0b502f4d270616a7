/*
 * Shows an answer sheet for an exam: every question appears as a numbered circle in a six-column
 * grid, colored by whether it has been answered. The question list, the Hawk key and the submitted
 * flag are static fields set by newInstance, so the adapter, the key listener and the submit flow
 * all read the same state. Submitting scores the list and stores the result under the key. After a
 * two-second delay it sets isSubmit to 1, so the grid recolors by right or wrong and the back key
 * is swallowed. Tapping a circle, or closing after submission, posts a MessageEvent that tells the
 * host activity to jump to a page or to finish.
 */
package com.base.wdtk.activity.exam;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.library.base.Latte;
import com.base.library.utils.AnimationUtils;
import com.base.library.utils.dialog.CommonDialog;
import com.base.wdtk.R;
import com.base.wdtk.bean.MessageEvent;
import com.base.wdtk.bean.ProblemBean;
import com.base.wdtk.utils.CommonUtils;
import com.base.wdtk.utils.SQLdm;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CardDialog extends DialogFragment implements View.OnClickListener {
    private View mRootView;
    /**
     * Static so that newInstance can hand the list to the fragment without a Bundle. The adapter
     * and the scoring loop read this same list object, so answers edited by the activity show up
     * here.
     */
    private static List<ProblemBean> list = new ArrayList<>();
    private RecyclerView mTestRecyclerview;
    private HomeAdapter homeAdapter;
    /**
     * Holds 0 while the exam is open and 1 once submission has finished. It switches the cell
     * coloring in HomeAdapter, makes the back key a no-op and makes the close button also end the
     * exam.
     */
    private static int isSubmit;
    private ImageView mCloseBtn;
    private Button mSubmit;
    private TextView mHint;
    /**
     * Hawk key for this exam: submission stores "1" under it, and stores the score under the key
     * with "source" appended.
     */
    private static String isFirst;

    /**
     * Resets isSubmit to 0 on every open, so a sheet opened after an earlier submission starts in
     * answering mode.
     */
    public static CardDialog newInstance(List<ProblemBean> problemList,String key) {
        isSubmit = 0;
        isFirst = key;
        list = problemList;
        return init();
    }

    /**
     * The arguments Bundle is empty, and all inputs come from the static fields, so calling init
     * alone reuses whatever newInstance last stored.
     */
    public static CardDialog init() {
        Bundle args = new Bundle();
        CardDialog fragment = new CardDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        //使用ViewGroup.LayoutParams，以便Dialog 宽度充满整个屏幕
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before the view is returned: DialogFragment sets it as the dialog's content
        // right after, and requestFeature after content is set throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mRootView = inflater.inflate(R.layout.dialog_card, container, false);
        AnimationUtils.slideToUp(mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCloseBtn = view.findViewById(R.id.close_btn);
        mCloseBtn.setOnClickListener(this);
        mSubmit = view.findViewById(R.id.submit_layout);
        mHint = view.findViewById(R.id.hint);
        mSubmit.setOnClickListener(this);
        mTestRecyclerview = view.findViewById(R.id.fragment_home_list1);
        // Six columns, so the question numbers wrap every six cells; for example, question 7
        // starts the second row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6);
        mTestRecyclerview.setLayoutManager(layoutManager);
        mTestRecyclerview.setItemAnimator(new DefaultItemAnimator());
        setAdapter(list);
    }

    /**
     * 设置适配器
     *
     * @param list
     */
    private void setAdapter(List<ProblemBean> list) {
        homeAdapter = new HomeAdapter(R.layout.fragment_cards_items, list);
        homeAdapter.openLoadAnimation();
        mTestRecyclerview.setAdapter(homeAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Window win = getDialog().getWindow();
        super.onActivityCreated(savedInstanceState);
        // A transparent window background leaves only the inflated layout visible. With dimAmount
        // set to 0 below, the activity behind is not darkened either.
        win.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
        // Sizes the window to the height of the activity's visible display frame; if that height
        // reads 0, the dialog falls back to MATCH_PARENT.
        int height = getContextRect(getActivity());
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : height);
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        layoutParams.dimAmount = 0f;
        win.setAttributes(layoutParams);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // After submission the back key is consumed, so the only way out is the close
                // button, which also posts the finish event. Before submission, back dismisses
                // normally.
                if (isSubmit == 1 && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    private int getContextRect(Activity activity) {
        Rect frame = new Rect();
        // The visible display frame leaves out areas such as the status bar, so the returned
        // height is smaller than the full screen when those are shown.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.height();
    }

    /**
     * Set while the slide-out animation runs, so a second dismiss call during the slide returns at
     * once instead of starting another animation.
     */
    private boolean isAnimation = false;

    @Override
    public void dismiss() {
        if (isAnimation) {
            return;
        }
        isAnimation = true;
        // The real dismissal waits for the animation callback; calling super.dismiss right away
        // would remove the view before the slide plays.
        AnimationUtils.slideToDown(mRootView, new AnimationUtils.AnimationListener() {
            @Override
            public void onFinish() {
                isAnimation = false;
                CardDialog.super.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
                if (isSubmit == 1) {
                    // Code 886 tells the activity to finish, so closing a submitted sheet also
                    // ends the exam screen. Before submission, closing only hides the sheet.
                    EventBus.getDefault().post(new MessageEvent(886, 0));
                }
                dismiss();
                break;
            case R.id.submit_layout:
                showDialog("确定交卷？");
                break;
        }
    }

    private void showDialog(String msg) {
        new CommonDialog.Builder(getActivity()).setTitle("提示")
                .setMessage(msg)//设置点击空白处是否取消dialog
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Hawk.put(isFirst, "1");
                        showProgress("交卷中...");
                        List<ProblemBean> correctList = new ArrayList<>();
                        // Counts exact string matches of my_answer against right_answer. A
                        // multi-choice answer counts only if its whole string equals the stored
                        // right answer.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getMy_answer().equals(list.get(i).getRight_answer())) {
                                correctList.add(list.get(i));
                            }
                        }
                        // Percentage of correct answers. For example, 2 correct out of 3 gives
                        // about 66.7, which is stored and shown as "66.0" because it is floored
                        // before formatting.
                        double score = CommonUtils.divide(correctList.size(), list.size()) * 100;
                        Hawk.put(isFirst + "source", String.format("%.1f", Math.floor(score)));
                        // The test is strictly greater than 60, so a score of exactly 60 takes the
                        // failing branch.
                        if (score > 60) {
                            mHint.setText("成绩合格（" + String.format("%.1f", Math.floor(score)) + "分） 再接再厉,继续加油！");
                            mHint.setTextColor(Color.parseColor("#ffffff"));
                            mHint.setBackgroundResource(R.color.colorGreen);
                        } else {
                            mHint.setText("成绩不合格（" + String.format("%.1f", Math.floor(score)) + "分） 不要气馁，再接再厉");
                            mHint.setTextColor(Color.parseColor("#ffffff"));
                            mHint.setBackgroundResource(R.color.colorAccent);
                        }
                        // The grid update, the database reset and the UI swap run two seconds
                        // later on the main thread, while the progress dialog stays up.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Setting the flag before notifyDataSetChanged makes the rebind
                                // use the right-or-wrong coloring.
                                isSubmit = 1;
                                homeAdapter.notifyDataSetChanged();
                                SQLiteDatabase db = new SQLdm().openDatabase(Latte.getApplicationContext());
                                // Clears my_answer in the problem table for every question of
                                // every exam whose type is SIMULATION. The in-memory list keeps
                                // its answers, so the grid can still show results.
                                Cursor cursor = db.rawQuery("select * from exam where type = ?", new String[]{"SIMULATION"});
                                while (cursor.moveToNext()) {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("my_answer", "");
                                    db.update("problem", contentValues,
                                            "exam_id=?", new String[]{String.valueOf(cursor.getInt(cursor.getColumnIndex("id")))});
                                }
                                cursor.close();
                                dismissProgress();
                                // Hiding the submit button stops the sheet from being scored
                                // again, and showing the hint reveals the score banner filled in
                                // above.
                                mSubmit.setVisibility(View.GONE);
                                mHint.setVisibility(View.VISIBLE);
                            }
                        }, 2000);
                    }
                })
                .setNegativeButton("取消", null).show(true);
    }

    /**
     * 数据适配器
     */
    private class HomeAdapter extends BaseItemDraggableAdapter<ProblemBean, HomeAdapter.MyHolder> {

        public HomeAdapter(int layoutResId, @Nullable List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(MyHolder helper, ProblemBean item) {
            helper.addOnClickListener(R.id.layout);
            // The cell label is the 1-based adapter position; for example, the first question
            // shows "1".
            helper.index.setText((helper.getAdapterPosition() + 1) + "");
            // Before submission, unanswered cells get an orange outline and answered cells a red
            // fill. After submission, correct cells are green and wrong or unanswered cells are
            // red.
            if (isSubmit == 0) {
                if (TextUtils.isEmpty(item.getMy_answer())) {
                    helper.index.setBackgroundResource(R.drawable.cricle_org);
                    helper.index.setTextColor(Color.parseColor("#FF5722"));
                } else {
                    helper.index.setBackgroundResource(R.drawable.cricle_red);
                    helper.index.setTextColor(Color.parseColor("#ffffff"));
                }
            } else {
                if (item.getMy_answer().equals(item.getRight_answer())) {
                    helper.index.setBackgroundResource(R.drawable.cricle_green);
                    helper.index.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    helper.index.setBackgroundResource(R.drawable.cricle_red);
                    helper.index.setTextColor(Color.parseColor("#ffffff"));
                }
            }
            // Dismisses the sheet and posts code 10010 with this cell's position, which the
            // activity uses as the page index of that question.
            helper.index.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    EventBus.getDefault().post(new MessageEvent(10010, helper.getAdapterPosition()));
                }
            });
        }

        class MyHolder extends BaseViewHolder {
            TextView index;

            public MyHolder(View view) {
                super(view);
                index = view.findViewById(R.id.index);
            }
        }
    }

    /**
     * Toast - Long
     */
    public void showToastC(String msg) {
        MToast.makeTextLong(getContext(), msg);
    }

    /**
     * 带消息提示的loading
     */
    public void showProgress(String message) {
        // Concatenating with "" passes the text "null" instead of a null reference when message is
        // null.
        MProgressDialog.showProgress(getContext(), "" + message);
    }

    /**
     * 隐藏dialog
     */
    public void dismissProgress() {
        MProgressDialog.dismissProgress();
    }
}
