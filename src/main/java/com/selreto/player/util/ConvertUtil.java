package com.selreto.player.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

//各類轉換
public class ConvertUtil {
    /**
     * Plain ints: GB is 1073741824, which still fits in int range.
     */
    static int GB = 1024 * 1024 * 1024;
    static int MB = 1024 * 1024;
    static int KB = 1024;

    /**
     * 將JSONString 轉換成 Map
     * @param jsonString
     * @return
     */
    public static HashMap<String, String> JSONStringToMap(String jsonString) {
        // Gson fills a raw HashMap, so values keep the types Gson parses; only JSON strings come
        // back as String.
        return new Gson().fromJson(jsonString, HashMap.class);
    }

    /**
     * 位圖轉換成字串
     * @param bitmap
     * @return
     */
    public static String bitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 100 keeps no alpha channel. Base64.DEFAULT wraps the output into lines
        // of 76 characters.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Byte Array to Interger
     * @param b
     * @return
     */
    public static int byteArrayToInt(byte[] b) {
        // Little-endian: byte 0 is the lowest byte. Example: {0x01, 0x02} gives 0x0201 = 513.
        int value = 0;
        for (int i = 0; i < b.length; i++) {
            int shift = i * 8;
            value += (b[i] & 0xFF) << shift;
        }
        return value;
    }

    /**
     * 將 byte 轉成 GB / MB / KB
     * @param bytes
     * @return
     */
    public static String byteConversionGBMBKB(Integer bytes) {
        // Picks the largest unit that fits, always with one decimal. Example: 1536 gives "1.5K";
        // 512 gives "512B".
        DecimalFormat df = new DecimalFormat("######0.0");
        if (bytes / GB >= 1) {
            return df.format(((float) bytes / GB)) + "G";
        } else if (bytes / MB >= 1) {
            return df.format(((float) bytes / MB)) + "M";
        } else if (bytes / KB >= 1) {
            return df.format(((float) bytes / KB)) + "K";
        } else {
            return bytes.toString() + "B";
        }
    }

    /**
     * 將 byte 轉成 GB / MB / KB
     * @param bytes
     * @return
     */
    public static String byteConversionGBMBKB(Long bytes) {
        // The division is done in long here, so sizes above 2 GB work. Example: 3221225472 gives
        // "3.0G". A null argument throws on unboxing.
        DecimalFormat df = new DecimalFormat("######0.0");
        if (bytes / GB >= 1) {
            return df.format(((float) bytes / GB)) + "G";
        } else if (bytes / MB >= 1) {
            return df.format(((float) bytes / MB)) + "M";
        } else if (bytes / KB >= 1) {
            return df.format(((float) bytes / KB)) + "K";
        } else {
            return bytes.toString() + "B";
        }
    }

    /**
     * Byte to Interger
     * @param b
     * @return
     */
    public static int bytesToInt(byte[] b) {
        // Big-endian, the opposite order to byteArrayToInt. The input must be exactly 4 bytes:
        // more overflows the buffer, and fewer leaves too little to read after flip.
        ByteBuffer bb = ByteBuffer.allocate(Integer.BYTES);
        bb.put(b);
        bb.flip();
        return bb.getInt();
    }

    /**
     * Byte to Long
     * @param b
     * @return
     */
    public static long bytesToLong(byte[] b) {
        // Big-endian. As with bytesToInt, the input must be exactly 8 bytes.
        ByteBuffer bb = ByteBuffer.allocate(Long.BYTES);
        bb.put(b);
        bb.flip();
        return bb.getLong();
    }

    /**
     * byte to String
     * @param b
     * @return
     */
    public static String bytesToString(byte[] b) {
        ByteBuffer bb = ByteBuffer.allocate(b.length);
        bb.put(b);
        bb.flip();
        // Decodes with the platform default charset, which is UTF-8 on Android.
        return new String(bb.array());
    }

    /**
     * dp 轉換 pixelw
     * @param context 動作 context
     * @param valueInDp dp
     * @return pixel w
     */
    public static float convertDpToPx(Context context, float valueInDp){
        // Example: at density 1.5, 10 dp gives 15 px.
        return valueInDp * getDensity(context);
    }

    /**
     * pixelw 轉換 dp
     * @param context 動作 context
     * @param value px
     * @return dp
     */
    public static float convertPxToDp(Context context, float value){
        return value / getDensity(context);
    }

    /**
     * 取得螢幕密度
     * 120dpi = 0.75
     * 160dpi = 1 (default)
     * 240dpi = 1.5
     * @param context
     * @return
     */
    private static float getDensity(Context context){
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Interger to byte[]
     * @param value
     * @param length
     * @return
     */
    public static byte[] intToByteArray(int value, int length) {
        byte[] b = new byte[length];
        // Little-endian and at most 4 bytes filled. Any bytes past the fourth stay 0, and a length
        // under 4 drops the high bytes. Example: 513 with length 2 gives {0x01, 0x02}.
        for (int i = 0; i < 4 && i < length; i++) {
            int offset = i * 8;
            b[i] = (byte) ((value >> offset) & 0xFF);
        }
        return b;
    }

    /**
     * Interger to byte[]
     * @param x
     * @return
     */
    public static byte[] intToBytes(int x) {
        // Big-endian 4 bytes, the order bytesToInt reads back.
        ByteBuffer buffer = ByteBuffer.allocate(Integer.BYTES);
        buffer.putInt(x);
        return buffer.array();
    }

    /**
     * Long To byte[]
     * @param x
     * @return
     */
    public static byte[] longToBytes(long x) {
        // Big-endian 8 bytes, the order bytesToLong reads back.
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        buffer.putLong(x);
        return buffer.array();
    }

    /**
     * 字串轉成位圖
     * @param input
     * @return
     */
    public static Bitmap stringToBitMap(String input){
        try {
            // Returns null for malformed Base64, because the exception is caught. Also returns
            // null when decodeByteArray cannot decode the bytes as an image.
            byte [] encodeByte= Base64.decode(input,Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch(Exception e) {
            return null;
        }
    }

    /**
     * String 轉成 byte
     * @param message
     * @return
     */
    public static byte[] stringToByte(String message) {
        // Encodes with the platform default charset; the array holds exactly the encoded bytes.
        ByteBuffer bb = ByteBuffer.allocate(message.getBytes().length);
        bb.put(message.getBytes());
        return bb.array();
    }

    /**
     * 將 Map JSONString 化
     * @param map
     * @return
     */
    public static String toJSONString(Map<String, String> map) {
        return new Gson().toJson(map);
    }

}
