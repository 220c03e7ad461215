package com.tormedex.common.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logcat output depends on DEBUG_ENABLED. File output depends on DEBUG_FILE_ENABLED for debug
 * messages and on CRASH_FILE_ENABLED for errors and throwables.
 */
public class LogUtil {
	// tag used for the log folder on external storage
	public static final String TAG = "CacheLog";
	public static final String FRAME_TAG = "Frame";

	// global flag to enable/disable debug logging
	public static boolean DEBUG_ENABLED = true;
	// global flag to enable/disable writing debug logs to file
	public static boolean DEBUG_FILE_ENABLED = false;

	public static boolean CRASH_FILE_ENABLED = false;

	/**
	 * Verbose mode logger.
	 *
	 * @param tag
	 *            Tag
	 * @param message
	 *            Message
	 */
	public static void logVerbose(String tag, String message) {
		if (DEBUG_ENABLED) {
			Log.v(tag, "--> " + message);
		}
	}

	/**
	 * Debug mode logger.
	 *
	 * @param tag
	 *            Tag
	 * @param message
	 *            Message
	 */
	public static void logDebug(String tag, String message) {
		if (DEBUG_ENABLED) {
			Log.d(tag, "--> " + message);
		}
		// Only debug-level messages reach the file. Verbose, info and warn go to logcat only.
		if (DEBUG_FILE_ENABLED)
			new DebugLogWriter(tag, message).start();
	}

	/**
	 * Information mode logger.
	 *
	 * @param tag
	 *            Tag
	 * @param message
	 *            Message
	 */
	public static void logInfo(String tag, String message) {
		if (DEBUG_ENABLED) {
			Log.i(tag, "--> " + message);
		}
	}

	/**
	 * Warning mode logger.
	 *
	 * @param tag
	 *            Tag
	 * @param message
	 *            Message
	 */
	public static void logWarn(String tag, String message) {
		if (DEBUG_ENABLED) {
			Log.w(tag, "--> " + message);
		}
	}

	/**
	 * Error mode logger.
	 *
	 * @param tag
	 *            Tag
	 * @param message
	 *            Message
	 */
	public static void logError(String tag, String message) {
		if (DEBUG_ENABLED) {
			Log.e(tag, " [CRASH] --> " + message);
		}
		if (CRASH_FILE_ENABLED)
			new CrashMessageWriter(tag, message).start();
	}

	/**
	 * Writes the stack trace of an error to the log file.
	 *
	 * @param tag
	 *            Tag
	 * @param throwable
	 *            Error
	 */
	public static void logCrashThrowable(String tag, Throwable throwable) {
		// Throwables go only to the file, never to logcat. Nothing happens when CRASH_FILE_ENABLED
		// is false.
		if (CRASH_FILE_ENABLED)
			new CrashThrowableWriter(tag, throwable).start();
	}

	/**
	 * Verbose mode logger for Frame
	 *
	 * @param message
	 *            Message
	 */
	public static void logFrameVerbose(String message) {
		if (DEBUG_ENABLED) {
			Log.v(FRAME_TAG, "--> " + message);
		}
	}

	/**
	 * Debug mode logger for Frame
	 *
	 * @param message
	 *            Message
	 */
	public static void logFrameDebug(String message) {
		if (DEBUG_ENABLED) {
			Log.d(FRAME_TAG, "--> " + message);
		}
		// Each call starts a new thread for its file write.
		if (DEBUG_FILE_ENABLED)
			new FrameLogWriter(message).start();
	}

	/**
	 * Information mode logger for Frame.
	 *
	 * @param message
	 *            Message
	 */
	public static void logFrameInfo(String message) {
		if (DEBUG_ENABLED) {
			Log.i(FRAME_TAG, "--> " + message);
		}
	}

	/**
	 * Warning mode logger for Frame.
	 *
	 * @param message
	 *            Message
	 */
	public static void logFrameWarn(String message) {
		if (DEBUG_ENABLED) {
			Log.w(FRAME_TAG, "--> " + message);
		}
	}

	/**
	 * Error mode logger for Frame.
	 *
	 * @param message
	 *            Message
	 */
	public static void logFrameError(String message) {
		if (DEBUG_ENABLED) {
			Log.e(FRAME_TAG, " [CRASH] --> " + message);
		}
		if (CRASH_FILE_ENABLED)
			new FrameCrashWriter(message).start();
	}

	/**
	 * Writes the stack trace of an error to the log file for Frame.
	 *
	 * @param throwable
	 *            Error
	 */
	public static void logFrameThrowable(Throwable throwable) {
		if (CRASH_FILE_ENABLED)
			new FrameThrowableWriter(throwable).start();
	}

	/**
	 * get the real error stack; empty if the cause chain contains an
	 * UnknownHostException
	 *
	 * @param t
	 *            Throwable
	 * @return error stack
	 */
	public static String stackTraceToString(Throwable t) {
		String errString = "";
		// A null throwable gives an empty string.
		if (t != null) {
			Throwable currentThrowable = t;
			while (currentThrowable != null) {
				if (currentThrowable instanceof UnknownHostException) {
					// An UnknownHostException anywhere in the cause chain suppresses the whole
					// trace, outer exceptions included.
					return "";
				}
				currentThrowable = currentThrowable.getCause();
			}
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			t.printStackTrace(pw);
			errString = sw.toString();
		}
		return errString;
	}

	/**
	 * get the current timestamp
	 *
	 * @return timestamp
	 */
	static String timestamp() {
		// A new formatter is built on every call because SimpleDateFormat is not thread-safe and
		// the writers run on separate threads.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return "[" + sdf.format(new Date(System.currentTimeMillis())) + "]" + " ";
	}

	/**
	 * get current date
	 *
	 * @return date
	 */
	private static String todayDate() {
		// The file name changes with the local date, so logs start a new file each day.
		SimpleDateFormat todaysDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return todaysDate.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * output message to external storage with lock.
	 *
	 * @param s
	 *            message
	 */
	public static synchronized void appendToLogFile(String s) {
		// Synchronized on the class, so writer threads append one at a time. Each line opens the
		// file in append mode and closes it again. An IOException is only printed.
		FileWriter out;
		try {
			out = new FileWriter(logFilePath(), true);
			out.write(s);
			out.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	/**
	 * get the full path of our log that we want to write
	 *
	 * @return Log file path
	 */
	public static String logFilePath() {
		String rootPath = null;
		boolean isSDCardPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (isSDCardPresent) {
			rootPath = Environment.getExternalStorageDirectory().toString();
		}

		File dir = new File(rootPath + File.separator + TAG);
		if (!dir.exists()) {
			// mkdir creates only the last folder, and its result is not checked.
			dir.mkdir();
		}
		File myFile = new File(dir + File.separator + todayDate() + ".log");
		return myFile.toString();
	}

}
