/*
 * Robolectric tests that drive the account screens the way a user taps them: register checks,
 * login and logout, the leaderboard, the Me tab counts and actions, and the settings popups. Each
 * step taps a view, lets delayed main-looper work run through idle, and then reads the latest
 * toast, view text, Hawk keys or rows of the user table. The user table is read through SQLdm's
 * shared handle, so it shows what the screens just wrote. Screen transitions go through AppTest's
 * next and open, which build the activity from the intent the previous screen started.
 */
package com.base.wdtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.wdtk.activity.login.LoginActivity;
import com.base.wdtk.activity.login.RegisterActivity;
import com.base.wdtk.activity.paiming.PaihangListActivity;
import com.base.wdtk.activity.setting.SettingActivity;
import com.base.wdtk.utils.SQLdm;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

public class AccountTest extends AppTest {

    /**
     * Eleven digits starting with 1, so it passes the mobile-number format check; user() selects
     * rows by it.
     */
    private static final String PHONE = "13800138000";

    @Test
    public void registerRefusesEachBadField() {
        LoginActivity login = loginScreen(start()).get();
        click(login, R.id.register);
        RegisterActivity register = next(login, RegisterActivity.class);
        // Each call adds one more field while the earlier ones keep their values, so each toast
        // names the first check still failing: no phone, 10 digits, no name, no password,
        // 5-character password, no confirmation, short confirmation, mismatch.
        refuses(register, 0, "", "请输入手机号");
        refuses(register, R.id.phone, "1380013800", "请输入正确手机号");
        refuses(register, R.id.phone, PHONE, "请输入用户名");
        refuses(register, R.id.name, "张三", "请输入密码");
        // "12345" is refused and "123456" gets past this check, so six characters is the shortest
        // password allowed despite the message text.
        refuses(register, R.id.password, "12345", "密码长度大于6位");
        refuses(register, R.id.password, "123456", "请再次输入密码");
        refuses(register, R.id.twopassword, "12345", "密码长度大于6位");
        refuses(register, R.id.twopassword, "123457", "两次输入的密码不一致");
        assertFalse(register.isFinishing());
        // No row was written: with no matching row, user() returns "".
        assertEquals("", user("name"));
    }

    @Test
    public void registerSavesNewPhoneAndRefusesKnownOne() {
        ActivityController<LoginActivity> controller = loginScreen(start());
        LoginActivity login = controller.get();
        // The same registration runs twice. The first run saves the user and the second is
        // refused, yet both close the register screen and leave PHONE in the login field.
        for (String expected : new String[]{"注册成功", "该手机号已注册"}) {
            click(login, R.id.register);
            RegisterActivity register = next(login, RegisterActivity.class);
            type(register, R.id.phone, PHONE);
            type(register, R.id.name, "张三");
            type(register, R.id.password, "123456");
            type(register, R.id.twopassword, "123456");
            click(register, R.id.register_go);
            idle(2000);
            assertEquals(expected, toast());
            assertTrue(register.isFinishing());
            // The login screen shows the registered phone only after it is paused and resumed.
            controller.pause().resume();
            assertEquals(PHONE, text(login, R.id.phone));
        }
        // One "张三|" group means the second attempt added no duplicate row.
        assertEquals("张三|", user("name"));
        // The stored password column does not hold the typed text.
        assertFalse(user("password").contains("123456"));
    }

    @Test
    public void loginRefusesEmptyInvalidAndUnknownPhone() {
        LoginActivity login = loginScreen(start()).get();
        refuses(login, 0, "", "请输入手机号");
        // Ten digits starting with 2, so it fails the format check for two reasons at once.
        refuses(login, R.id.phone, "2380013800", "请输入正确手机号");
        refuses(login, R.id.phone, PHONE, "请输入密码");
        // The unknown-phone check comes only after the format and password checks pass.
        refuses(login, R.id.password, "123456", "该手机号未注册");
        assertFalse(login.isFinishing());
        // The already_login key is absent, so nothing was logged in.
        assertFalse(Hawk.contains("already_login"));
    }

