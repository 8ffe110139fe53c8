package com.elraren.beishe.home;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.elraren.beishe.AppTestCase;
import com.elraren.beishe.R;
import com.elraren.beishe.activities.MainActivity;
import com.elraren.beishe.fragments.homepager.HomeMainFineFragment;
import com.elraren.beishe.widget.FilterItem;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Shared steps of the home and search tests: the home tab, its web view, list ends, sort arrows, taps. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class HomeSupport extends AppTestCase {

    /** MainActivity with its home tab loaded. */
    static MainActivity home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> {
            HomeMainFineFragment fine = find(activity.getSupportFragmentManager(), HomeMainFineFragment.class);
            return fine != null && fine.getView() != null
                    && ((RecyclerView) fine.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 1
                    && ((RecyclerView) fine.getView().findViewById(R.id.rvMainClassify)).getAdapter().getItemCount() == 5;
        });
        return activity;
    }

    static View fine(MainActivity activity) {
        return find(activity.getSupportFragmentManager(), HomeMainFineFragment.class).getView();
    }

    static WebView webView(Activity activity) {
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.agent_web_layout)).getChildAt(0);
        return (WebView) frame.getChildAt(0);
    }

    /** A finger's fling from the top of the list to its end; true if the list's loading spinner shows. */
    static boolean scrollToEnd(RecyclerView rv) {
        rv.scrollToPosition(0);
        idle(50);
        rv.scrollBy(0, 100000);
        ViewGroup refresh = (ViewGroup) rv.getParent();
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof ProgressBar && refresh.getChildAt(i).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /** The arrow a sort button shows selected: "▲", "▼" or "". */
    static String arrow(FilterItem item) {
        ViewGroup arrows = (ViewGroup) item.getChildAt(1);
        return arrows.getChildAt(0).isSelected() ? "▲" : arrows.getChildAt(1).isSelected() ? "▼" : "";
    }

    /** A finger's tap in the middle of the view. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }
}
