/*
 * Drives the home screen under Robolectric and checks three things. The banner carousel turns on a
 * timer and each page opens its news. Gated buttons send a logged-out user to login. The news
 * lists on the 动态 and 发现 tabs match the zixun table. The helpers news and details read the app's
 * bundled database through SQLdm and compare every shown text with the query result, so most
 * expectations follow the database contents rather than fixed strings. Only the banner titles are
 * fixed. shown finds the visible ViewPager page by its left offset, because the pager keeps
 * neighbouring pages laid out as children too.
 */
package com.base.wdtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.base.wdtk.activity.login.LoginActivity;
import com.base.wdtk.activity.web.AgentWebActivity;
import com.base.wdtk.fragment.discover.DiscoverDetailsActivity;
import com.base.wdtk.fragment.discover.FragmentDagang;
import com.base.wdtk.fragment.discover.FragmentDongtai;
import com.base.wdtk.fragment.discover.FragmentZiliao;
import com.base.wdtk.utils.SQLdm;

import org.junit.Test;

public class HomeTest extends AppTest {

    /**
     * Titles in banner page order. details looks each one up in zixun by exact title, so a title
     * that differs from the table by one character fails at moveToFirst.
     */
    private static final String[] BANNER = {"宁夏2020年期货从业资格考试培训机构哪家好？",
            "【必看】期货从业人员资格考试常见问题解答", "人社部：应试人员严重违纪违规将纳入全国信用信息共享平台"};

    /** Three pages turning every 3 s; tapping page i opens the news titled with banner title i. */
    @Test
    public void bannerTurnsAndOpensItsNews() {
        MainActivity main = start();
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.activity_home_banner)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        // Trace of the 3000 ms period: at 2999 ms the pager is still on page 0. One more
        // millisecond reaches 3000 and page 1. Each further 3000 ms gives page 2, and then page 0
        // again (3 % 3), which proves the carousel wraps after its last page.
        idle(2999);
        assertEquals(0, pager.getCurrentItem());
        for (int i = 1; i <= 3; i++) {
            idle(i == 1 ? 1 : 3000);
            assertEquals(i % 3, pager.getCurrentItem());
        }
        // Each round takes exactly 3000 ms of idle time: the 1000 ms inside details plus the 2000
        // ms here. The carousel has therefore moved on to page i + 1 by the next check, and
        // changing either wait breaks that alignment.
        for (int i = 0; i < 3; i++) {
            assertEquals(i, pager.getCurrentItem());
            // Clicks the page whose offset matches the current item, not getChildAt(current),
            // because child order and page index need not agree.
            shown(pager).performClick();
            idle(0);
            details(main, BANNER[i]);
            idle(2000);
        }
    }

    /** Gate: logged out, every gated home button opens the login screen; the apply card opens the sign-up page. */
    @Test
    public void gatedButtonsAskToLogInAndApplyOpensSignUp() {
        MainActivity main = start();
        // getNextStartedActivity removes the intent it returns from Robolectric's queue, so each
        // round checks only the activity started by that button.
        for (int id : new int[]{R.id.lianxi, R.id.zhenti, R.id.kaoshi, R.id.cuoti, R.id.paiming, R.id.home_setting}) {
            click(main, id);
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        click(main, R.id.qh_apply);
        AgentWebActivity web = next(main, AgentWebActivity.class);
        assertEquals("期货从业人员资格考试网上报名", text(web, R.id.activity_web_title));
        // Robolectric's WebView shadow only records the URL. Nothing is fetched, so this checks
        // what was asked for, not what a real page would show.
        assertEquals("http://cfa.ata.net.cn", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** 动态 and both 发现 tabs list their type's rows; a row opens its details; the tab turns the page. */
    @Test
    public void newsListsOpenDetails() {
        MainActivity main = start();
        click(main, R.id.tab_dongtai);
        news(main, page(main, FragmentDongtai.class), "考试动态");
        click(main, R.id.tab_discover);
        news(main, page(main, FragmentDagang.class), "考试大纲");
        ViewPager pager = main.findViewById(R.id.table_vp);
        // Child 1 of the tab strip is expected to be a TextView itself. The cast fails if the tab
        // wraps its label in another view.
        View tab = ((ViewGroup) main.findViewById(R.id.table_tl_9)).getChildAt(1);
        assertEquals("辅导资料", ((TextView) tab).getText().toString());
        tab.performClick();
        idle(1000);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tab.isSelected());
        Fragment ziliao = page(main, FragmentZiliao.class);
        // Matching the fragment's root against the page at the current offset proves the pager
        // really scrolled to 辅导资料, not only that the fragment exists.
        assertEquals(ziliao.getView(), shown(pager));
        news(main, ziliao, "辅导资料");
    }

    /**
     * Checks that the list shows every zixun row of the given type in ascending id order. It then
     * opens the last row and checks its details screen.
     */
    private static void news(Activity main, Fragment page, String type) {
        RecyclerView list = page.getView().findViewById(R.id.fragment_home_list1);
        Cursor c = new SQLdm().openDatabase(main).rawQuery(
                "select title, time, \"desc\" from zixun where type = ? order by id", new String[]{type});
        // A non-empty result is required because row stays null when there are no rows, and the
        // click below needs one.
        assertTrue(c.getCount() > 0);
        assertEquals(c.getCount(), list.getAdapter().getItemCount());
        View row = null;
        while (c.moveToNext()) {
            row = row(list, c.getPosition());
            assertEquals(c.getString(0), text(row, R.id.title));
            assertEquals(c.getString(1), text(row, R.id.time));
            assertEquals(c.getString(2), text(row, R.id.desc));
        }
        // After the loop the cursor sits past the end. Moving back to the last row makes
        // getString(0) the title of the row that row still points to, which is the one clicked.
        c.moveToLast();
        row.performClick();
        idle(0);
        details(main, c.getString(0));
        c.close();
    }

    /** The details screen `from` opened last shows the zixun row titled `title`. */
    private static void details(Activity from, String title) {
        DiscoverDetailsActivity details = next(from, DiscoverDetailsActivity.class);
        View root = details.getWindow().getDecorView();
        Cursor c = new SQLdm().openDatabase(from).rawQuery(
                "select time, \"desc\" from zixun where title = ?", new String[]{title});
        // Fails if no zixun row has this title. If two rows share a title, the first one returned
        // is compared.
        assertTrue(c.moveToFirst());
        assertEquals(title, text(root, R.id.activity_discover_details_title));
        assertEquals(c.getString(0), text(root, R.id.time));
        assertEquals(c.getString(1), text(root, R.id.content));
        c.close();
        // The test expects R.id.layout to be visible once 1000 ms have passed after opening.
        idle(1000);
        assertEquals(View.VISIBLE, details.findViewById(R.id.layout).getVisibility());
    }

    /** The page on screen: ViewPager lays page n out at n widths. */
    private static View shown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Example: width 1080 and current item 2 match the child at left 2160. If the pager
            // has not been laid out, its width is 0, so the first child at left 0 matches whatever
            // the current item is.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    private static Fragment page(MainActivity main, Class<? extends Fragment> type) {
        // Only fragments added to the activity's own manager are searched. A page hosted by a
        // child fragment manager would end in the AssertionError.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}
