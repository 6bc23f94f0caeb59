package com.GarsaRio.utils;

import android.content.Context;
import android.util.Log;

/**
 * Logs a crash with its stack trace, then hands it on to the handler that was the default before,
 * so the process still ends as Android ends it.
 */
public class UnCaughtException implements Thread.UncaughtExceptionHandler {

	private final String packageName;
	private final Thread.UncaughtExceptionHandler previousHandler;

	public UnCaughtException(Context context) {
		packageName = context.getPackageName();
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("UnCaughtException", packageName + " crashed on thread " + thread.getName(), ex);
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
}
