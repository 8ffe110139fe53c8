package com.elraren.beishe.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elraren.beishe.AppTestCase;
import com.elraren.beishe.R;
import com.elraren.beishe.activities.MainActivity;
import com.elraren.beishe.bean.GoodsDataBean;
import com.elraren.beishe.fragments.homepager.HomeMainFineFragment;
import com.elraren.beishe.widget.FilterItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the home and search tests: the home tab, rows of lists, layers, taps, toasts. */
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

    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The row of adapter position (headers counted), laid out. */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        idle(50);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv.findViewHolderForAdapterPosition(position).itemView;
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

    /** The num_iids of the goods a list shows, in order. */
    static String ids(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            out.add(((GoodsDataBean) item).getNum_iid());
        }
        return String.join(" ", out);
    }

    static String rowTexts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(rv, i).findViewById(id)).getText().toString());
        }
        return String.join(" ", out);
    }

    static String texts(ViewGroup group) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            out.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return String.join(" ", out);
    }

    /** The arrow a sort button shows selected: "▲", "▼" or "". */
    static String arrow(FilterItem item) {
        ViewGroup arrows = (ViewGroup) item.getChildAt(1);
        return arrows.getChildAt(0).isSelected() ? "▲" : arrows.getChildAt(1).isSelected() ? "▼" : "";
    }

    /** The last layer (dialog or pop-up) laid over the activity's content. */
    static View topLayer(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    /** The activity the app started last (through any of its screens). */
    static Intent next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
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
