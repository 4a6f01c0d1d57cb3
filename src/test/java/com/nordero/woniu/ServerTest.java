package com.nordero.woniu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.Utils;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.http.HttpClentUtils;
import com.nordero.woniu.http.MyAsyncHttpClient;
import com.nordero.woniu.utils.DoubleClickUtil;
import com.nordero.woniu.utils.sharedUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import truckserver.TruckServer;

/**
 * Shared set-up of the job tests: the server stand-in is started once and the app pointed at it
 * (woniu.base.url, read when HttpUrls loads); each test starts logged out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    private static final AtomicInteger CALLS = new AtomicInteger();
    protected static final TruckServer server = start();

    private static TruckServer start() {
        try {
            TruckServer server = new TruckServer(0);
            System.setProperty("woniu.base.url", server.baseUrl());
            // the app's calls run on a pool like its client's own, one that counts them as they are made
            ExecutorService calls = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<>()) {
                @Override
                public void execute(Runnable call) {
                    CALLS.incrementAndGet();
                    super.execute(call);
                }

                @Override
                protected void afterExecute(Runnable call, Throwable failure) {
                    CALLS.decrementAndGet();
                }
            };
            for (MyAsyncHttpClient client : new MyAsyncHttpClient[]{HttpClentUtils.client, HttpClentUtils.clientTime}) {
                client.setThreadPool(calls);
                // One connection at a time: the client's calls share one context, and a call would
                // otherwise now and then read another's connection from it, closed ("Connection has been shut down").
                ((ConnPerRouteBean) ConnManagerParams.getMaxConnectionsPerRoute(client.getHttpClient().getParams())).setDefaultMaxPerRoute(1);
            }
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each class finds the stand-in's records as seeded, whatever the classes run before it stored. */
    @BeforeClass
    public static void seeded() throws Exception {
        server.reset();
    }

    @Before
    public void loggedOut() {
        // utilcode keeps the Application it first met (on a device its provider gives it the one
        // of the process), FileProvider the folders it first met: each test has new ones.
        Utils.init(RuntimeEnvironment.getApplication());
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // ButterKnife takes one click a frame and lets the next in from the main looper, whose
        // queue a test leaves behind, and the app ignores a tap within 2 s of the last one: each
        // test starts taking taps, as a new process does.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(DoubleClickUtil.class, "lastClickTime", Long.MIN_VALUE / 2);
        // Local broadcasts and events reach the screens of this test alone, as in a new process.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        sharedUtils.clearUserInfo();
        FastLoginActivity.jumpName = ""; // where a login leads, as a new process starts
        MyAsyncHttpClient.UserInfo_Base64 = "";
    }

    /** Whether the app has a call to the stand-in under way (its reply not yet handed to the main looper). */
    private static boolean calling() {
        return CALLS.get() > 0;
    }

    /**
     * Lets the calls this test started end before the next test starts: a reply that came later
     * would be handled there, in another app, and change what that test reads.
     */
    @After
    public void callsEnded() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; calling() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
    }

    /** Waits until the app has no call under way and has handled each reply (one may lead to the next). */
    protected static void awaitReplies() {
        await(() -> !calling() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The SMS code the stand-in sent to this phone, once the app has handled the reply too. */
    protected static String smsCode(String phone) {
        await(() -> server.smsCodes.containsKey(phone));
        awaitReplies();
        return server.smsCodes.get(phone);
    }

    /** Logs a user of stubs/truckserver/seed.json in, as a login reply would. */
    protected static void logIn(int userId, String tel) {
        sharedUtils.setUserId(userId);
        sharedUtils.setUserTell(tel);
        sharedUtils.setloginName(tel);
        sharedUtils.setIsLogin(true);
        MyAsyncHttpClient.UserInfo_Base64 = "";
    }

    /** Logs in a new user of this id, one no other test changes. */
    protected static void logInNew(int userId, String tel) {
        server.users.put(userId, new JSONObject(Map.of("id", userId, "tel", tel, "nickName", tel)));
        logIn(userId, tel);
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Taps the button with this text in the dialog shown last (AlertView); one with exactly this text first. */
    protected static void tapInDialog(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.stream().filter(v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text))
                .findFirst().orElse(found.get(0)).performClick();
    }

    /** Waits until the dialog shown last shows this text (the loading dialog may come first). */
    protected static void awaitDialog(String text) {
        await(() -> {
            ArrayList<View> found = new ArrayList<>();
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            }
            return !found.isEmpty();
        });
    }

    /** Another app on the phone, as the package manager lists it. */
    protected static void installApp(String packageName, String label) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        app.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /**
     * Touches the middle of the words shown on this screen as a finger does: the touch goes to the
     * window, so whatever lies under the finger gets it.
     */
    protected static void touch(Activity screen, String words) {
        touch(screen.getWindow().getDecorView(), words);
    }

    /** The same in a window of its own (a dialog's). */
    protected static void touch(View window, String words) {
        ShadowLooper.idleMainLooper(); // drawn, as the finger sees it
        ArrayList<View> found = new ArrayList<>();
        window.findViewsWithText(found, words, View.FIND_VIEWS_WITH_TEXT);
        int[] at = new int[2];
        for (View view : found) {
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
            if (view.isShown() && words.equals(((TextView) view).getText().toString())
                    && x >= 0 && x < window.getWidth() && y >= 0 && y < window.getHeight()) {
                long now = SystemClock.uptimeMillis();
                window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
                return;
            }
        }
        throw new AssertionError("no words " + words + " shown");
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Runs the steps with the app's calls going, on these threads, through a gateway that nothing
     * answers, until each has ended and been handled; then the client and the network are as before.
     */
    protected static void unanswered(ThreadPoolExecutor calls, Runnable steps) {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo connected = network.getActiveNetworkInfo();
        MyAsyncHttpClient online = HttpClentUtils.client, offline = new MyAsyncHttpClient();
        offline.setThreadPool(calls);
        offline.setProxy("127.0.0.1", 1);
        offline.setMaxRetriesAndTimeout(0, 0);
        HttpClentUtils.client = offline;
        try {
            steps.run();
            await(() -> calls.getTaskCount() == calls.getCompletedTaskCount() && shadowOf(Looper.getMainLooper()).isIdle());
        } finally {
            HttpClentUtils.client = online;
            shadowOf(network).setActiveNetworkInfo(connected);
        }
    }

    /** The device reports no network, as in an outage (the app's failed calls then report nothing). */
    protected static void networkLost() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds (server replies arrive there), 10 s at most. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
