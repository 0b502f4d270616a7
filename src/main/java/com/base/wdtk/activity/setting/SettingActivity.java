/*
 * Lets the logged-in user view and edit a profile (avatar, nickname, sex, signature) kept in a
 * local SQLite "user" table, whose row is matched by the phone stored under Hawk key "mjb_phone".
 * It also handles logging out. initView configures the shared ImagePicker, wires every row to
 * onClick and copies the matching row into the views. Each edit updates its view at once and
 * writes its column with database.update. A 2000 ms delayed handler then closes the progress
 * indicator and shows a toast. Avatar and nickname edits also mirror the value into Hawk, and
 * every edit except sex posts MessageEvent(8888,0) on EventBus.
 */
package com.base.wdtk.activity.setting;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.library.base.BaseActivity;
import com.base.wdtk.R;
import com.base.wdtk.activity.login.LoginActivity;
import com.base.wdtk.bean.MessageEvent;
import com.base.wdtk.utils.SQLdm;
import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.util.GlideImageLoader;
import com.lzy.imagepicker.view.CropImageView;
import com.orhanobut.hawk.Hawk;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is the click listener for all five rows, and onClick tells them apart by view id.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView mHeadimg;
    private RelativeLayout mSettingImg;
    private TextView mNickname;
    private RelativeLayout mSettingNickname;
    private TextView mSex;
    private RelativeLayout mSettingSex;
    private TextView mContent;
    private RelativeLayout mSettingContent;
    private Button mGoOut;
    private LinearLayout mBottom;



    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * Nothing to load here; initView does all setup, including the database read.
     */
    @Override
    protected void initData() {

    }



    @Override
    protected void initView() {
        super.initView();
        setTitle("设置");
        // The picker singleton is configured before any click can launch it, so open() always
        // finds these settings in place.
        initImagePicker();


        mHeadimg = findViewById(R.id.headimg);
        mSettingImg = findViewById(R.id.setting_img);
        mSettingImg.setOnClickListener(this);
        mNickname = findViewById(R.id.nickname);
        mSettingNickname = findViewById(R.id.setting_nickname);
        mSettingNickname.setOnClickListener(this);
        mSex = findViewById(R.id.sex);
        mSettingSex = findViewById(R.id.setting_sex);
        mSettingSex.setOnClickListener(this);
        mContent = findViewById(R.id.content);
        mSettingContent = findViewById(R.id.setting_content);
        mSettingContent.setOnClickListener(this);
        mGoOut = findViewById(R.id.goOut);
        mGoOut.setOnClickListener(this);
        mBottom = findViewById(R.id.bottom);


        SQLdm dm = new SQLdm();
        SQLiteDatabase database = dm.openDatabase(getApplicationContext());
        // Concatenating with "" passes a String to the query; a missing "mjb_phone" key becomes
        // the text "null", which is then matched as a phone value.
        Cursor cursor = database.rawQuery("select * from user where phone = ?", new String[]{"" + Hawk.get("mjb_phone")});

        String content = "";
        String name = "";
        String sex = "";
        String icon = "";

        // If no row matches, the four locals stay empty, so the text views are cleared.
        if (cursor.moveToFirst()) {
            content = cursor.getString(cursor.getColumnIndex("content"));
            name = cursor.getString(cursor.getColumnIndex("name"));
            sex = cursor.getString(cursor.getColumnIndex("sex"));
            icon = cursor.getString(cursor.getColumnIndex("icon"));
        }
        mContent.setText(content);
        mNickname.setText(name);
        mSex.setText(sex);
        Glide.with(mContext).load(icon).placeholder(R.drawable.ic_avatar_default).error(R.drawable.ic_avatar_default).into(mHeadimg);

        // The values have already been copied into locals, so the cursor can be closed after the
        // views are filled.
        cursor.close();
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_img://修改头像
                // 33 is the request code that onActivityResult checks to recognise the picker's
                // answer.
                open(33);
                break;
            case R.id.setting_nickname://昵称
                showDialog("修改昵称", 1);

                break;
            case R.id.setting_sex://性别
                showDialogSex();
                break;
            case R.id.setting_content://签名
                showDialog("修改签名", 2);

                break;
            case R.id.goOut://退出登录
                // Logout holds the progress indicator for 2000 ms, then deletes "already_login".
                // Once that key is gone, checks such as the one in PaihangListActivity treat the
                // user as logged out. finish() removes this screen so back navigation does not
                // return to it.
                showProgress("退出中");
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Hawk.delete("already_login");
                        dismissProgress();
                        EventBus.getDefault().post(new MessageEvent(8888,0));
                        startActivity(new Intent(mContext, LoginActivity.class));
                        finish();
                    }
                }, 2000);


                break;

        }
    }


    /**
     * The limit of one image is why onActivityResult reads only images.get(0).
     */
    private int maxImgCount = 1;               //允许选择图片最大数
    /**
     * Holds the most recent picker result.
     */
    ArrayList<ImageItem> images = null;
    private ImagePicker imagePicker;

    private void open(int request) {
        // The picker is a shared singleton, so the one-image limit is set again before each launch
        // instead of relying on earlier settings.
        ImagePicker.getInstance().setSelectLimit(maxImgCount);
        Intent intent = new Intent(mContext, ImageGridActivity.class);
        startActivityForResult(intent, request);
    }

    private void initImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪
        imagePicker.setSaveRectangle(false); //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the picker's item result code and request code 33 must match; any other result,
        // such as leaving the picker without choosing, changes nothing.
        if (resultCode == ImageGridActivity.RESULT_CODE_ITEMS) {
            if (data != null) {
                if (requestCode == 33) {
                    // The extra is cast unchecked to the list type, because getSerializableExtra
                    // returns a plain Serializable.
                    images = (ArrayList<ImageItem>) data.getSerializableExtra(ImageGridActivity.EXTRA_RESULT_ITEMS);
                    if (images != null) {
                        // The picked file path is shown at once, without Glide's transition. It is
                        // then stored by updateImg.
                        Glide.with(mContext).load(images.get(0).path).placeholder(R.drawable.ic_avatar_default).error(R.drawable.ic_avatar_default).dontAnimate().into(mHeadimg);
                        updateImg(images.get(0).path);
                    }
                }
            }
        }
    }

    /**
     * Stores the file path, not image data, in the "icon" column and in Hawk "mjb_icon", which the
     * ranking screen reads for its avatar. The database write happens immediately on the calling
     * thread; the 2000 ms delay only keeps the progress indicator and toast apart from it.
     */
    private void updateImg(String path) {
        showProgress("修改中");
        SQLdm dm = new SQLdm();
        SQLiteDatabase database = dm.openDatabase(getApplicationContext());
        ContentValues contentValues = new ContentValues();
        contentValues.put("icon", path);
        database.update("user", contentValues, "phone=?", new String[]{""+(Hawk.get("mjb_phone"))});
        Hawk.put("mjb_icon", path);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                EventBus.getDefault().post(new MessageEvent(8888,0));
                showToastC("修改成功！");
            }
        }, 2000);
    }

    /**
     * Shared by the nickname edit (type 1) and the signature edit (any other type). It shows a
     * centred popup with the entered text in dialog_message, and dims the window to 0.7 alpha
     * until the popup is dismissed.
     */
    private void showDialog(String title, final int type) {
        View contentView = View.inflate(mContext, R.layout.update_content, null);
        final PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup is shown first, and then update() applies the outside-touch and focus flags
        // set after it appeared.
        mPopWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);

        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.update();

        // Dimming changes the activity window's own alpha; the dismiss listener below puts it back
        // to 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);


        TextView mPositive = contentView.findViewById(R.id.dialog_positive);
        TextView mName = contentView.findViewById(R.id.dialog_title);

        final EditText name = contentView.findViewById(R.id.dialog_message);


        mName.setText(title);

        mPositive.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                showProgress("修改中");
                // Type 1 writes the "name" column and mirrors it into Hawk "mjb_name". The other
                // branch writes only the "content" column and has no Hawk copy.
                if (type == 1) {
                    mNickname.setText(name.getText().toString());
                    //设置昵称
                    SQLdm dm = new SQLdm();
                    SQLiteDatabase database = dm.openDatabase(getApplicationContext());
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("name", name.getText().toString());

                    database.update("user", contentValues, "phone=?", new String[]{""+(Hawk.get("mjb_phone"))});
                    Hawk.put("mjb_name", name.getText().toString());
                } else {
                    mContent.setText(name.getText().toString());
                    //设置修改签名
                    SQLdm dm = new SQLdm();
                    SQLiteDatabase database = dm.openDatabase(getApplicationContext());
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("content", name.getText().toString());
                    database.update("user", contentValues, "phone=?", new String[]{""+(Hawk.get("mjb_phone"))});
                }
                // Dismissing here fires the dismiss listener, which restores the window alpha
                // before the delayed toast appears.
                mPopWindow.dismiss();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        EventBus.getDefault().post(new MessageEvent(8888,0));
                        showToastC("修改成功！");
                    }
                }, 2000);
            }
        });

        TextView mNegative = contentView.findViewById(R.id.dialog_negative);
        mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        // The listener runs however the popup closes (confirm, cancel or an outside touch), so the
        // dim is lifted in each case.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }


    /**
     * Same popup pattern as showDialog, with two choices. The chosen option's displayed text is
     * written straight to the "sex" column. Unlike the other edits, there is no Hawk copy and no
     * EventBus post.
     */
    private void showDialogSex() {
        View contentView = View.inflate(mContext, R.layout.update_sex, null);
        final PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);

        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.update();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);


        TextView man = contentView.findViewById(R.id.dialog_man);
        TextView girls = contentView.findViewById(R.id.dialog_girls);

        man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress("修改中");
                mSex.setText(man.getText().toString());
                SQLdm dm = new SQLdm();
                SQLiteDatabase database = dm.openDatabase(getApplicationContext());
                ContentValues contentValues = new ContentValues();
                // The stored value is whatever label the update_sex layout shows for this option,
                // so changing that label changes what is saved.
                contentValues.put("sex", man.getText().toString());
                database.update("user", contentValues, "phone=?", new String[]{""+(Hawk.get("mjb_phone"))});
                mPopWindow.dismiss();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        showToastC("修改成功！");
                    }
                }, 2000);
            }
        });
        girls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress("修改中");
                mSex.setText(girls.getText().toString());
                SQLdm dm = new SQLdm();
                SQLiteDatabase database = dm.openDatabase(getApplicationContext());
                ContentValues contentValues = new ContentValues();
                contentValues.put("sex", girls.getText().toString());
                // Matches the row by the same Hawk phone value used in initView; if no row has
                // that phone, the update changes nothing while the view and toast still report
                // success.
                database.update("user", contentValues, "phone=?", new String[]{""+(Hawk.get("mjb_phone"))});
                mPopWindow.dismiss();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        showToastC("修改成功！");
                    }
                }, 2000);
            }
        });


        // Restores full window alpha after either choice or an outside touch closes the popup.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }



}
