/*
 * Drives the search screens end to end under Robolectric. A SearchActivity started with flag 1
 * hosts SearchFragment, which shows hot words, suggestions as the user types, and saved history. A
 * search from there, or a start with flag 2 and a content extra, brings up SearchListFragment with
 * the results. Search replies and the history read arrive off the main thread, so each test waits
 * on view state with waitFor. It then checks goods ids, texts, and the history rows that
 * HistoryDao reads back. The expected values come from the inherited fake server, in which goods
 * 10007 and 10008 are the two that match 耳机.
 */
package com.elraren.beishe.home;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elraren.beishe.R;
import com.elraren.beishe.activities.SearchActivity;
import com.elraren.beishe.bean.GoodsDataBean;
import com.elraren.beishe.db.HistoryDao;
import com.elraren.beishe.entity.HistoryEntity;
import com.elraren.beishe.fragments.homepager.SearchFragment;
import com.elraren.beishe.fragments.homepager.SearchListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Search from the home search bar, its history, refusals and the result sorts. */
public class SearchTest extends HomeSupport {

    @Test
    public void searchShowsHotWordsSuggestionsResultsAndHistory() {
        // Tapping the home search bar starts SearchActivity with flag 1, the mode that opens the
        // search page rather than going straight to results.
        home().findViewById(R.id.tvSearch).performClick();
        Intent intent = next();
        assertEquals(1, intent.getIntExtra("flag", 0));
        // Robolectric only records a started activity, so the captured intent is used to build the
        // real one.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        View search = find(activity.getSupportFragmentManager(), SearchFragment.class).getView();
        ViewGroup hot = search.findViewById(R.id.hot_search);
        waitFor(() -> hot.getChildCount() == 4);
        assertEquals("连衣裙 耳机 零食 T恤", flowTexts(hot));
        long shown = System.currentTimeMillis();
        // A condition cannot be used here, because INVISIBLE is also the state before the read
        // completes; an empty history must leave history_layout hidden.
        waitFor(() -> System.currentTimeMillis() - shown > 500); // the history read off the main thread
        assertEquals(View.INVISIBLE, search.findViewById(R.id.history_layout).getVisibility());

        ((EditText) search.findViewById(R.id.query)).setText("耳");
        RecyclerView suggestions = search.findViewById(R.id.recycler);
        waitFor(() -> suggestions.getVisibility() == View.VISIBLE);
        // The one-character keyword 耳 yields three suggestions in reply order. Row 1, 蓝牙无线耳机,
        // matches goods 10007 alone and is copied into the results page's query box.
        assertEquals("耳机 蓝牙无线耳机 降噪头戴耳机", rowTexts(suggestions, R.id.search));
        row(suggestions, 1).performClick();
        RecyclerView results = results(activity);
        waitFor(() -> ids(results).equals("10007"));
        assertEquals("蓝牙无线耳机", ((TextView) list(activity).findViewById(R.id.query)).getText().toString());

        // Back pops SearchListFragment, and the refreshed history now holds the one word just
        // searched.
        list(activity).findViewById(R.id.back).performClick();
        ViewGroup history = search.findViewById(R.id.history_search);
        waitFor(() -> find(activity.getSupportFragmentManager(), SearchListFragment.class) == null
                && history.getChildCount() == 1);
        assertEquals(View.VISIBLE, search.findViewById(R.id.history_layout).getVisibility());

        // a hot word: searched and kept, newest first; searching it again from history adds nothing
        hot.getChildAt(1).findViewById(R.id.search_item).performClick();
        waitFor(() -> ids(results(activity)).equals("10007 10008"));
        list(activity).findViewById(R.id.back).performClick();
        waitFor(() -> flowTexts(history).equals("耳机 蓝牙无线耳机"));
        // History child 1 is 蓝牙无线耳机. Searching an already kept word must leave the order
        // unchanged, which is checked after a fixed wait because no change is expected.
        history.getChildAt(1).findViewById(R.id.search_item).performClick();
        waitFor(() -> ids(results(activity)).equals("10007"));
        list(activity).findViewById(R.id.back).performClick();
        idle(500);
        assertEquals("耳机 蓝牙无线耳机", flowTexts(history));

        // cancel_history empties the flow at once, and a fresh HistoryDao confirms the database
        // rows are gone too.
        search.findViewById(R.id.cancel_history).performClick();
        assertEquals(0, history.getChildCount());
        assertEquals(View.INVISIBLE, search.findViewById(R.id.history_layout).getVisibility());
        assertEquals(0, new HistoryDao(activity).selectAll().size());
    }

