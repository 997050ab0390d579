/*
 * Shows a personal card image that Picasso loads from a web address, and saves it when the save
 * button is clicked. A click reads the bitmap currently held by the image view and writes it as
 * PNG to a CardApp folder under external storage or the app cache. It then shows a toast and asks
 * MediaStore to insert a copy into the image gallery. Nothing is saved until the image has loaded.
 */
package com.velteto.accompanying.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velteto.accompanying.R;
import com.velteto.accompanying.view.SquareCenterImageView;
import com.velteto.accompanying.wight.CustomProgessDialog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FragmentPersonal extends Fragment {

    Dialog dialog;

    public static FragmentPersonal getInstance() {
        FragmentPersonal fragment = new FragmentPersonal();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is only created here from the attached activity; it is never shown in this
        // fragment.
        dialog = CustomProgessDialog.createLoadingDialog(getActivity(), "加载中....");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_personal, container, false);
        // The view is final so the click listener can pass this same view to saveImage.
        final SquareCenterImageView imageView = (SquareCenterImageView) view.findViewById(R.id.personal);
        Picasso.with(getActivity()).load("http://static.example/card.png").into(imageView);
        view.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage(imageView);
            }
        });
        return view;
    }

    /**
     * Picks external storage when it is mounted or built in (not removable), otherwise the app's
     * internal cache, and appends uniqueName. For example, a root of /storage/emulated/0 with
     * uniqueName "/CardApp/x.jpg" gives "/storage/emulated/0//CardApp/x.jpg". java.io.File
     * collapses the doubled separator.
     */
    public String getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = Environment.getExternalStorageDirectory().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath + File.separator + uniqueName;
    }

    private void saveImage(SquareCenterImageView view) {
        // The cast requires the view to hold a BitmapDrawable; any other drawable type throws
        // ClassCastException here.
        BitmapDrawable drawable = (BitmapDrawable) view.getDrawable();
        // the image may not have finished loading yet
        if (drawable == null) {
            return;
        }
        Bitmap bitmap = drawable.getBitmap();
        if(bitmap != null){
            File file = new File(getDiskCacheDir(getActivity(),"/CardApp/个人微名片.jpg"));
            try {
                // mkdirs creates the CardApp folder when it is missing and its result is ignored.
                // If the folder cannot be made, opening the stream below fails with an
                // IOException.
                file.getParentFile().mkdirs();
                // An existing file is deleted and a missing one is created. Either way
                // FileOutputStream creates or truncates the file, so each save replaces the
                // previous image.
                if(file.exists()){
                    file.delete();
                }else{
                    file.createNewFile();
                }
                FileOutputStream outputStream = new FileOutputStream(file);
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                // Returning on a write failure skips both the success toast and the gallery
                // insert.
                return;
            }
            Toast.makeText(getActivity(),"成功保存至相册",Toast.LENGTH_SHORT).show();
            try {
                // insertImage copies the saved file into the media store under the file's name. A
                // FileNotFoundException is only logged, and by then the success toast has already
                // been shown.
                MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                        file.getAbsolutePath(), file.getName(), "description");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }


        }
    }
}
