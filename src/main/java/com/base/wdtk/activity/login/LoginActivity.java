/*
 * Signs a user in against the local user table. initView fills in the phone from the stored
 * profile value and wires up the buttons. It also turns the password field's right-hand icon into
 * a tap target that switches between masked and plain text. Pressing login checks the inputs and
 * shows a progress dialog. Two seconds later, on the main thread, it looks up the phone, checks
 * the password, saves the phone, name and a login flag to Hawk, posts a MessageEvent and closes
 * the screen.
 */
package com.base.wdtk.activity.login;

import android.content.Intent;
import android.database.Cursor;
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
import com.base.wdtk.bean.MessageEvent;
import com.base.wdtk.utils.CommonUtils;
import com.base.wdtk.utils.SQLdm;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditTextWithDel mPhone;
    private EditText mPassword;
    private Button mLoginGo;
    private TextView mRegister, mYonghu, mYinsi;
    /**
     * True while the password is masked; each tap on the eye icon flips it.
     */
    private boolean isHideFirst = true;//设置眼睛
    /**
     * The last profile phone that was read, kept so that onResume overwrites the field only when
     * the stored value differs.
     */
    private String phone;

    @Override
    protected void initView() {
        super.initView();
        setTitle("登录");
        phone = LattePreference.getCustomAppProfile("mjb_phone");
        mPhone = findViewById(R.id.phone);
        mPhone.setText(phone);
        mPassword = findViewById(R.id.password);
        mLoginGo = findViewById(R.id.login_go);
        mLoginGo.setOnClickListener(this);
        mRegister = findViewById(R.id.register);
        mRegister.setOnClickListener(this);
        mYonghu = findViewById(R.id.yonghu);
        mYonghu.setOnClickListener(this);
        mYinsi = findViewById(R.id.yinsi);
        mYinsi.setOnClickListener(this);


        /**
         * 设置密码显示与隐藏
         */
        final Drawable[] drawables = mPassword.getCompoundDrawables();
        // Index 2 of the compound drawables is the right-hand one, so the field's layout has to
        // give it a right drawable; that drawable's width sizes the tap area below.
        final int eyeWidth = drawables[2].getBounds().width();
        final Drawable drawableEyeOpen = getResources().getDrawable(R.drawable.show_password);
        // setCompoundDrawables draws a drawable at its existing bounds, so copying the closed
        // icon's bounds gives the open icon the same size and position.
        drawableEyeOpen.setBounds(drawables[2].getBounds());
        mPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With an empty field, every touch action, not just the release, shows this toast,
                // and the toggle is skipped.
                if (mPassword.length() == 0) {
                    showToastC("请先输入密码");
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Left edge of the tap area: a 600 px wide field with a 48 px icon and 24
                        // px right padding gives 528, so a release at x 550 within the field's
                        // height toggles the mask.
                        float right = v.getWidth() - eyeWidth - mPassword.getPaddingRight();
                        float v_right = v.getWidth();
                        float v_bottom = v.getHeight();
                        float y = event.getY();
                        float x = event.getX();
                        // 表示点击时落在EditText的右边
                        if (x < v_right && x > right && y > 0 && y < v_bottom) {
                            isHideFirst = !isHideFirst; // 改变密码的显示与隐藏
                            if (isHideFirst) {
                                mPassword.setCompoundDrawables(null, null, drawables[2], null);
                                mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            } else {
                                mPassword.setCompoundDrawables(null, null, drawableEyeOpen, null);
                                mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the EditText still handle the touch, so focus and cursor
                // placement keep working alongside the toggle.
                return false;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register:
                startActivity(new Intent(mContext, RegisterActivity.class));
                break;
            case R.id.login_go:
                // The checks run in this order: empty phone, phone format, empty password; the
                // first one that fails shows its toast and stops the login.
                if (TextUtils.isEmpty(mPhone.getText().toString())) {
                    showToastC("请输入手机号");
                    return;
                }
                if (!CommonUtils.isMobile(mPhone.getText().toString())) {
                    showToastC("请输入正确手机号");
                    return;
                }
                if (TextUtils.isEmpty(mPassword.getText().toString())) {
                    showToastC("请输入密码");
                    return;
                }
                showProgress("登录中");
                // The lookup runs on the main looper after 2000 ms, and the phone and password are
                // read from the fields when it runs, not when the button was pressed.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Cursor cursor = new SQLdm().openDatabase(getApplicationContext()).rawQuery("select * from user where phone = ?", new String[]{mPhone.getText().toString()});
                        // No row for the phone means it was never registered; every branch
                        // dismisses the progress dialog before its toast or finish.
                        if (cursor.getCount() == 0) {
                            //该手机号未注册
                            dismissProgress();
                            showToastC("该手机号未注册");
                        } else {
                            String password = "";
                            String name = "";
                            if (cursor.moveToFirst()) {
                                password = cursor.getString(cursor.getColumnIndex("password"));
                                name = cursor.getString(cursor.getColumnIndex("name"));
                            }
                            // The stored password is passed to hashPassword alongside the typed
                            // text, and the result must equal the stored string exactly for the
                            // login to succeed.
                            if (password.equals(CommonUtils.hashPassword(mPassword.getText().toString(), password))) {
                                // Hawk keeps the phone, the name and an already_login flag of 1;
                                // the MessageEvent is then posted on the default EventBus before
                                // the screen finishes.
                                Hawk.put("mjb_phone", mPhone.getText().toString());
                                Hawk.put("mjb_name", name);
                                Hawk.put("already_login", "1");
                                dismissProgress();
                                EventBus.getDefault().post(new MessageEvent(8888, 0));
                                finish();
                            } else {
                                dismissProgress();
                                showToastC("密码错误");
                            }
                        }
                        // Closed after both branches, so the cursor is released whether or not the
                        // phone was found.
                        cursor.close();
                    }
                }, 2000L);

                break;

            case R.id.yinsi:
                startActivity(new Intent(mContext, AgentWebActivity.class).putExtra("url", "file:///android_asset/privacy_policy.html").putExtra("title","隐私协议"));
                break;

            case R.id.yonghu:
                startActivity(new Intent(mContext, AgentWebActivity.class).putExtra("url", "file:///android_asset/user_agreement.html").putExtra("title","用户协议"));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a phone stored since the last look, by a registration, replaces what is typed.
        String stored = LattePreference.getCustomAppProfile("mjb_phone");
        if (!stored.equals(phone)) {
            phone = stored;
            mPhone.setText(phone);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_login;
    }
}