    /** Log in, log out from 我的, eye icon, wrong then right password, log out from 设置. */
    @Test
    public void loginShowsNameOnMeAndLogoutsReturnToLoggedOut() {
        MainActivity main = start();
        click(main, R.id.tab_me);
        click(main, R.id.login);
        // Consumes the LoginActivity that the tap above started, registers, and logs in.
        register(main, PHONE, "张三");
        assertLoggedIn(main, true, "张三");

        click(main, R.id.goOut);
        idle(2000);
        assertLoggedIn(main, false, "加入我们~");
        // Logging out from the Me tab starts the login screen with the phone already filled in.
        LoginActivity login = next(main, LoginActivity.class);
        assertEquals(PHONE, text(login, R.id.phone));
        type(login, R.id.password, "654321");
        EditText password = login.findViewById(R.id.password);
        // Two taps on the eye toggle the password from shown back to masked.
        touchEye(password);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        touchEye(password);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Field 0 resubmits the 654321 typed above unchanged.
        refuses(login, 0, "", "密码错误");
        assertFalse(login.isFinishing());
        type(login, R.id.password, "123456");
        click(login, R.id.login_go);
        idle(2000);
        assertTrue(login.isFinishing());
        assertLoggedIn(main, true, "张三");

        click(main, R.id.activity_me_layout);
        SettingActivity setting = next(main, SettingActivity.class);
        click(setting, R.id.goOut);
        idle(2000);
        assertTrue(setting.isFinishing());
        next(setting, LoginActivity.class);
        assertLoggedIn(main, false, "加入我们~");
    }

