/*
 * Callback interface that receives a finished Bitmap.
 */
package com.velteto.accompanying.callback;

import android.graphics.Bitmap;

public interface BitmapCallBack {

	void finish(Bitmap bitmap);
}
