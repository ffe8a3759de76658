/*
 * Loads an image with Picasso and writes it to a local file as a JPEG at quality 100. Each request
 * gets its own Target. The Target stays in the static synchronized list mList until the load fails
 * or the save finishes. Picasso holds targets weakly, so the list keeps them reachable while the
 * load runs.
 */
package com.selreto.player.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadImgUtil {
    static String TAG = "DownloadImgUtil";
    static List<Target> mList = Collections.synchronizedList(new ArrayList<>());

    public static void downloadImg(Context context, Uri uri, Uri localUri) {
        // Only the path part of localUri is used, so the scheme is dropped. A Uri with no path
        // gives null, and new File then throws.
        downloadImg(context, uri, new File(localUri.getPath()));
    }

    public static void downloadImg(Context context, Uri uri, File localFile) {
        Log.d(TAG, "downloadImg : " + uri.getPath() + " / " + localFile.getParent());
        Target target = getTarget(localFile);
        // The target is added before the load starts, so it is already held when Picasso calls
        // back.
        mList.add(target);
        Picasso.with(context).load(uri).into(target);
    }

    private static Target getTarget(File localFile) {
        return new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                Log.d(TAG, "onBitmapLoaded");
                //Run Thread
                new Thread(() -> {
                    saveBitmap(localFile, bitmap);
                }).start();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                Log.d(TAG, "onBitmapFailed");
                mList.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                Log.d(TAG, "onPrepareLoad");
            }

            // Overwrites the file. A failure is printed and still reaches the finally, so the
            // target leaves mList whether the save worked or not.
            void saveBitmap(File file, Bitmap bitmap) {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    Log.d(TAG, "封面下載完畢....");
                    mList.remove(this);
                }
            }
        };
    }
}
