package com.selsaren.easysearchtool.fast.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.selsaren.LockPattern.App;
import com.selsaren.R;
import com.selsaren.easysearchtool.fast.model.AppInfo;
import com.selsaren.easysearchtool.fast.pinyin.ResultStore;

import java.util.List;

/**
 * T9 app search, opened by the desktop shortcut: numpad digits filter the stored app list; a tap
 * launches the app, a long press opens AppActionDialog. Without a stored list the LoadingDialog
 * reads the apps first.
 */
public class SearchActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, App.AppListCallback {
    /**
     * A key's position in this array is the digit it types. onClick appends i for KEYS[i], so the
     * order must stay 0 to 9.
     */
    private static final int[] KEYS = {R.id.btn_numpad_0, R.id.btn_numpad_1, R.id.btn_numpad_2, R.id.btn_numpad_3,
            R.id.btn_numpad_4, R.id.btn_numpad_5, R.id.btn_numpad_6, R.id.btn_numpad_7, R.id.btn_numpad_8,
            R.id.btn_numpad_9};

    private GridView grid;
    private TextView queryView;
    private AppListAdapter adapter;
    private List<AppInfo> apps;
    private String query = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.applyTheme(this);
        setContentView(R.layout.activity_search);
        grid = (GridView) findViewById(R.id.listView);
        queryView = (TextView) findViewById(R.id.visible_view);
        grid.setColumnWidth(new GridSizes(this).cellSize);
        grid.setOnItemClickListener(this);
        grid.setOnItemLongClickListener(this);
        for (int key : KEYS) {
            findViewById(key).setOnClickListener(this);
        }
        findViewById(R.id.btn_numpad_space).setOnClickListener(this);
        findViewById(R.id.btn_numpad_backspace).setOnClickListener(this);

        List<AppInfo> stored = new ResultStore(this).loadApps();
        // An empty store (first run, or no stored app still installed) triggers loading. The
        // listener is registered before LoadingDialog starts, so AppLoadTask's onPostExecute finds
        // it.
        if (stored.isEmpty()) {
            App.appListener = this;
            startActivity(new Intent(this, LoadingDialog.class));
        } else {
            // A stored list takes the same path as a freshly loaded one.
            onAppListLoaded(stored);
        }
    }

    @Override
    public void onAppListLoaded(List<AppInfo> appInfoList) {
        apps = appInfoList;
        adapter = new AppListAdapter(this, apps);
        grid.setAdapter(adapter);
        // Reapplies any digits typed before the list arrived.
        adapter.applyQuery(query);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_numpad_backspace) {
            // Backspace on an empty query leaves it empty.
            query = query.length() == 0 ? query : query.substring(0, query.length() - 1);
        } else if (v.getId() == R.id.btn_numpad_space) {
            query += " ";
        } else {
            for (int i = 0; i < KEYS.length; i++) {
                if (KEYS[i] == v.getId()) {
                    query += i;
                }
            }
        }
        queryView.setText(query);
        // The adapter is null until the list is loaded. Keys still update the shown text, and
        // onAppListLoaded applies the query later.
        if (adapter != null) {
            adapter.applyQuery(query);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position refers to the adapter's filtered list, not to apps.
        AppInfo app = adapter.getAppList().get(position);
        app.countLaunch();
        // The whole stored list is rewritten on every launch, along with the launch count.
        new ResultStore(this).saveApps(apps);
        startActivity(app.getIntent());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        new AppActionDialog(this, adapter.getAppList().get(position)).show();
        return true;
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared only if it is still this instance, so a newer activity's
        // registration is kept. This also drops the static reference to this activity.
        if (App.appListener == this) {
            App.appListener = null;
        }
        super.onDestroy();
    }
}
