/*
 * Loads a URL into an ImageView in two steps. fetch runs the request first, and only on success is
 * the same request bound to the view, so a failed load leaves the view as it was.
 */
package com.velteto.accompanying.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class PicassoUtil {
	public static void loadImageToView( final Context context, String url, final ImageView iv){
		final RequestCreator requestCreator = Picasso.with( context).load( url );
		requestCreator.fetch( new Callback( ) {
			@Override
			public void onSuccess( ) {
				requestCreator.into( iv );
			}
			@Override
			public void onError( ) {
			}
		});
	}
}
