package com.selreto.player.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.selreto.player.common.MySingleton;
import com.selreto.player.common.interfaces.ICallback;
import com.selreto.player.common.model.VideoCoverVO;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoInfoUtil {
    static String TAG = VideoInfoUtil.class.getSimpleName();

    /**
     * Returns null when the URI has no "info" query parameter.
     */
    public static String getInfoUrl(Uri uri) {
        return uri.getQueryParameter("info");
    }

    /**
     * Fetches JSON through the shared request queue and maps its "data" object to VideoCoverVO.
     * Network errors, and a response without a "data" object, reach errorCallback with a message
     * that may be null.
     */
    public static void getInfoData(final Context context, String uri, final ICallback<VideoCoverVO> callback, final ICallback<String> errorCallback) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(uri, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                VideoCoverVO videoCoverVO = null;
                try {
                    // A missing or non-object "data" key throws JSONException and takes the error
                    // path, as a failed request does.
                    JSONObject data = response.getJSONObject("data");
                    videoCoverVO = new Gson().fromJson(data.toString(), VideoCoverVO.class);
                } catch (JSONException e) {
                    errorCallback.onCallback(e.getMessage());
                    return;
                }
                callback.onCallback(videoCoverVO);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // String.valueOf keeps Log.e from receiving a null message.
                Log.e(TAG, String.valueOf(error.getMessage()));
                errorCallback.onCallback(error.getMessage());
            }
        });
        MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }
}
