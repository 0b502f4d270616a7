/*
 * Collects a phone number, a user name and a password typed twice, checks them in order, then
 * after a fixed delay looks the phone up in the local user table opened through SQLdm and inserts
 * a new row when it is absent. initView wires the views and a touch listener that toggles password
 * visibility through the isHideFirst flag. onClick holds both the registration path and the links
 * to the bundled agreement pages. Both registration outcomes store the phone in LattePreference
 * and close the screen.
 */
package com.base.wdtk.activity.login;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.base.library.base.BaseActivity;
import com.base.library.storge.LattePreference;
import com.base.library.utils.EditTextWithDel;
import com.base.wdtk.R;
import com.base.wdtk.activity.web.AgentWebActivity;
import com.base.wdtk.utils.CommonUtils;
import com.base.wdtk.utils.SQLdm;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * Nothing to load here; setup happens in initView and the work runs in onClick.
     */
    @Override
    protected void initData() {

    }

    /**
     * Assigned in initView and read again inside the delayed registration runnable.
     */
    private EditTextWithDel mPhone;
    private EditTextWithDel mName;
    private EditText mPassword;
    private EditText mTwopassword;
    private Button mRegisterGo;
    private TextView mYonghu;
    private TextView mYinsi;

    @Override
    protected void initView() {
        super.initView();
        setTitle("注册");
        mPhone = findViewById(R.id.phone);
        mName = findViewById(R.id.name);
        mPassword = findViewById(R.id.password);
        mTwopassword = findViewById(R.id.twopassword);
        mRegisterGo = findViewById(R.id.register_go);
        mRegisterGo.setOnClickListener(this);
        mYonghu = findViewById(R.id.yonghu);
        mYonghu.setOnClickListener(this);
        mYinsi = findViewById(R.id.yinsi);
        mYinsi.setOnClickListener(this);


        // Index 2 of the compound drawables is the right-hand one, so the layout must give the
        // password field a right drawable, or drawables[2] is null and getBounds throws here.
        final Drawable[] drawables = mPassword.getCompoundDrawables();
        final int eyeWidth = drawables[2].getBounds().width();    // 眼睛图标的宽度
        final Drawable drawableEyeOpen = getResources().getDrawable(R.drawable.show_password);     // 显示密码的图标
        // The open-eye icon copies the closed icon's bounds, so swapping them keeps the same size
        // and hit area; setCompoundDrawables uses these bounds as given.
        drawableEyeOpen.setBounds(drawables[2].getBounds());
        mPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With an empty field, any touch event just shows a toast and skips the toggle.
                if (mPassword.length() == 0) {
                    showToastC("请先输入密码");
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 当手指松开的时候进行判断
                    float eye_Left = v.getWidth() - eyeWidth - mPassword.getPaddingRight();     // 眼睛区域
                    // A tap counts when x lies between eye_Left and the right edge and y lies
                    // inside the view: for a 600 px wide field, a 48 px icon and 20 px right
                    // padding, eye_Left is 532, so x = 550 toggles and x = 500 does not.
                    float view_Width = v.getWidth();       // 控件的宽度
                    float view_Height = v.getHeight();     // 控件的高度
                    float point_x = event.getX();           // 点击处的x
                    float point_y = event.getY();           // 点击处的y
                    // 判断是否在眼睛处
                    if (point_x < view_Width && point_x > eye_Left && point_y > 0 && point_y < view_Height) {
                        // 开始对图标的点击处进行判断
                        isHideFirst = !isHideFirst;
                        // isHideFirst true means the text is masked, so the first eye tap flips it
                        // to false, reveals the text and shows the open-eye icon.
                        if (isHideFirst) {
                            // 隐藏密码，恢复原图标
                            mPassword.setCompoundDrawables(null, null, drawables[2], null);
                            mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        } else {
                            mPassword.setCompoundDrawables(null, null, drawableEyeOpen, null);
                            mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        }

                    }
                }

                // Returning false lets the EditText handle the event too, so focus, cursor
                // placement and the keyboard still work.
                return false;
            }
        });
    }

    /**
     * Starts true because the field begins masked; only the eye tap handler flips it.
     */
    private boolean isHideFirst = true;

    @Override
    public void onClick(View v) {
        // Each validation check returns at its first failure, so one tap shows at most one toast,
        // and the database is touched only when every check passes.
        switch (v.getId()) {
            case R.id.register_go:
                if (TextUtils.isEmpty(mPhone.getText().toString())) {
                    showToastC("请输入手机号");
                    return;
                }
                if (!CommonUtils.isMobile(mPhone.getText().toString())) {
                    showToastC("请输入正确手机号");
                    return;
                }
                if (TextUtils.isEmpty(mName.getText().toString())) {
                    showToastC("请输入用户名");
                    return;
                }
                if (TextUtils.isEmpty(mPassword.getText().toString())) {
                    showToastC("请输入密码");
                    return;
                }
                // Lengths under 6 are rejected: a 5-character password fails and a 6-character one
                // passes.
                if (mPassword.length() < 6) {
                    showToastC("密码长度大于6位");
                    return;
                }
                if (TextUtils.isEmpty(mTwopassword.getText().toString())) {
                    showToastC("请再次输入密码");
                    return;
                }
                if (mTwopassword.length() < 6) {
                    showToastC("密码长度大于6位");
                    return;
                }
                // Exact string comparison, so a case or whitespace difference counts as a
                // mismatch.
                if (!mPassword.getText().toString().equals(mTwopassword.getText().toString())) {
                    showToastC("两次输入的密码不一致");
                    return;
                }

                showProgress("注册中");

                // The runnable runs on the main thread 2000 ms later while the progress dialog
                // shows; the field texts are read at that moment, not at click time.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //创建或打开数据库
                        SQLiteDatabase sql = new SQLdm().openDatabase(getApplicationContext());
                        //查询数据库
                        Cursor cursor = sql.rawQuery("select * from user where phone=?",
                                new String[]{mPhone.getText().toString()});
                        // A row with the same phone means the number already exists. Nothing is
                        // inserted, but the phone is still saved to preferences and the screen
                        // closes, the same as on success.
                        if (cursor.getCount() > 0) {
                            dismissProgress();
                            showToastC("该手机号已注册");

                            LattePreference.addCustomAppProfile("mjb_phone", mPhone.getText().toString());
                            finish();

                        } else {
                            //插入数据
                            ContentValues cv = new ContentValues();
                            cv.put("phone", mPhone.getText().toString());
                            // Stores the result of CommonUtils.hashPassword rather than the typed
                            // text.
                            cv.put("password", CommonUtils.hashPassword(mPassword.getText().toString(), null));
                            cv.put("name", mName.getText().toString());
                            sql.insert("user", null, cv);

                            LattePreference.addCustomAppProfile("mjb_phone", mPhone.getText().toString());
                            dismissProgress();
                            showToastC("注册成功");
                            finish();
                        }
                        // Runs after finish() in both branches, because finish only schedules the
                        // activity to close and does not stop this method.
                        cursor.close();
                    }
                }, 2000);


                break;
            // Both agreement links open bundled HTML from the assets folder in AgentWebActivity,
            // passing the page as "url" and the header as "title".
            case R.id.yonghu:
                startActivity(new Intent(mContext, AgentWebActivity.class).putExtra("url", "file:///android_asset/user_agreement.html").putExtra("title", "用户协议"));
                break;
            case R.id.yinsi:
                startActivity(new Intent(mContext, AgentWebActivity.class).putExtra("url", "file:///android_asset/privacy_policy.html").putExtra("title", "隐私协议"));
                break;
        }

    }
}
