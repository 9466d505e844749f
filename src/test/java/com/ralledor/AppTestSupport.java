package com.ralledor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;
import com.ralledor.activity.EverydayFortuneActivity;
import com.ralledor.activity.login.LoginActivity;
import com.ralledor.activity.login.RegisterActivity02;
import com.ralledor.activity.login.WelcomeActivity01;
import com.ralledor.activity.other.MainActivity;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

/** Shared steps of the tests: the backend replacement, the app's singletons, waiting, taps. */
public class AppTestSupport {

    /** Starts (once) and resets the backend; clears the app's process-wide singletons between tests. */
    public static void setUp() throws Exception {
        Server.install();
        Server.reset();
        // Every start resolves through the manifest, as on a phone.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A phone's gallery and camera answer the photo picks; the tests hand back their results.
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName gallery = new ComponentName("com.android.gallery3d", "Gallery");
        apps.addActivityIfNotPresent(gallery);
        IntentFilter pick = new IntentFilter(Intent.ACTION_PICK);
        pick.addDataType("image/*");
        IntentFilter camera = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        for (IntentFilter filter : new IntentFilter[]{pick, camera}) {
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            apps.addIntentFilterForActivity(gallery, filter);
        }
        SoLoader.setInTestMode();
        for (String[] f : new String[][]{{"com.ralledor.utils.SharedPrefrencesUtil", "spUtil"},
                {"com.ralledor.ease.utils.PreferenceManager", "instance"}}) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Robolectric keeps the last test's activities alive: drop the tab fragments and the stack
        // that the app keeps for the life of its process.
        ((android.util.SparseArray<?>) get(null, "com.ralledor.fragment.FragmentFactory", "mFragments")).clear();
        ((java.util.List<?>) get(com.ralledor.utils.ActivityStackManager.getInstance(),
                "com.ralledor.utils.ActivityStackManager", "activities")).clear();
        // The chat stand-in keeps every account's messages for the life of the process, as the chat service would.
        ((java.util.Map<?, ?>) get(com.hyphenate.chat.EMClient.getInstance().chatManager(),
                "com.hyphenate.chat.EMChatManager", "stores")).clear();
    }

    private static Object get(Object target, String cls, String name) throws Exception {
        Field field = Class.forName(cls).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /** Runs the main looper until the condition holds, while the app's HTTP threads answer. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            SystemClock.sleep(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static long lastClick;

    /** xUtils' @Event drops a click that comes within 300 ms (real time) of the last one, so clicks keep apart. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        long wait = lastClick + 320 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        view.performClick();
        lastClick = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity activity, int id) {
        click(activity, id);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity starts another one, then builds and shows that one. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] intent = new Intent[1];
        waitFor("start of " + expected.getSimpleName(), () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent[0]).setup().get();
    }

    /** The launcher screen with both agreements accepted through its dialog, as a user accepts them. */
    public static WelcomeActivity01 welcomeAccepted() {
        WelcomeActivity01 welcome = Robolectric.buildActivity(WelcomeActivity01.class).setup().get();
        for (int link : new int[]{R.id.user_agreement, R.id.read_Privacy}) {
            click(welcome, link);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.agreement_yes).performClick();
        }
        return welcome;
    }

    /** The login screen, reached from the launcher's 登录. */
    public static LoginActivity loginScreen() {
        WelcomeActivity01 welcome = welcomeAccepted();
        click(welcome, R.id.tv_login);
        return next(welcome, LoginActivity.class);
    }

    /**
     * Logs in from the launcher with the SMS code, closes today's fortune card and
     * returns the tab shell, as a user reaches it. Seed readers log in with 1390000000N.
     */
    public static MainActivity loginAs(String phone) {
        LoginActivity login = loginScreen();
        type(login, R.id.et_phonenum01, phone.substring(0, 3));
        type(login, R.id.et_phonenum02, phone.substring(3, 7));
        type(login, R.id.et_phonenum03, phone.substring(7));
        tap(login, R.id.rl_getchecknum);
        RegisterActivity02 codeScreen = next(login, RegisterActivity02.class);
        type(codeScreen, R.id.et_checknum, Server.lastSmsCode(phone));
        Activity fortune = next(codeScreen, EverydayFortuneActivity.class);
        click(fortune, R.id.iv_close);
        return next(fortune, MainActivity.class);
    }

    /** Taps the text as a finger would: the nearest clickable view holding it, or its row in a list. */
    public static void tapText(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no text " + text, v);
        while (!v.isClickable() && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.isClickable()) {
            v.performClick();
        } else {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown TextView under root whose text is text, or null. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Lets bindService reach the app's own service as on a device (Robolectric binds nothing by
     * itself) and returns its binder; any audio URL plays as a one-minute track.
     */
    public static android.os.IBinder bindableService(Class<? extends android.app.Service> cls) {
        Intent intent = new Intent(app(), cls);
        android.os.IBinder binder = Robolectric.buildService(cls, intent).create().get().onBind(intent);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new android.content.ComponentName(app(), cls), binder);
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        return binder;
    }

    public static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