    @Test
    public void leaderboardRanksTwentyNamesAndShowsOwnName() {
        MainActivity main = start();
        // Not logged in yet, so this tap starts the login screen that register() consumes; the
        // second tap opens the board.
        click(main, R.id.paiming);
        register(main, PHONE, "张三");
        click(main, R.id.paiming);
        PaihangListActivity board = next(main, PaihangListActivity.class);
        RecyclerView list = board.findViewById(R.id.fragment_home_list1);
        assertEquals(20, list.getAdapter().getItemCount());
        // The header's top name matches the first row of the list.
        assertEquals(text(row(list, 0), R.id.paihang_name), text(board, R.id.name_frist));
        for (int i = 0; i < 20; i++) {
            // Names come out random, so only their length is checked.
            assertTrue(text(row(list, i), R.id.paihang_name).length() > 1);
        }
        // A short list reuses the medal rows for lower ranks, and the others for the medals.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        // Scrolling 0, then down 3000 px, then back up forces rows to be recycled between medal
        // ranks 1–3 and numbered ranks. A recycled row must reset both its text and its background
        // each time it is bound.
        for (int dy : new int[]{0, 3000, -3000}) {
            list.scrollBy(0, dy);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Adapter position is zero-based, so position 0 is rank 1.
                int rank = list.getChildAdapterPosition(row) + 1;
                assertEquals(rank <= 3 ? "" : "" + rank, text(row, R.id.paihang_icon));
                assertEquals(rank <= 3, row.findViewById(R.id.paihang_icon).getBackground() != null);
            }
        }
        // Logged in, the bottom bar is shown with the user's own name.
        assertEquals(View.VISIBLE, board.findViewById(R.id.bottom).getVisibility());
        assertEquals("张三", text(board, R.id.name));
    }

    /** Answered counts (chapter sections and HISTORY exams, only when logged in), cache, update, market. */
    @Test
    public void meShowsAnsweredCountsAndItsActions() {
        // Marks six questions answered before the app starts. The expected "3/18 2/10" shows three
        // of them counting among the 18 chapter questions and two among the 10 exam questions, so
        // the sixth counts in neither.
        new SQLdm().openDatabase(RuntimeEnvironment.getApplication())
                .execSQL("update problem set my_answer = 'A' where id in (1, 13, 18, 20, 27, 30)");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.tab_me);
        // Counts stay at zero while logged out, even though answers exist.
        assertEquals("0/18 0/10", counts(main));
        click(main, R.id.login);
        register(main, PHONE, "张三");
        // The counts are recomputed only when the screen resumes after login.
        controller.pause().resume();
        assertEquals("3/18 2/10", counts(main));

        click(main, R.id.qingli);
        idle(2000);
        // After clearing, the cache size reads 0.00M.
        assertEquals("0.00M", text(main, R.id.lajinumber));
        assertEquals("清理成功", toast());
        click(main, R.id.gengxin);
        idle(2000);
        assertEquals("已是最新版本", toast());
        click(main, R.id.guli);
        // The rate-us tap opens a market link for the app's own package.
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.base.wdtk", market.getDataString());
    }

    @Test
    public void settingsSaveNicknameSignatureSexAndAvatar() throws Exception {
        MainActivity main = start();
        click(main, R.id.tab_me);
        click(main, R.id.activity_me_layout);
        register(main, PHONE, "张三");
        click(main, R.id.activity_me_layout);
        SettingActivity setting = next(main, SettingActivity.class);
        assertEquals("张三", text(setting, R.id.nickname));

        // A new nickname is saved to Hawk and shown on the Me tab at once.
        edit(setting, R.id.setting_nickname, R.id.dialog_positive, "李四");
        assertEquals("修改成功！", toast());
        assertEquals("李四", Hawk.get("mjb_name"));
        assertEquals("李四", text(main, R.id.activity_me_name));
        edit(setting, R.id.setting_content, R.id.dialog_positive, "天天向上");
        edit(setting, R.id.setting_sex, R.id.dialog_girls, null);
        // Columns come out in the order asked; icon is null because no picture has been chosen
        // yet.
        assertEquals("李四|女|天天向上|null|", user("name, sex, content, icon"));

        edit(setting, R.id.setting_sex, R.id.dialog_man, null);
        // An empty png in the public Pictures folder gives the image picker exactly one item at
        // grid position 0.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png");
        picture.getParentFile().mkdirs();
        new FileOutputStream(picture).close();
        click(setting, R.id.setting_img);
        Intent pick = shadowOf(setting).getNextStartedActivityForResult().intent;
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
        // The picker's grid is taken as the first child of its content view.
        GridView grid = (GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(picture.getPath(), grid.getItemAtPosition(0));
        grid.performItemClick(null, 0, 0);
        // Passes the picker's result back to the settings screen, as the system does when the
        // picker closes.
        shadowOf(setting).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle(2000);
        String icon = Hawk.get("mjb_icon");
        assertEquals("李四|男|天天向上|" + icon + "|", user("name, sex, content, icon"));
        // The saved icon path names a real file.
        assertTrue(new File(icon).isFile());
    }

    /**
     * Returns the controller rather than the activity so a test can pause and resume the login
     * screen.
     */
    private static ActivityController<LoginActivity> loginScreen(MainActivity main) {
        click(main, R.id.tab_me);
        click(main, R.id.login);
        return open(main, LoginActivity.class);
    }

    /** Types `value` into `field` (if any), taps 登录 or 注册 and expects the toast `message`. */
    private static void refuses(Activity screen, int field, String value, String message) {
        // Field 0 skips typing and resubmits what the fields already hold.
        if (field != 0) {
            type(screen, field, value);
        }
        // The submit button is picked by the screen's class.
        click(screen, screen instanceof LoginActivity ? R.id.login_go : R.id.register_go);
        idle(2000);
        assertEquals(message, toast());
    }

    private static void assertLoggedIn(MainActivity main, boolean in, String name) {
        assertEquals(in, Hawk.contains("already_login"));
        assertEquals(name, text(main, R.id.activity_me_name));
        // The login entry is shown only while logged out, and the logout button only while logged
        // in.
        assertEquals(in ? View.GONE : View.VISIBLE, main.findViewById(R.id.login).getVisibility());
        assertEquals(in ? View.VISIBLE : View.GONE, main.findViewById(R.id.goOut).getVisibility());
    }

    /** Taps the eye icon at the right edge of the laid-out password field. */
    private static void touchEye(EditText field) {
        // A single ACTION_UP 5 px inside the right edge and at half height, where the eye icon is
        // drawn.
        float x = field.getWidth() - 5, y = field.getHeight() / 2f;
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens the popup of settings `row`, types `value` if any and taps `button`. */
    private static void edit(SettingActivity setting, int row, int button, String value) {
        click(setting, row);
        // Settings edits open a popup window, not a dialog, so it is found through the application
        // shadow.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        if (value != null) {
            ((TextView) popup.findViewById(R.id.dialog_message)).setText(value);
        }
        popup.findViewById(button).performClick();
        idle(2000);
    }

    /** The given columns of every user row with PHONE, each followed by "|". */
    private static String user(String columns) {
        // `columns` is pasted into the SQL while the phone is bound as a parameter. A duplicate
        // row would show as a repeated group of values.
        Cursor cursor = new SQLdm().openDatabase(RuntimeEnvironment.getApplication())
                .rawQuery("select " + columns + " from user where phone = ?", new String[]{PHONE});
        StringBuilder row = new StringBuilder();
        while (cursor.moveToNext()) {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.append(cursor.getString(i)).append('|');
            }
        }
        cursor.close();
        return row.toString();
    }

    private static String counts(MainActivity main) {
        // Gives "answered/total answered/total" for chapters and exams, for example "3/18 2/10".
        return text(main, R.id.left_one) + text(main, R.id.lianXiNum) + " "
                + text(main, R.id.right_two) + text(main, R.id.zhentiNum);
    }
}
