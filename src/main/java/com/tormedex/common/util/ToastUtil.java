package com.tormedex.common.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/** Convenience class we use to simplify the way we show toast messages. **/
public class ToastUtil {

	/**
	 * One toast is kept and reused, so repeated calls update it instead of creating new toasts.
	 */
	private static Toast toast = null;
	/**
	 * Weak, so this static field does not keep the caller's context alive.
	 */
	private static WeakReference<Context> contextRef;

	private ToastUtil() {
		throw new AssertionError();
	}

	/**
	 * @param context
	 *            This one is used as a weak ref. Make sure the identifier exists.
	 * @param identifier
	 *            - A string resource identifier.
	 */
	public static void showToast(Context context, int identifier) {
		// A null context throws here, before the null check in showToastInternal.
		showToastInternal(context, context.getResources().getText(identifier), Toast.LENGTH_SHORT);
	}

	/**
	 * @param context
	 *            This one is used as a weak ref. Make sure the identifier exists.
	 * @param identifier
	 *            - A string resource identifier.
	 * @param duration
	 *            - Toast duration, Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
	 */
	public static void showToastWithDuration(Context context, int identifier, int duration) {
		showToastInternal(context, context.getResources().getText(identifier), duration);
	}

	/**
	 * @param context
	 *            This one is used as a weak ref. If null, no toast is shown.
	 * @param text
	 *            - Raw text to show.
	 */
	public static void showToast(Context context, CharSequence text) {
		showToastInternal(context, text, Toast.LENGTH_SHORT);
	}

	/**
	 * @param context
	 *            This one is used as a weak ref.
	 * @param identifier
	 *            - A string resource identifier used as format string.
	 * @param args
	 *            - What parameters to replace in identifier.
	 */
	public static void showFormattedToast(Context context, int identifier, Object... args) {
		// The resource string is formatted with the default locale, and a null context throws here
		// too.
		String stringToShow = String.format(context.getResources().getString(identifier), args);
		showToastInternal(context, stringToShow, Toast.LENGTH_SHORT);
	}

	/**
	 * @param context
	 *            This one is used as a weak ref. If null, no toast is shown.
	 * @param format
	 *            - Format string.
	 * @param args
	 *            - What parameters to replace in format.
	 */
	public static void showFormattedToast(Context context, String format, Object... args) {
		String stringToShow = String.format(format, args);
		showToastInternal(context, stringToShow, Toast.LENGTH_SHORT);
	}

	/**
	 * @param context
	 *            This one is used as a weak ref.
	 * @param identifier
	 *            - A string resource identifier used as format string.
	 * @param duration
	 *            - Toast duration, Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
	 * @param args
	 *            - What parameters to replace in identifier.
	 */
	public static void showFormattedToastWithDuration(Context context, int identifier, int duration, Object... args) {
		String stringToShow = String.format(context.getResources().getString(identifier), args);
		showToastInternal(context, stringToShow, duration);
	}

	/**
	 * @param context
	 *            This one is used as a weak ref. If null, no toast is shown.
	 * @param format
	 *            - Format string.
	 * @param duration
	 *            - Toast duration, Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
	 * @param args
	 *            - What parameters to replace in format.
	 */
	public static void showFormattedToastWithDuration(Context context, String format, int duration, Object... args) {
		String stringToShow = String.format(format, args);
		showToastInternal(context, stringToShow, duration);
	}

	// Shows the toast only on the main thread and with a non-null context
	public static void showToastInternal(Context context, CharSequence text, int duration) {
		// Calls from other threads are dropped, not posted to the main thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			return;
		} else if (context == null) {
			return;
		}

		// If we have a toast and the context is the same as the one we're using, we can reuse it.
		if (toast == null || contextRef.get() == null || contextRef.get() != context) {
			// The toast holds the application context, so only contextRef refers to the caller.
			toast = Toast.makeText(context.getApplicationContext(), text, duration);
			// contextRef is set together with toast, so it is non-null whenever toast is, which
			// the reuse check above relies on.
			contextRef = new WeakReference<>(context);
		} else {
			// The reused toast keeps its application context, so only text and duration change.
			toast.setDuration(duration);
			toast.setText(text);
		}

		toast.show();
	}

}
