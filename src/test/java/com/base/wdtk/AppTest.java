package com.base.wdtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.wdtk.activity.login.LoginActivity;
import com.base.wdtk.activity.login.RegisterActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Shared steps of the app's tests: start from the launcher, follow the screens that a tap opens,
 * let delayed work run, and log in through the register and login screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The screen that `from` started last, which must be of class `type`, opened with its intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return open(from, type).get();
    }

    protected static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the button `id` of the dialog shown last. */
    protected static void clickDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        idle(0);
    }

    /** The row at `position` of a list, laid out as the screen shows it. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Registers `phone` with password 123456 from the login screen, then logs in, as a user would. */
    protected static void register(Activity from, String phone, String name) {
        ActivityController<LoginActivity> controller = open(from, LoginActivity.class);
        LoginActivity login = controller.get();
        click(login, R.id.register);
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.phone, phone);
        type(register, R.id.name, name);
        type(register, R.id.password, "123456");
        type(register, R.id.twopassword, "123456");
        click(register, R.id.register_go);
        idle(2000);
        controller.pause().resume();
        type(login, R.id.password, "123456");
        click(login, R.id.login_go);
        idle(2000);
    }
}
