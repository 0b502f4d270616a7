/*
 * Tests reached from the 我的 tab: the feedback form's empty-input refusal, its 100-character
 * counter and its closing thank-you, the About screen's version text, and the agreement links on
 * About, login and register. The agreements and page helpers check the web screen's title and the
 * asset URL it loaded. They also read the asset file itself to confirm its h3 heading carries the
 * same title, tying each link's label to the bundled HTML page.
 */
package com.base.wdtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.base.wdtk.activity.login.LoginActivity;
import com.base.wdtk.activity.login.RegisterActivity;
import com.base.wdtk.activity.me.AboutUsActivity;
import com.base.wdtk.activity.me.FeedBackActivity;
import com.base.wdtk.activity.web.AgentWebActivity;

import org.junit.Test;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class InfoTest extends AppTest {

    /** Empty text refused, counter n/100 up to its limit, submit thanks and closes. */
    @Test
    public void feedbackRefusesEmptyCountsAndThanks() {
        MainActivity main = start();
        click(main, R.id.tab_me);
        click(main, R.id.feekback);
        FeedBackActivity feedback = next(main, FeedBackActivity.class);
        click(feedback, R.id.activity_feedback_sumbit);
        assertEquals("请输入您的意见或者建议！", toast());
        // After 2000 ms the screen is still open, so an empty submit only shows the toast and does
        // not close.
        idle(2000);
        assertFalse(feedback.isFinishing());
        // A zero-filled 120-char array with every '\0' replaced gives 120 '好'. The 100/100 counter
        // shows the field keeps only the first 100.
        type(feedback, R.id.activity_feedback_edit, new String(new char[120]).replace('\0', '好'));
        assertEquals("100/100", text(feedback, R.id.activity_feedback_number));
        assertEquals("已达到最大输入字符！", toast());
        // The counter then reads 4/100 for these four characters, so type leaves only the new text
        // in the field.
        type(feedback, R.id.activity_feedback_edit, "题目很好");
        assertEquals("4/100", text(feedback, R.id.activity_feedback_number));
        click(feedback, R.id.activity_feedback_sumbit);
        // The thank-you toast and finish are checked only after 2000 ms of idle time.
        idle(2000);
        assertEquals("反馈成功！", toast());
        assertTrue(feedback.isFinishing());
    }

    /** About: version text and both agreement pages. */
    @Test
    public void aboutShowsVersionAndAgreements() throws Exception {
        MainActivity main = start();
        click(main, R.id.tab_me);
        click(main, R.id.about);
        AboutUsActivity about = next(main, AboutUsActivity.class);
        assertEquals("版本号：V 4.0", text(about, R.id.activity_merchant_with_version));
        agreements(about, R.id.merchant_with_R1, R.id.merchant_with_R2);
    }

    /** The agreement links of the login and register screens. */
    @Test
    public void loginAndRegisterOpenAgreements() throws Exception {
        MainActivity main = start();
        click(main, R.id.tab_me);
        click(main, R.id.login);
        LoginActivity login = next(main, LoginActivity.class);
        agreements(login, R.id.yonghu, R.id.yinsi);
        click(login, R.id.register);
        // The register screen is opened from login and uses the same two link ids.
        agreements(next(login, RegisterActivity.class), R.id.yonghu, R.id.yinsi);
    }

    private static void agreements(Activity from, int user, int privacy) throws Exception {
        page(from, user, "用户协议", "user_agreement.html");
        page(from, privacy, "隐私协议", "privacy_policy.html");
    }

    /** Tapping `id` opens the web screen titled `title` on the asset page `asset`, which has that title. */
    private static void page(Activity from, int id, String title, String asset) throws Exception {
        click(from, id);
        AgentWebActivity web = next(from, AgentWebActivity.class);
        assertEquals(title, text(web, R.id.activity_web_title));
        WebView view = web.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/" + asset, shadowOf(view).getLastLoadedUrl());
        // AssetManager.open reads the same asset file the WebView was pointed at. readAllBytes
        // needs Java 9 or later.
        try (InputStream in = web.getAssets().open(asset)) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h3>" + title + "</h3>"));
        }
    }
}
