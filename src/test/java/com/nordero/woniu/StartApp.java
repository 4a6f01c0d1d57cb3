/*
 * Drives the app the way the system would. splash builds WelcomeActivity, launch advances the
 * clock past the splash, next pulls the next started intent while granting permission requests,
 * and open builds that screen or hands the intent to the live main screen. State shared between
 * calls is the main screen's controller and the intent the splash started early; splash resets
 * both for a new start. texts, owner and print turn the final screen and its dialogs into console
 * output and an image.
 */
package com.nordero.woniu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.nordero.woniu.activity.GuiDeUitwoActivity;
import com.nordero.woniu.activity.MainPageActivity;
import com.nordero.woniu.activity.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start on its host (the README's start command: {@code mvn -B test -Dtest=StartApp},
 * with {@code -Dwoniu.link=garouter://...} to start it from a link). With the server stand-in running
 * (ServerTest), it does what the launcher and the system do: starts the launcher activity, answers
 * permission prompts as a user tapping "allow", lets time pass, starts each screen the app asks
 * for, and the first-run user swipes through the guide. It prints the screen reached and writes a
 * PNG of it (woniu.png, default target/start.png). Its name keeps it out of the default test run;
 * the job tests use its host steps.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTest {
    /**
     * Controller of the main screen, kept so a second start of it reaches the same activity
     * through newIntent.
     */
    private static ActivityController<MainPageActivity> main;
    /**
     * Whatever the splash started while being set up, if anything; launch falls back to it.
     */
    private static Intent early;

    @Test
    public void start() throws IOException {
        String link = System.getProperty("woniu.link", "");
        Activity screen = start(link.isEmpty() ? null : Uri.parse(link));
        // Follows each started screen until none is left, settling a second after each. An intent
        // that is not one of the app's screens leaves the last screen as the one printed.
        for (Intent next; (next = next()) != null; settle()) {
            Activity opened = open(next);
            screen = opened == null ? screen : opened;
        }
        print(screen, new File(System.getProperty("woniu.png", "target/start.png")));
    }

    /** Launches the app and, on a first run, swipes through the guide; returns the main screen. */
    public static Activity start(Uri link) {
        Activity screen = open(launch(link));
        if (screen instanceof GuiDeUitwoActivity) {
            ViewPager guide = screen.findViewById(R.id.view_pager);
            // Jumps straight to the last guide page, where the button to go on is shown.
            guide.setCurrentItem(guide.getAdapter().getCount() - 1);
            tap(screen.getWindow().getDecorView(), "立即体验");
            screen = open(next());
        }
        settle();
        return screen;
    }

    /**
     * Starts the launcher activity as the launcher does (MAIN/LAUNCHER, or VIEW with the link),
     * allows the location prompt and lets the 2.5 s splash pass; returns what the splash starts.
     */
    public static Intent launch(Uri link) {
        splash(link);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = next();
        // Example: if the clock had already passed 2.5 s during setup, the splash started its next
        // screen then. next() here finds nothing, so the early intent is used.
        return next != null ? next : early;
    }

    /** The splash of a new start of the app, its location prompt allowed. */
    public static Activity splash(Uri link) {
        // Forgets the old main screen so open builds a fresh one for this start.
        main = null;
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = link == null ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, link);
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class, intent.setClass(app, WelcomeActivity.class)).setup().get();
        early = next(); // the splash's next screen, when the clock passed its 2.5 s while it opened
        return splash;
    }

    /**
     * The next activity the app asked the system to start, answering permission prompts on the way
     * as a user tapping "allow"; null when there is none.
     */
    public static Intent next() {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // This screen is answered and the looper run to idle here, and the loop goes on to
            // whatever it leads to.
            if (screen(next) == UtilsTransActivity.class) {
                allow(Robolectric.buildActivity(UtilsTransActivity.class, next).setup().get());
                shadowOf(Looper.getMainLooper()).idle();
            } else if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    /**
     * Starts the app's screen as the system would (the single-task main screen gets a new intent);
     * null for what is not one of the app's screens (home, installer, settings).
     */
    public static Activity open(Intent intent) {
        Activity screen;
        // The main screen is reused only while it is alive and belongs to this test's Application.
        // One left from an earlier test, which had its own Application, is built anew.
        if (screen(intent) == null) {
            return null;
        } else if (screen(intent) == MainPageActivity.class && main != null && !main.get().isDestroyed()
                && main.get().getApplication() == RuntimeEnvironment.getApplication()) {
            screen = main.newIntent(intent).get();
        } else if (screen(intent) == MainPageActivity.class) {
            main = Robolectric.buildActivity(MainPageActivity.class, intent).setup();
            screen = main.get();
        } else {
            screen = Robolectric.buildActivity(screen(intent), intent).setup().get();
        }
        // Runs whatever the new screen posted while starting.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Grants what the activity asked for, as a user tapping "allow" on the system prompt. */
    public static void allow(Activity asking) {
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        // Grants the permissions in the shadow application, so later permission checks succeed,
        // then reports every one as granted to the activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screen(Intent intent) {
        try {
            // Null for an implicit intent or for a class not on the classpath, such as another
            // app's activity.
            return intent.getComponent() == null ? null : (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Lets the server's replies in (a second of quiet on the main looper). */
    public static void settle() {
        // Unlike await, this waits a fixed second of wall time, idling every 20 ms, with no
        // condition to end it early.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Taps the view showing this text (the one showing just this text first). */
    public static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View tapped = found.get(0);
        // The last view whose whole text equals the words wins; without one, the first found is
        // tapped. The click bypasses touch handling.
        for (View view : found) {
            tapped = text.equals(((TextView) view).getText().toString()) ? view : tapped;
        }
        tapped.performClick();
    }

    /** The texts of the views shown (of a pager, its current page; a scrolled view's whole content). */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Hidden and zero-size views add nothing, and neither do their children.
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            // A pager's children are kept only where their left edge equals its scroll. For
            // example, pages 1080 px wide at item 2 scroll to 2160, and only the page at left 2160
            // is read.
            if (!(view instanceof ViewPager) || child.getLeft() == view.getScrollX()) {
                out.addAll(texts(child));
            }
        }
        return out;
    }

    private static Activity owner(Context context) {
        // A dialog's context may wrap the activity several times; the chain is unwrapped until an
        // Activity or a non-wrapper is reached.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static void print(Activity screen, File png) throws IOException {
        View decor = screen.getWindow().getDecorView();
        // The picture is the size of the decor view, so the window must already be laid out with a
        // non-zero size.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        decor.draw(canvas);
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Texts: " + texts(decor));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View shown = dialog.getWindow().getDecorView();
            // Only showing dialogs of this screen are drawn, centred over it; save and restore
            // undo each translation.
            if (dialog.isShowing() && owner(dialog.getContext()) == screen) {
                System.out.println("Dialog: " + texts(shown));
                canvas.save();
                canvas.translate((decor.getWidth() - shown.getWidth()) / 2f, (decor.getHeight() - shown.getHeight()) / 2f);
                shown.draw(canvas);
                canvas.restore();
            }
        }
        // getAbsoluteFile gives a bare name such as start.png a parent folder to create.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
