/*
 * Binds an array of words to list rows, each showing a 1-based number and the word. Tapping a word
 * opens a web search for it through an ACTION_VIEW intent. The tap then removes the floating
 * window and stops FloatWindowService.
 */
package com.selsaren.SearchFramework.b;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.selsaren.R;
import com.selsaren.lockscreen.floatwindow.FloatWindowManager;
import com.selsaren.lockscreen.floatwindow.FloatWindowService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 定义一个可以自定义View的Adapter
 * 
 */

public class SuggestionAdapter extends BaseAdapter {

	LayoutInflater inflater;
	String[] words;

	View parentView;
	Context context;

	public SuggestionAdapter(Context context, View view, String[] words) {
		this.context = context;
		this.parentView = view;
		inflater = LayoutInflater.from(context);
		this.words = words;

	}

	@Override
	public int getCount() {
		return words.length;
	}

	@Override
	public Object getItem(int i) {
		return words[i];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {

		ViewHolder holder;

		// A recycled row already carries its ViewHolder in the tag, so the findViewById lookups
		// run only when a row is first inflated.
		if (view == null) {

			holder = new ViewHolder();

			view = inflater.inflate(R.layout.list_item_suggestion, null);

			holder.text = (TextView) view.findViewById(R.id.text);
			holder.button = (Button) view.findViewById(R.id.words_id);

			view.setTag(holder);
		} else {

			holder = (ViewHolder) view.getTag();
		}

		// The label is the position plus one, so row 0 shows "1".
		holder.button.setText("" + (i + 1));

		holder.text.setText(words[i]);
		// A fresh listener is attached on every bind, so a recycled row always searches for the
		// word now at position i.
		holder.text.setOnClickListener(new WordClickListener(i));

		return view;
	}

	/**
	 * 可以被点击的词
	 * 
	 */
	public class WordClickListener implements View.OnClickListener {
		private int position;

		public WordClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			System.out.println("在getview中看看click:" + words[position]);

			try {
				// The word is trimmed and URL-encoded as GB2312 before being appended as the word
				// parameter. If that charset is unsupported, the exception is caught and nothing
				// is launched.
				Uri uri = Uri.parse("http://www.baidu.com/s?word="
						+ URLEncoder.encode(words[position].trim(), "GB2312"));
				Intent intent = new Intent("android.intent.action.VIEW", uri);
				// FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity, which a
				// service-hosted floating window would supply.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				// The floating window is removed and its service stopped only after startActivity
				// returns.
				FloatWindowManager.removeFloatView(context);

				Intent floatWindowService = new Intent(context, FloatWindowService.class);
				context.stopService(floatWindowService);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 定义试图控件
	 * 
	 */
	public final class ViewHolder {
		public TextView text;
		public Button button;
	}
}
