package com.selsaren.SearchFramework.a;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 实现一个editor的兼容.有apply时使用apply,否则使用commit
 *
 */
public class EditorCompat {
	/**
	 * Looked up once per class load; null means Editor has no apply(), so every call uses
	 * commit().
	 */
	private static Method APPLY_METHOD = null;

	static {
		try {
			APPLY_METHOD = SharedPreferences.Editor.class
					.getMethod("apply");
		} catch (NoSuchMethodException unused) {
			APPLY_METHOD = null;
		}
	}

	/**
	 * Checks via reflection whether apply() is available and uses it if
	 * possible, otherwise falls back to commit().
	 * 
	 * @param editor
	 *            The SharedPreferences.Editor instance
	 */
	public static void apply(SharedPreferences.Editor editor) {
		// If invoking apply() throws, the call falls through to commit(), so the edits are still
		// written.
		if (null != APPLY_METHOD) {
			try {
				APPLY_METHOD.invoke(editor);
				return;
			} catch (InvocationTargetException unused) {
				// fall through
			} catch (IllegalAccessException unused) {
				// fall through
			}
		}

		editor.commit();
	}
}