    @Test
    public void anOldSuggestionStaysTappableWhenALongerKeywordHasNone() {
        SearchActivity activity = searchPage();
        View search = find(activity.getSupportFragmentManager(), SearchFragment.class).getView();
        EditText query = search.findViewById(R.id.query);
        RecyclerView suggestions = search.findViewById(R.id.recycler);
        query.setText("耳");
        waitFor(() -> suggestions.getVisibility() == View.VISIBLE);
        // 耳朵 gets an empty reply, yet the rows from 耳 stay shown, and tapping row 1 still runs a
        // search for 蓝牙无线耳机.
        query.setText("耳朵");
        long typed = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - typed > 500); // the empty reply
        assertEquals("耳机 蓝牙无线耳机 降噪头戴耳机", rowTexts(suggestions, R.id.search));
        row(suggestions, 1).performClick();
        waitFor(() -> ids(results(activity)).equals("10007"));
    }

    @Test
    public void historyKeepsTwentyOneDistinctWordsNewestFirst() {
        HistoryDao dao = new HistoryDao(RuntimeEnvironment.getApplication());
        // Seeds w1 to w21 straight into the database before the page opens, so history starts full
        // at 21 words.
        for (int i = 1; i <= 21; i++) {
            dao.insert("w" + i);
        }
        SearchActivity activity = searchPage();
        View search = find(activity.getSupportFragmentManager(), SearchFragment.class).getView();
        EditText query = search.findViewById(R.id.query);

        // a new word when 21 are kept: the oldest goes
        query.setText("耳机");
        // IME_ACTION_SEARCH is the keyboard's search key, a separate entry point from the search
        // button used at 123.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> ids(results(activity)).equals("10007 10008"));
        List<String> words = words(dao);
        // Trace: 耳机 goes to index 0 and w1, the oldest, is dropped. That leaves 耳机, w21 … w2,
        // still 21 entries with w2 last.
        assertEquals(21, words.size());
        assertEquals("耳机", words.get(0));
        assertEquals("w2", words.get(20));

        // a word already kept is neither added again nor moved
        list(activity).findViewById(R.id.back).performClick();
        idle(500);
        query.setText("w5");
        search.findViewById(R.id.search).performClick();
        idle(500);
        // w5 is already kept, so the list read back must equal the one before, both in content and
        // in order.
        assertEquals(words, words(dao));
    }

    @Test
    public void anEmptyKeywordIsRefused() {
        SearchActivity activity = searchPage();
        View search = find(activity.getSupportFragmentManager(), SearchFragment.class).getView();
        EditText query = search.findViewById(R.id.query);
        search.findViewById(R.id.search).performClick();
        // The button and the keyboard key refuse with different texts, so each path is checked on
        // its own.
        assertEquals("请先输入关键字", latestToastText());
        idle(500);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键字", latestToastText());
        // typed, then cleared: the suggestions go away
        query.setText("耳");
        waitFor(() -> search.findViewById(R.id.recycler).getVisibility() == View.VISIBLE);
        query.setText("");
        // Checked without waiting: clearing the text hides the suggestions synchronously and opens
        // no results page.
        assertEquals(View.GONE, search.findViewById(R.id.recycler).getVisibility());
        assertNull(find(activity.getSupportFragmentManager(), SearchListFragment.class));

        // on the results page too
        query.setText("耳机");
        search.findViewById(R.id.search).performClick();
        waitFor(() -> ids(results(activity)).equals("10007 10008"));
        ((EditText) list(activity).findViewById(R.id.query)).setText("");
        // Reset drops earlier toasts with the same text, so the assertion can only pass on a toast
        // from this tap.
        ShadowToast.reset();
        list(activity).findViewById(R.id.search).performClick();
        assertEquals("请输入关键字", latestToastText());
        ShadowToast.reset();
        ((EditText) list(activity).findViewById(R.id.query)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键字", latestToastText());
        // Refused searches leave the earlier results in place.
        assertEquals("10007 10008", ids(results(activity)));
    }

    @Test
    public void resultSortsToggleAndTheFilterPopUpSorts() {
        SearchActivity activity = resultsFor("耳机");
        View list = list(activity);
        RecyclerView results = results(activity);
        waitFor(() -> ids(results).equals("10007 10008"));

        // price and sales each go high-to-low first, then alternate; a tap clears the other's arrow
        String[][] taps = {{"price", "10008 10007", "▼", ""}, {"price", "10007 10008", "▲", ""},
                {"sales", "10007 10008", "", "▼"}, {"sales", "10008 10007", "", "▲"}, {"price", "10008 10007", "▼", ""}};
        for (String[] tap : taps) {
            idle(100);
            list.findViewById(tap[0].equals("price") ? R.id.price : R.id.sales).performClick();
            waitFor(() -> ids(results).equals(tap[1]));
            assertEquals(tap[2], arrow(list.findViewById(R.id.price)));
            assertEquals(tap[3], arrow(list.findViewById(R.id.sales)));
        }

        // the pop-up: each choice sorts at once; reopened, it shows the last choice
        int[][] choices = {{R.id.commission_low_high, 10008}, {R.id.promote_high_low, 10007},
                {R.id.promote_low_high, 10008}, {R.id.commission_high_low, 10007}};
        for (int[] choice : choices) {
            idle(500);
            list.findViewById(R.id.comprehensive).performClick();
            topLayer(activity).findViewById(choice[0]).performClick();
            waitFor(() -> ids(results).startsWith(String.valueOf(choice[1])));
            // A pop-up choice also clears the price arrow left by the toggles above.
            assertEquals("", arrow(list.findViewById(R.id.price)));
        }

        // list and grid
        list.findViewById(R.id.switch_rv).performClick();
        // switch_rv swaps the layout manager to a grid without reordering the rows.
        assertEquals(GridLayoutManager.class, results.getLayoutManager().getClass());
        assertEquals("10007 10008", ids(results));

        idle(500);
        list.findViewById(R.id.comprehensive).performClick();
        // Reopening the pop-up shows commission_high_low checked, the last choice made in the
        // loop.
        assertTrue(((RadioButton) topLayer(activity).findViewById(R.id.commission_high_low)).isChecked());
    }

    @Test
    public void closingTheSortPopUpKeepsTheResultsOpening() {
        // 22 goods match: pages of 10, 10 and 2
        server.copyGoods("10008", 20);
        SearchActivity activity = resultsFor("耳机");
        RecyclerView results = results(activity);
        waitFor(() -> results.getAdapter().getItemCount() == 10);
        assertTrue(scrollToEnd(results));
        waitFor(() -> results.getAdapter().getItemCount() == 20);
        list(activity).findViewById(R.id.comprehensive).performClick();
        // Tapping the pop-up's outer layer closes it without a re-sort, so the 20 loaded rows keep
        // their order. Row 1 still opens 10008, passed as the goods_data parcelable.
        topLayer(activity).performClick();
        idle(500);
        assertTrue(ids(results).startsWith("10007 10008 "));
        row(results, 1).performClick();
        assertEquals("10008", ((GoodsDataBean) next().getParcelableExtra("goods_data")).getNum_iid());
        // the next page is page 3
        assertTrue(scrollToEnd(results));
        // The wait accepts 22 or more, then the exact check after the idle shows the closed pop-up
        // did not reset the paging: page 3 adds only the last 2.
        waitFor(() -> results.getAdapter().getItemCount() >= 22);
        idle(500);
        assertEquals(22, results.getAdapter().getItemCount());

        // after a price sort the pop-up's 综合, the last option chosen there, sorts again
        list(activity).findViewById(R.id.price).performClick();
        waitFor(() -> ids(results).startsWith("10008 "));
        list(activity).findViewById(R.id.comprehensive).performClick();
        // Once the price sort has put 10008 first, choosing comprehensive_sort again restores the
        // 10007 10008 order.
        topLayer(activity).findViewById(R.id.comprehensive_sort).performClick();
        waitFor(() -> ids(results).startsWith("10007 10008 "));
    }

    @Test
    public void resultsPageOnUntilAShortPageAndASortStartsOver() {
        // 12 goods match: a page of 10, then 2
        server.copyGoods("10008", 10);
        SearchActivity activity = resultsFor("耳机");
        RecyclerView results = results(activity);
        waitFor(() -> results.getAdapter().getItemCount() == 10);
        assertTrue(scrollToEnd(results));
        waitFor(() -> results.getAdapter().getItemCount() == 12);
        // After the short page of 2, the fourth scroll to the end is expected to report no further
        // loading.
        assertFalse(scrollToEnd(results));

        // A sort starts over from page 1: the list drops back to 10 rows led by 10007 and can page
        // to 12 again.
        list(activity).findViewById(R.id.sales).performClick();
        waitFor(() -> results.getAdapter().getItemCount() == 10 && ids(results).startsWith("10007 "));
        assertTrue(scrollToEnd(results));
        waitFor(() -> results.getAdapter().getItemCount() == 12);
    }

    /**
     * flag 2 with a content extra opens directly on the results for that keyword, skipping the
     * search page.
     */
    private static SearchActivity resultsFor(String content) {
        return Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                        .putExtra("flag", 2).putExtra("content", content)).setup().get();
    }

    private static SearchActivity searchPage() {
        return Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("flag", 1)).setup().get();
    }

    /**
     * Fragment transactions commit asynchronously, so this waits for both the fragment and its
     * view. The lookup is repeated on each call, so a replaced fragment is found.
     */
    private static View list(SearchActivity activity) {
        waitFor(() -> find(activity.getSupportFragmentManager(), SearchListFragment.class) != null
                && find(activity.getSupportFragmentManager(), SearchListFragment.class).getView() != null);
        return find(activity.getSupportFragmentManager(), SearchListFragment.class).getView();
    }

    private static RecyclerView results(SearchActivity activity) {
        // Both fragments use the id recycler; looking it up under the results fragment's view
        // avoids getting the suggestion list.
        return list(activity).findViewById(R.id.recycler);
    }

    /**
     * Joins the search_item text of each child in order with single spaces; an empty flow gives
     * "".
     */
    private static String flowTexts(ViewGroup flow) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            out.add(((TextView) flow.getChildAt(i).findViewById(R.id.search_item)).getText().toString());
        }
        return String.join(" ", out);
    }

    /**
     * Keeps the order selectAll returns, which the tests compare as newest first.
     */
    private static List<String> words(HistoryDao dao) {
        List<String> out = new ArrayList<>();
        for (HistoryEntity entity : dao.selectAll()) {
            out.add(entity.getSearch_history());
        }
        return out;
    }
}
