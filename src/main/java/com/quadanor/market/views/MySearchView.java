/*
 * The constructor builds the query box and clear button in code and hands this view to each of its
 * listener objects. The static helpers take the view as an argument: they show or hide the
 * keyboard, refilter suggestions from the current text, and pass the query to the listener.
 */
package com.quadanor.market.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Search field of the search screen: a query box that suggests earlier searches as you type, a
 * clear button while it holds text, and the search key submitting the query to the listener.
 */
public class MySearchView extends LinearLayout {
	static final SoftInputReflector softInputReflector = new SoftInputReflector();
	final AutoCompleteTextView queryEditText;
	final ImageView clearButton;
	final View focusTarget = this;
	View.OnFocusChangeListener focusChangeListener;
	private QueryListener searchListener;
	private final SuggestionAdapter suggestionAdapter;

	public MySearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		queryEditText = new AutoCompleteTextView(context);
		queryEditText.setSingleLine(true);
		queryEditText.setBackground(null);
		queryEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		suggestionAdapter = new SuggestionAdapter(context);
		queryEditText.setAdapter(suggestionAdapter);
		queryEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
		queryEditText.setOnFocusChangeListener(new SearchFocusChangeListener(this));
		queryEditText.addTextChangedListener(new SearchTextWatcher(this));
		// Zero width with weight 1 lets the box take all the width the clear button leaves.
		addView(queryEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		clearButton = new ImageView(context);
		clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		// INVISIBLE rather than GONE keeps the button's space, so the box does not change width
		// when the button appears.
		clearButton.setVisibility(INVISIBLE);
		clearButton.setOnClickListener(new ClearClickListener(this));
		addView(clearButton);
	}

	public final void setSearchListener(QueryListener listener) {
		searchListener = listener;
	}

	public final void setQuery(String query) {
		// The false argument keeps the drop-down from filtering on text set in code, and the
		// cursor then moves to the end.
		queryEditText.setText(query, false);
		queryEditText.setSelection(queryEditText.length());
	}

	public final CharSequence getQuery() {
		return queryEditText.getText();
	}

	@Override
	public void clearFocus() {
		super.clearFocus();
		// Losing focus also hides the soft keyboard.
		setQueryFocusState(this, false);
	}

	/** Shows the soft keyboard for the query (posted, so that it comes after the focus), or hides it. */
	static void setQueryFocusState(MySearchView view, boolean visible) {
		if (visible) {
			view.post(new ShowKeyboardTask(view));
		} else {
			((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	static void updateSuggestions(MySearchView view) {
		// Filtering runs asynchronously; the adapter replaces its list when the results are
		// published.
		view.suggestionAdapter.getFilter().filter(view.queryEditText.getText());
	}

	static void submitQuery(MySearchView view) {
		// Closes any open suggestion list before the query goes out; with no listener set, the
		// query is dropped.
		view.queryEditText.dismissDropDown();
		if (view.searchListener != null)
			view.searchListener.onQuery(view.queryEditText.getText().toString());
	}
}
