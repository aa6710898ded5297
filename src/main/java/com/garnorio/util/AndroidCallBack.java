package com.garnorio.util;

/**
 * Callbacks of asynchronous work.
 */
public class AndroidCallBack {

	/** The answer of the data server, or the error's message. */
	public interface HttpCallback {
		void onBack(String data);

		void onError(String msg);
	}

	public interface BooleanCallback {
		/**
		 * AndroidUtil.DialogShowByCallback calls this with true when its dialog is dismissed.
		 */
		void setBoolean(boolean isDismiss);
	}
}
