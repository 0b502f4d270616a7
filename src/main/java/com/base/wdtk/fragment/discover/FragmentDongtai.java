/*
 * Lists the zixun rows whose type is "考试动态" and opens a tapped one in DiscoverDetailsActivity.
 * initWidget configures the refresh header and a one-column RecyclerView, then synchronously
 * copies the matching rows from the SQLite database that SQLdm opens into list. setAdapter then
 * binds that list. convert registers each row's R.id.layout view for clicks, and that registration
 * is what lets the child-click listener send the chosen Zixun under "bean".
 */
package com.base.wdtk.fragment.discover;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.library.base.BaseFragment;
import com.base.library.base.Latte;
import com.base.library.utils.GlideRoundTransform;
import com.base.wdtk.R;
import com.base.wdtk.bean.Zixun;
import com.base.wdtk.utils.SQLdm;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

public class FragmentDongtai extends BaseFragment {

    private RefreshLayout refreshLayout;

    private RecyclerView mTestRecyclerview;

    /**
     * Filled once in initWidget and handed to HomeAdapter; the click handler reads the same rows
     * back through getData() by position.
     */
    private List<Zixun> list = new ArrayList<>();
    private HomeAdapter homeAdapter;

    public static FragmentDongtai newInstance(String param) {
        Bundle args = new Bundle();
        FragmentDongtai fragment = new FragmentDongtai();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_fragment_dongtai;
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void initWidget(View rootView) {
        super.initWidget(rootView);

        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        // The header is created from the host activity; 80 is passed as the header height and auto
        // load-more is enabled.
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setHeaderHeight(80);
        refreshLayout.setEnableAutoLoadMore(true);

        mTestRecyclerview = rootView.findViewById(R.id.fragment_home_list1);
        // Span count 1 turns the grid into a plain vertical list, one row per record.
        GridLayoutManager manager = new GridLayoutManager(mContext, 1);
        mTestRecyclerview.setLayoutManager(manager);
        mTestRecyclerview.setItemAnimator(new DefaultItemAnimator());

        SQLdm sQLdm = new SQLdm();
        SQLiteDatabase sqLiteDatabase = sQLdm.openDatabase(Latte.getApplicationContext());
        // The ? placeholder carries the type value, so the filter is an exact match on that string
        // and nothing is spliced into the SQL.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from zixun where type=?", new String[]{"考试动态"});
        // moveToNext advances from before the first row, reading each row once. With no matching
        // rows the loop body never runs and the adapter gets an empty list.
        while (cursor.moveToNext()) {
            Zixun zixun = new Zixun();
            // Column names must match the zixun table; the type column is only filtered on and is
            // not copied into the bean.
            zixun.setId(cursor.getInt(cursor.getColumnIndex("id")));
            zixun.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            zixun.setTime(cursor.getString(cursor.getColumnIndex("time")));
            zixun.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
            zixun.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            list.add(zixun);
        }
        // Closed after the copy loop, because every bean now holds its own values.
        cursor.close();

        setAdapter(list);
    }

    private void setAdapter(List<Zixun> list) {

        // Shares the fragment_dongtai_items row layout with the other discover list fragments.
        homeAdapter = new HomeAdapter(R.layout.fragment_dongtai_items, list);
        //打开加载动画
        homeAdapter.openLoadAnimation();
        mTestRecyclerview.setAdapter(homeAdapter);
        // Returning false means long-clicks are not consumed here.
        homeAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                return false;
            }
        });
        // Triggered only by child views added with addOnClickListener in convert. For example, a
        // tap on row index 4 starts the details screen with getData().get(4).
        homeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The bean travels as Serializable under the key DiscoverDetailsActivity reads, so
                // Zixun implements Serializable.
                startActivity(new Intent(mContext, DiscoverDetailsActivity.class).putExtra("bean",homeAdapter.getData().get(position)));
            }
        });
    }

    private class HomeAdapter extends BaseItemDraggableAdapter<Zixun, HomeAdapter.MyHolder> {
        public HomeAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final MyHolder helper, final Zixun bean) {
            // Registers the row container so its taps are routed to the child-click listener from
            // setAdapter.
            helper.addOnClickListener(R.id.layout);
            helper.setText(R.id.title, bean.getTitle())
                    .setText(R.id.desc, bean.getDesc())
                    .setText(R.id.time, bean.getTime());
            // An empty or null icon makes setGone(id, false) hide the image view completely, while
            // true shows it for Glide to fill.
            if(TextUtils.isEmpty(bean.getIcon())){
                helper.setGone(R.id.icon,false);
            }else{
                helper.setGone(R.id.icon,true);
                // Uses the same Glide options as the details screen, with GlideRoundTransform
                // given 5; the ImageView comes from the holder's convertView.
                Glide.with(mContext)
                        .load(bean.getIcon())
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                        .transform(new GlideRoundTransform(mContext, 5))
                        .placeholder(R.drawable.cpic)
                        .error(R.drawable.cpic)
                        .into((ImageView) helper.convertView.findViewById(R.id.icon));
            }
        }


        /**
         * A bare BaseViewHolder subclass, present because the adapter's generic signature names
         * it.
         */
        class MyHolder extends BaseViewHolder {
            public MyHolder(View view) {
                super(view);
            }
        }

    }
}
