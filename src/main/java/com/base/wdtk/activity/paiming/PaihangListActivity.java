/*
 * Builds a one-column ranking list of twenty generated entries, plus a bottom bar showing the
 * logged-in user's stored avatar and name. initView binds the views and shows or hides the bar
 * based on the Hawk key "already_login". It then fills the list with entries ranked 1 to 20,
 * copies the first entry's name into a header text and hands the list to HomeAdapter. HomeAdapter
 * draws ranks 1 to 3 with medal backgrounds and fixed avatars, and the rest with their number.
 * initData only sets the title.
 */
package com.base.wdtk.activity.paiming;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.library.base.BaseActivity;
import com.base.wdtk.R;
import com.base.wdtk.bean.PaihangBean;
import com.base.wdtk.utils.NameUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.hawk.Hawk;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PaihangListActivity extends BaseActivity {
    private CircleImageView mHeadimg;
    private TextView mName;
    private RelativeLayout mBottom;
    private TextView mNameFirst;

    /**
     * The same list instance is given to the adapter, so entry 0 is both the header name and the
     * rank-1 row.
     */
    private List<PaihangBean> list = new ArrayList<>();

    private RecyclerView mTestRecyclerview;


    private HomeAdapter homeAdapter;



    @Override
    protected void initView() {
        super.initView();
        mTestRecyclerview = findViewById(R.id.fragment_home_list1);
        // A span count of 1 lays the rows out in a single column, like a vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,1);
        mTestRecyclerview.setLayoutManager(layoutManager);
        mTestRecyclerview.setItemAnimator(new DefaultItemAnimator());
        mTestRecyclerview.setNestedScrollingEnabled(false);


        mHeadimg = findViewById(R.id.headimg);
        mName = findViewById(R.id.name);
        mBottom = findViewById(R.id.bottom);
        mNameFirst = findViewById(R.id.name_frist);


        // The default "" means a missing key counts as not logged in; any non-empty stored value
        // shows the bar.
        if (!TextUtils.isEmpty(Hawk.get("already_login", ""))) {
            mBottom.setVisibility(View.VISIBLE);
            // The placeholder shows while the stored icon loads, and the same default avatar
            // replaces it if loading fails.
            Glide.with(mContext).load("" + (Hawk.get("mjb_icon"))).placeholder(R.drawable.ic_avatar_default).error(R.drawable.ic_avatar_default).into(mHeadimg);
            mName.setText(""+(Hawk.get("mjb_name")));
        }else {
            mBottom.setVisibility(View.GONE);
        }



        // Ranks are i+1, so i=0 gives rank 1 and i=19 gives rank 20; each name is whatever
        // NameUtils.build returns.
        for (int i=0 ; i< 20 ;i++){
            PaihangBean bean = new PaihangBean();
            bean.setName(NameUtils.build());
            bean.setIndex(i+1);

            list.add(bean);
        }
        // The loop has just added twenty entries, so index 0 exists and holds the rank-1 entry.
        mNameFirst.setText(list.get(0).getName());

        setAdapter(list);
    }




    @Override
    protected void initData() {
        setTitle("排行榜");
    }


    private void setAdapter(List<PaihangBean> list){
        homeAdapter = new HomeAdapter(R.layout.fragment_paihangitems, list);
        homeAdapter.openLoadAnimation();
        mTestRecyclerview.setAdapter(homeAdapter);
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_paihang_list;
    }



    private class HomeAdapter extends BaseItemDraggableAdapter<PaihangBean, HomeAdapter.MyHolder> {

        public HomeAdapter(int layoutResId, List data) {
            super(layoutResId, data);

        }

        /**
         * Called for each row the adapter binds; the name is set first, then the rank decides the
         * icon and avatar.
         */
        @Override
        protected void convert(MyHolder helper, PaihangBean item) {
            helper.setText(R.id.paihang_name, ""+item.getName());
            // Ranks 1 to 3 get a medal background and a fixed avatar. Every other rank shows its
            // number as text and the default avatar instead. Rows are reused, so each sets both.
            helper.setText(R.id.paihang_icon, "");
            if (item.getIndex() == 1 ){
                helper.setBackgroundRes(R.id.paihang_icon,R.drawable.one_ming);
                Glide.with(mContext).load(R.drawable.headimng).into(helper.headimg);
            }else if (item.getIndex() == 2){
                helper.setBackgroundRes(R.id.paihang_icon,R.drawable.two_ming);
                Glide.with(mContext).load(R.drawable.twojjjjjj).into(helper.headimg);
            }else if (item.getIndex() == 3){
                helper.setBackgroundRes(R.id.paihang_icon,R.drawable.san_ming);
                Glide.with(mContext).load(R.drawable.threekkkkk).into(helper.headimg);
            }else {
                helper.setText(R.id.paihang_icon,""+item.getIndex());
                // Resource 0 removes any medal drawable left on a reused row, so a rank like 7
                // shows only its number.
                helper.setBackgroundRes(R.id.paihang_icon, 0);
                Glide.with(mContext).load(R.drawable.ic_avatar_default).into(helper.headimg);
            }

        }




        /**
         * Keeps the row's avatar ImageView from the constructor, so convert loads avatars into
         * helper.headimg without looking the view up again.
         */
        class MyHolder extends BaseViewHolder {
            ImageView headimg;



            public MyHolder(View view) {
                super(view);

                headimg = view.findViewById(R.id.paihang_headimg);


            }
        }
    }
}
