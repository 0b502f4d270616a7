/*
 * Shows one Zixun record handed over in the launching Intent under the key "bean": its title, an
 * optional icon, the description and the time. initView fills every view at once, but keeps the
 * scroll container hidden behind a progress dialog for a fixed second before revealing it. The
 * back button is the only click handled, and it finishes the activity.
 */
package com.base.wdtk.fragment.discover;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.base.library.base.BaseActivity;
import com.base.wdtk.R;
import com.base.wdtk.bean.Zixun;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class DiscoverDetailsActivity extends BaseActivity implements View.OnClickListener {

    private NestedScrollView mLayout;
    private ImageButton mActivityDiscoverDetailsBack;
    private TextView mActivityDiscoverDetailsTitle;
    private TextView mContent;
    private TextView mTime;
    private ImageView mIcon;
    /**
     * Placeholder only; initView replaces it with the record from the Intent before any getter is
     * called.
     */
    private Zixun bean = new Zixun();

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_discover_details;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        super.initView();

        mLayout = findViewById(R.id.layout);
        mLayout.setVisibility(View.GONE);
        // The delay is a fixed 1000 ms and is not tied to any load. The Handler is on the main
        // looper, so the runnable runs on the UI thread after the views below have already been
        // filled.
        showProgress("加载中...");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                mLayout.setVisibility(View.VISIBLE);
            }
        },1000);
        // Precondition: the starting Intent must carry a Zixun under "bean", as the discover list
        // fragments put it, because its getters feed every view below.
        bean = (Zixun)getIntent().getSerializableExtra("bean");
        mIcon = findViewById(R.id.icon);
        mTime = findViewById(R.id.time);
        mContent = findViewById(R.id.content);
        mActivityDiscoverDetailsTitle = findViewById(R.id.activity_discover_details_title);
        // setSelected(true) is what a TextView needs before marquee ellipsizing will scroll, if
        // the layout sets that mode.
        mActivityDiscoverDetailsTitle.setSelected(true);
        mActivityDiscoverDetailsBack = findViewById(R.id.activity_discover_details_back);
        mActivityDiscoverDetailsBack.setOnClickListener(this);


        mActivityDiscoverDetailsTitle.setText(bean.getTitle());
        // A null or empty icon string hides the image entirely. Otherwise Glide loads it with all
        // disk cache levels and the memory cache on, showing cpic while loading and on failure.
        if(TextUtils.isEmpty(bean.getIcon())){
            mIcon.setVisibility(View.GONE);
        }else{
            mIcon.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(bean.getIcon())
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .placeholder(R.drawable.cpic)
                    .error(R.drawable.cpic)
                    .into(mIcon);
        }
        mContent.setText(bean.getDesc());
        mTime.setText(bean.getTime());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back button is registered with this listener, so any other id falls through and
        // does nothing.
        switch (id) {
            case R.id.activity_discover_details_back:
                finish();
                break;
        }
    }
}
