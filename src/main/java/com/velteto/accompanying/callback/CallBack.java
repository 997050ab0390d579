/*
 * Callback interface that receives a finished Task together with its Result.
 */
package com.velteto.accompanying.callback;

import com.velteto.accompanying.entity.Result;

public interface CallBack {

	void finish(Task task, Result result);
}
