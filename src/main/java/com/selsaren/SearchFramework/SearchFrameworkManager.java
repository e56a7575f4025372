package com.selsaren.SearchFramework;

import com.selsaren.LockPattern.App;

/**
 * The app's search framework, made by App on first use and released when the app ends.
 */
public class SearchFrameworkManager {
	private App app;

	public SearchFrameworkManager(App app) {
		this.app = app;
	}

	/**
	 * This drops the only thing held, the App reference.
	 */
	public void release() {
		app = null;
	}
}
