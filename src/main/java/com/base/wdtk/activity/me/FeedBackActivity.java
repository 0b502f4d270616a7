/*
 * Lets the user type feedback and shows a live character count against 100. On submit it checks
 * that the text is not empty, then shows progress for 2000 ms, a success toast, and closes. The
 * typed text is not sent or stored anywhere in this class; submit only simulates the round trip
 * with a delayed runnable on the main looper.
 */
package com.base.wdtk.activity.me;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.library.base.BaseActivity;
import com.base.wdtk.R;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_feed_back;
    }
    @Override
    protected void initData() {
    }

    private EditText mActivityFeedbackEdit;
    private TextView mActivityFeedbackNumber;
    private LinearLayout mActivityFeedbackNumberLayout;
    private Button mActivityFeedbackSumbit;

    @Override
    protected void initView() {
        super.initView();
        setTitle("意见反馈");


        mActivityFeedbackEdit =findViewById(R.id.activity_feedback_edit);

        mActivityFeedbackNumber =findViewById(R.id.activity_feedback_number);
        mActivityFeedbackNumberLayout =findViewById(R.id.activity_feedback_number_layout);
        mActivityFeedbackSumbit =findViewById(R.id.activity_feedback_sumbit);
        mActivityFeedbackSumbit.setOnClickListener(this);
        // The counter is updated in afterTextChanged, so it reflects the final text after each
        // edit.
        mActivityFeedbackEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing 37 characters shows "37/100"; the watcher only reports the count and does
                // not trim longer text.
                mActivityFeedbackNumber.setText(String.valueOf(s.length()) + "/100");
                // Fires on every edit at or above 100, so each further change while at the limit
                // shows the toast again.
                if (s.length() >= 100) {
                    showToastC("已达到最大输入字符！");
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_feedback_sumbit:
                // Whitespace-only text is not empty, so it passes this check.
                if (TextUtils.isEmpty(mActivityFeedbackEdit.getText().toString())) {
                    showToastC("请输入您的意见或者建议！");
                    return;
                }
                showProgress("提交中...");
                // The runnable still runs if the user leaves within 2000 ms, since nothing removes
                // it from the handler.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        showToastC("反馈成功！");
                        finish();
                    }
                }, 2000);
                break;
        }
    }
}
