package com.selsaren.SearchFramework;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaren.R;
import com.selsaren.SearchFramework.b.SearchHistory;
import com.selsaren.SearchFramework.b.SuggestionAdapter;

/**
 * The search field of the lock window. While it has the focus the website grid gives way to the
 * stored hot words ("HotNews") as suggestions; the go button or the keyboard's action searches
 * Baidu for the typed text and closes the window, as a tapped suggestion does.
 */
public class SearchBox implements View.OnFocusChangeListener, View.OnClickListener,
		TextView.OnEditorActionListener {

	public interface SearchBoxListener {
		void showWebGrid();

		void hideWebGrid();
	}

	private Context context;
	private EditText searchEditText;
	private View searchGoButton;
	private ListView suggestions;
	private SearchBoxListener listener;

	public SearchBox(View mainFrame, Context context) {
		this.context = context;
		searchEditText = (EditText) mainFrame.findViewById(R.id.searchEditText);
		searchGoButton = mainFrame.findViewById(R.id.search_go_btn);
		suggestions = (ListView) mainFrame.findViewById(R.id.suggestions);
		searchEditText.setOnFocusChangeListener(this);
		searchEditText.setOnEditorActionListener(this);
		searchGoButton.setOnClickListener(this);
	}

	public void setSearchBoxListener(SearchBoxListener listener) {
		this.listener = listener;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			// Hot words are reloaded on every focus gain, so newly stored words show.
			String[] words = new SearchHistory(context).getWords("HotNews");
			suggestions.setAdapter(new SuggestionAdapter(context, suggestions, words));
			suggestions.setVisibility(View.VISIBLE);
			// The listener is called without a null check, so it must be set before the field can
			// take focus.
			listener.hideWebGrid();
		} else {
			suggestions.setVisibility(View.GONE);
			listener.showWebGrid();
		}
	}

	@Override
	public void onClick(View view) {
		search();
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// Every editor action searches, whatever actionId is, and returning true consumes it.
		search();
		return true;
	}

	private void search() {
		String[] query = { searchEditText.getText().toString() };
		// The typed text goes through the same click handler as a tapped suggestion, as the only
		// word at position 0, even when empty.
		new SuggestionAdapter(context, suggestions, query).new WordClickListener(0).onClick(searchEditText);
	}

	/**
	 * This detaches the three listeners set in the constructor and drops the box listener.
	 */
	public void release() {
		searchEditText.setOnFocusChangeListener(null);
		searchEditText.setOnEditorActionListener(null);
		searchGoButton.setOnClickListener(null);
		listener = null;
	}
}
