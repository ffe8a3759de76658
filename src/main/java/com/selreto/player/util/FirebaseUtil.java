/*
 * Resolves the dynamic link carried by an incoming intent and hands its URL-decoded text to the
 * caller's callback, asynchronously through the Firebase task listeners. A failed lookup yields an
 * empty string.
 */
package com.selreto.player.util;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.selreto.player.common.interfaces.ICallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class FirebaseUtil {
    static String TAG = FirebaseUtil.class.getSimpleName();
    public static void parseUrl(String s) {

    }
    public static void firebaseDynamicLink(Intent intent, final ICallback<String> callback){
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
                .addOnSuccessListener(new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Success with null data means the intent held no dynamic link, and then
                        // the callback is never invoked.
                        if(pendingDynamicLinkData != null){
                            Uri deepLink = pendingDynamicLinkData.getLink();
                            // Falls back to an empty link when decoding fails
                            String decoded = "";
                            try {
                                // Percent escapes and '+' are decoded, so "a%3Db+c" arrives as
                                // "a=b c".
                                decoded = URLDecoder.decode(deepLink.toString(), "utf8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }finally {
                                callback.onCallback(decoded);
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // An empty string is also what a decoding error gives, so callers cannot
                        // tell the two cases apart.
                        callback.onCallback("");
                    }
                });
    }
}
