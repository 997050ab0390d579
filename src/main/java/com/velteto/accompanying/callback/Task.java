/*
 * Base AsyncTask that works without parameters or progress and ends with a Result. Subclasses
 * implement doInBackground, and onPostExecute passes the task and its result to the CallBack on
 * the UI thread, unless the CallBack is null.
 */
package com.velteto.accompanying.callback;

import android.os.AsyncTask;

import com.velteto.accompanying.entity.Result;

public abstract class Task extends AsyncTask<Void, Void, Result> {
	CallBack callBack;

	public Task(CallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	protected void onPostExecute(Result result) {
		if (callBack != null) {
			callBack.finish(this, result);
		}
	}
}
