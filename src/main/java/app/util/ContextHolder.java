/*
 * Holds one Context in a static field for later global retrieval.
 */
package app.util;

import android.content.Context;

public abstract class ContextHolder {

	private static Context context;

	public static void setContext(Context context) {
		ContextHolder.context = context;
	}

	public static Context getContext() {
		return context;
	}
}
