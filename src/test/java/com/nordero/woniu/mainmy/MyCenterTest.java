/*
 * Shared helpers for the my-centre Robolectric tests. They follow one screen to the next through
 * the Intent it recorded, open screens with string extras, and read or tap the data rows of list
 * views. Every row helper adds getHeaderViewsCount to a data-row index, so row 0 is the first data
 * row whether or not the list has a pull-to-refresh header. pullUp and pick drive gestures and the
 * last pop-up window through their views, and await is used wherever the screen changes only after
 * a server reply.
 */
package com.nordero.woniu.mainmy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordero.woniu.ServerTest;

import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the my-centre job tests share: following a screen to the next, reading lists and pickers. */
public abstract class MyCenterTest extends ServerTest {

    /** The screen the given one started, set up from the Intent it built. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        // The wait is needed because the start may come only after a server reply; peek leaves the
        // Intent queued so the next line can take it.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if the started screen is a different class from the one asked for, before any of
        // it is built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the recorded Intent gives the new screen the extras its caller put in;
        // setup runs it through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen started with these string extras (name, value, ...). */
    protected static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras come in name, value pairs: open(X.class, "id", "7") puts "id" = "7". An odd count
        // reads past the end at extras[i + 1] and throws.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void awaitText(Activity screen, int id, String text) {
        await(() -> text.equals(text(screen, id)));
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static ListView list(Activity screen, int id) {
        View view = screen.findViewById(id);
        // A PullToRefreshListView wraps the real ListView, so its refreshable view is unwrapped;
        // any other view is cast, which throws if it is not a ListView.
        return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
    }

    /** The number of data rows (without the list's header and footer rows). */
    protected static int rows(ListView list) {
        // Example: an adapter count of 5 with one header and one footer gives 3 data rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The text of the view with this id in a data row (0 = the first). */
    protected static String rowText(ListView list, int row, int id) {
        // Adapter positions count header rows first, so with one header, data row 0 is position 1.
        int position = row + list.getHeaderViewsCount();
        // A fresh row view is built from the adapter instead of the one on screen, so rows
        // scrolled out of view can be read too.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    protected static void tapRow(ListView list, int row) {
        int position = row + list.getHeaderViewsCount();
        // Passes the built row, its adapter position and its item id, as a real tap on the list
        // does, so the screen's item click listener runs.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** Taps the view with this id on the My tab (MainMyCenterFragment) and returns its host screen. */
    protected static FragmentActivity myTab(int id) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainMyCenterFragment tab = new MainMyCenterFragment();
        // commitNow attaches the fragment and creates its view at once, so getView on the next
        // line is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.getView().findViewById(id).performClick();
        return host;
    }

    /** Scrolls the list to its end and drags it up from there, as a user loading the next page does. */
    protected static void pullUp(PullToRefreshListView list) {
        ListView rows = list.getRefreshableView();
        // Capped at 100 steps, so a list that keeps reporting it can scroll cannot loop forever.
        for (int i = 0; i < 100 && rows.canScrollVertically(1); i++) {
            rows.scrollListBy(rows.getHeight() / 2); // step by step: a row may be taller than the list
        }
        // All events share one down time, so they form a single gesture.
        long t = SystemClock.uptimeMillis();
        int h = list.getHeight();
        // Each pair is an action and a y coordinate counted up from the list's bottom: down 10 px
        // above it, then moves to 400 px above it, then release there.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, h - 10}, {MotionEvent.ACTION_MOVE, h - 40}, {MotionEvent.ACTION_MOVE, h - 400}, {MotionEvent.ACTION_UP, h - 400}}) { // far enough for a short list too
            // x stays at 100 for the whole drag.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
        }
    }

    /** Sets the wheels of the pop-up picker shown last and confirms. */
    protected static void pick(int... values) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ArrayList<View> found = new ArrayList<>();
        // The button is looked up by its text before the wheels change.
        popup.getContentView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        // The wheels are the children of the content view's second child. Value i goes to wheel i,
        // and passing more values than there are wheels fails on a null child.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(1);
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
        }
        // Throws if no view with that text was found.
        found.get(0).performClick();
    }
}
