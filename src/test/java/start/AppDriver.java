/*
 * Runs the app end to end under Robolectric. launch finds the launcher activity in the manifest,
 * starts it, and then keeps turning the main looper, starting whichever activity the application
 * or an already started screen asked for next. Along the way it fills in and submits the login
 * page through signIn and accepts showing alert dialogs through their positive button. Every
 * screen reached is printed with its visible texts. The loop ends once the main activity has had a
 * few seconds to settle or the deadline passes, and startServer runs first so the app talks to the
 * local server from its first screen.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.config.ServerHostConfig;
import server.AppServer;
import server.FeedbackWebPage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app as the launcher and a user would: starts the launcher activity, starts each activity
 * the app asks for, and answers the screens that wait for the user with their own controls.
 */
public final class AppDriver {
    /**
     * The launch loop compares these class names with each started activity's class to decide when
     * to sign in and when to stop.
     */
    public static final String MAIN_ACTIVITY = "com.baidu.xiaoyan.home.MainActivity";
    public static final String LOGIN_ACTIVITY = "com.baidu.xiaoyan.login.CustomLoginActivity";
    /** The phone number the driver signs in with. */
    public static final String TEST_PHONE = "13800138000";

    private AppDriver() {
    }

    /** Starts the stand-in of the app's servers (once per process) and points the app and its feedback service at it. */
    public static AppServer startServer() {
        AppServer server = AppServer.get();
        // The app's host setting and the feedback page get the same address, so both talk to the
        // one server.
        ServerHostConfig.INSTANCE.setServerHost(server.url());
        FeedbackWebPage.setAddress(server.url());
        return server;
    }

    /** The launcher's intent for this app, as the home screen sends it. */
    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Resolves the activities that declare MAIN/LAUNCHER for this package; when there are
        // several, the first match is started.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            throw new AssertionError("no launcher activity in the manifest");
        }
        return intent.setClassName(app, found.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Launches the app and runs it until the main screen is up or [timeoutMs] passes; returns the
     * activities reached, in order, each printed with the text it shows.
     */
    public static List<Activity> launch(long timeoutMs) throws Exception {
        List<Activity> screens = new ArrayList<>();
        System.out.println("app server: " + startServer().url());
        Intent intent = launcherIntent();
        screens.add(start(intent));
        // The deadline covers the whole chain of screens, not each one: a budget of 60 000 ms is
        // shared by every screen before the main one.
        long deadline = System.currentTimeMillis() + timeoutMs;
        Application app = RuntimeEnvironment.getApplication();
        while (System.currentTimeMillis() < deadline) {
            // Runs the posted work first, so any activity start it schedules is recorded before it
            // is polled.
            shadowOf(Looper.getMainLooper()).idle();
            // A start made through the application context is recorded on the application, and one
            // made from an activity is recorded on that activity, so both are polled, earliest
            // screen first.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                for (Activity a : screens) {
                    Intent fromActivity = shadowOf(a).getNextStartedActivity();
                    if (fromActivity != null) {
                        next = fromActivity;
                        break;
                    }
                }
            }
            // An intent without a component is not started, because start needs a class name to
            // build the activity.
            if (next != null && next.getComponent() != null) {
                Activity activity = start(next);
                screens.add(activity);
                // The login page is answered right after it starts; the screen it leads to turns
                // up as a started activity on a later pass.
                if (LOGIN_ACTIVITY.equals(activity.getClass().getName())) {
                    signIn(activity);
                }
                if (MAIN_ACTIVITY.equals(activity.getClass().getName())) {
                    // let the home tabs load their pages, then show what the main screen holds
                    long settle = System.currentTimeMillis() + 3_000;
                    // The settle period is a loop of idles with 50 ms pauses rather than a single
                    // idle, so work that is posted late also runs before the screen is described.
                    while (System.currentTimeMillis() < settle) {
                        shadowOf(Looper.getMainLooper()).idle();
                        Thread.sleep(50);
                    }
                    describe(activity);
                    return screens;
                }
                // After starting a screen, the loop goes round again at once to look for the next
                // one before it looks at dialogs.
                continue;
            }
            // Dialogs are answered only when no activity is waiting to start, and each answer
            // restarts the loop.
            if (answerDialog()) {
                continue;
            }
            Thread.sleep(50);
        }
        // Reached only on timeout. The list already holds the launcher screen here, so it is never
        // empty.
        System.out.println("stopped at " + screens.get(screens.size() - 1).getClass().getName()
                + ": the main screen did not come up in time");
        return screens;
    }

    private static Activity start(Intent intent) throws Exception {
        // Builds the activity class named by the intent's component by reflection and takes it
        // through setup (create, start, resume), then drains the main looper so its first posts
        // run before it is described.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        describe(activity);
        return activity;
    }

    /**
     * Acts as the user on the login page: types the phone number into the page's own field, ticks its
     * agreement box and taps its button.
     */
    public static void signIn(Activity page) {
        // idleFor moves the looper's clock two seconds ahead, running the page's delayed posts so
        // its views exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Views are looked up by resource name at run time; a name that is not found leads to a
        // null view and a NullPointerException on the next call.
        View sms = page.findViewById(id(page, "sms_login_view"));
        ((EditText) sms.findViewById(id(page, "phone_input"))).setText(TEST_PHONE);
        ((ViewGroup) sms.findViewById(id(page, "agree_checkbox"))).getChildAt(0).performClick();
        sms.findViewById(id(page, "btn_next")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("login page: typed " + TEST_PHONE + ", ticked the agreement, tapped the button");
    }

    /**
     * getIdentifier returns 0 when the app's package has no id of that name.
     */
    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** Taps the agreeing button of a dialog that waits for the user; false when none is showing. */
    private static boolean answerDialog() {
        // Only the most recently shown dialog is considered; an older one still showing behind it
        // is not answered.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that is not an AlertDialog is left alone and counts as none showing.
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            AlertDialog alert = (AlertDialog) dialog;
            View message = alert.findViewById(android.R.id.message);
            // When the dialog has no message view, an empty text is printed before the button
            // label.
            System.out.println("dialog: " + (message instanceof TextView ? ((TextView) message).getText() : "")
                    + " -> " + alert.getButton(AlertDialog.BUTTON_POSITIVE).getText());
            alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Runs the button's handlers before the launch loop polls again.
            shadowOf(Looper.getMainLooper()).idle();
            return true;
        }
        return false;
    }

    /** Prints the activity's name and the texts its window shows. */
    public static void describe(Activity activity) {
        List<String> texts = new ArrayList<>();
        // Starting at the decor view collects the texts of the whole window, not only the
        // activity's content.
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("screen: " + activity.getClass().getName() + " shows " + texts);
    }

    private static void collectTexts(View view, List<String> out) {
        // An invisible or gone view is skipped together with all its children, so hidden parts of
        // a screen add no texts.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Null and empty texts are left out of the list.
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
