package com.velteto.accompanying.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * One page image, fitted to the page. A tap tells the hosting activity, which must implement
 * OnPhotoTapCallBack.
 */
public class ImageDetailFragment extends Fragment {

    public interface OnPhotoTapCallBack {
        void onPhotoTip();
    }

    /**
     * activity is the host that gets the taps (reached again through getActivity()); the url is
     * kept in the arguments, so a re-created page still has it.
     */
    public static ImageDetailFragment newInstance(Activity activity, String url) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Picasso.with(getActivity()).load(getArguments().getString("url")).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnPhotoTapCallBack) getActivity()).onPhotoTip();
            }
        });
        return imageView;
    }
}
