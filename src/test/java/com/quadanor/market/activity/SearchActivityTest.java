package com.quadanor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import com.quadanor.market.Host;
import com.quadanor.market.R;
import com.quadanor.market.util.SearchHistoryManager;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search with hot keywords, history and result pages. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	@Before
	public void setUp() {
		Host.startServer();
	}

	@After
	public void tearDown() {
		Host.stopServer();
	}

	/**
	 * Types the text and presses the keyboard's search action on the query field, then returns the
	 * screen in front once work settles.
	 */
	private static SearchActivity submit(SearchActivity a, String text) {
		Host.type("search_edit", text);
		((TextView) a.searchView.getChildAt(0)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return (SearchActivity) Host.settle();
	}

	@Test
	public void typedKeywordListsPagesAndLandsInHistory() {
		SearchActivity a = submit((SearchActivity) Host.launch(SearchActivity.class, new Intent()), "象棋");
		assertTrue(Host.screen(a).contains("itemRank: 象棋"));
		assertEquals(1, a.results.size());
		assertEquals(Arrays.asList("象棋"), new SearchHistoryManager(a).getSearchHistory());

		// An empty keyword only shows a toast: results and history keep what the last search left.
		submit(a, "");
		assertEquals(a.getString(R.string.message_keyword_empty), ShadowToast.getTextOfLatestToast());
		assertEquals(1, a.results.size());
		assertEquals(1, new SearchHistoryManager(a).getSearchHistory().size());

		submit(a, "应用");
		assertEquals(30, a.results.size());
		a.listView.setSelection(29);
		Host.settle();
		// A 200 px upward drag from the last row scrolls past the end, which loads the second
		// page: 30 + 5 = 35.
		long t = SystemClock.uptimeMillis();
		a.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		a.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
		a.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
		Host.settle();
		assertEquals(35, a.results.size());
	}

	@Test
	public void hotWordSearchesAndBundledWordsShowWithServerDown() {
		SearchActivity a = (SearchActivity) Host.launch(SearchActivity.class, new Intent());
		String hot = (String) a.keywords.get(0);
		assertTrue(Host.screen(a).contains(hot));
		Host.tap(hot);
		assertEquals(hot, a.searchView.getQuery().toString());
		assertTrue(Host.screen(a).contains("itemRank: " + hot));
		assertEquals(Arrays.asList(hot), new SearchHistoryManager(a).getSearchHistory());

		// With the server down the hot words start with the bundled R.array.hot_search_words; more
		// may follow them.
		Host.stopServer();
		a = (SearchActivity) Host.launch(SearchActivity.class, new Intent());
		String[] bundled = a.getResources().getStringArray(R.array.hot_search_words);
		assertEquals(Arrays.asList(bundled), a.keywords.subList(0, bundled.length));
		assertTrue(Host.screen(a).contains(bundled[0]));
	}
}
