/*
 * Provides file helpers: URL coding, name checks, folder creation and deletion, space and
 * thumbnail queries, and an MD5 hex digest. Its main pair appends a trailer to a file and reads it
 * back. The trailer holds the given strings, then each string's byte length as an 8-byte
 * big-endian long, then the bytes from getKey. readDataToFile looks for those key bytes at the
 * very end of the file. writeDataToFile calls it first, so the trailer is appended only once per
 * file.
 */
package com.selreto.player.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 檔案處理
 */
public class FileUtil {
    static final String TAG = "FileUtil";

    /**
     * UTF-8 字串解碼
     * @param input
     * @return
     */
    public static String URLDecoder(String input) {
        // Any failure, including a null input, gives "". Each catch sets the variable and the
        // finally returns it.
        String decodeStr = "";

        try {
            decodeStr = java.net.URLDecoder.decode(input, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            decodeStr = "";
        } catch (Throwable t) {
            decodeStr = "";
        } finally {
            return decodeStr;
        }
    }

    /**
     * UTF-8 字串編碼
     * @param deString
     * @return
     */
    public static String URLEncoder(String deString) {
        // Uses the same pattern as URLDecoder: any exception, including a null input, gives "".
        String encodeStr = null;
        try {
            encodeStr = java.net.URLEncoder.encode(deString, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodeStr = "";
        } catch (Throwable t) {
            encodeStr = "";
        } finally {
            return encodeStr;
        }
    }

    /**
     * 檢查檔案名稱是否可用
     * @param fileName
     * @return
     */
    public static boolean checkFileNameValid(String fileName) {

        // Any one of these ASCII or full-width punctuation characters rejects the name, as does a
        // blank name. The dot is in the class, so a name such as "a.mp4" is rejected.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(fileName);
        if (fileName.trim().isEmpty() || m.find()) {
            return false;
        }
        return true;
    }

    /**
     * 檢查是否為 null
     * @param file
     * @return
     */
    public static boolean checkFileNull(File file) {
        if (file == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 檢查並建立路徑
     * @param folder
     * @return
     */
    private static File checkFolder(File folder) {
        // The folder is returned whether or not mkdirs succeeded. A plain file at the path also
        // reaches mkdirs.
        if (!folder.exists() || !folder.isDirectory()) {
            folder.mkdirs();
        }
        return folder;
    }

    /**
     * key 比對
     * @param key
     * @return
     */
    private static boolean checkKey(String key) {
        return getKey().equals(key);
    }

    /**
     * 建立資料夾
     * @param folder
     * @return
     */
    public static boolean createFolder(File folder) {
        // Returns false both when the folder already exists and when mkdirs fails, so false alone
        // does not mean an error.
        if (folder.exists() && folder.isDirectory()) {
            return false;
        } else {
            return folder.mkdirs();
        }
    }

    /**
     * 刪除檔案
     * @param file
     * @return
     */
    public static boolean deleteFile(File file) {
        // Empties a directory depth first. It then renames the target to its path plus the current
        // milliseconds and deletes that new name. The result is that last delete, so a failed
        // rename also gives false.
        if (file.exists()) { // 判断文件是否存在
            if (file.isDirectory()) { // 取得下層所有檔案 or 資料夾
                for (File temp : file.listFiles()) { // 遍历目录下所有的文件
                    if (temp.isDirectory())
                        deleteFile(temp);  // 遞迴走下此資料夾
                    else {
                        temp.delete();
                    }
                }
            }
            //重新命名, 把要刪的檔案 名稱特殊化
            File newName = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(newName);
            return newName.delete();
        }
        return false;
    }

    /**
     * 取得此路徑底下的檔案
     *
     * @param folderPath
     * @param fileName
     * @return
     */
    public static File getFile(String folderPath, String fileName) {
        // The folder is created if missing. A null folderPath makes new File throw, which gives
        // null here.
        try {
            File folder = new File(folderPath);
            File checkFolder = checkFolder(folder);
            return new File(checkFolder, fileName);
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * 取得此檔案位置, 可用的空間
     * @param file
     * @return
     */
    public static long getFreeSpace(File file) {
        return file.getFreeSpace();
    }

    /**
     * get key
     * @return
     */
    private static String getKey() {
        // These bytes mark the end of the trailer and are also returned in the JSON under "key".
        return "com.selreto.player";
    }

    /**
     * 取得全部檔案
     * @param file
     * @return
     */
    public static File[] getListFiles(File file) {
        return file.listFiles();
    }

    /**
     * 取得 MD5 值
     * @param message
     * @return
     * @throws NoSuchAlgorithmException
     */
    public static String getMD5(byte[] message) throws NoSuchAlgorithmException {
        Log.d("MD5", "size : "+message.length);
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(message);
        byte[] s = md.digest();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length; i++) {
            // Each digest byte plus 0x100 is printed in base 16 and its leading 1 is dropped, so
            // every byte gives exactly two digits. Example: 0x0A gives "10a", then "0a".
            sb.append(Integer.toString((s[i] & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }

    /**
     * 取得此檔案位置, 總空間
     * @param file
     * @return
     */
    public static long getTotalSpace(File file) {
        return file.getTotalSpace();
    }

    /**
     * 取得檔名
     * @param uri
     * @return
     */
    public static String getURILastPathSegment(Uri uri) {
        return uri.getLastPathSegment();
    }

    /**
     * 取得此檔案位置, 可用的空間
     * @param file
     * @return
     */
    public static long getUsableSpace(File file) {
        // Unlike getFreeSpace, this counts only space this virtual machine may write to. Both
        // return 0 when the path names no partition.
        return file.getUsableSpace();
    }

    /**
     * 取的檔案縮圖
     * @param filePath
     * @param width
     * @param height
     * @return
     */
    public static Bitmap getVideoThumbnail(String filePath, int width, int height) {
        if (width <= 0) width = 100;
        if (height <= 0) height = 100;
        Bitmap bitmap = null;
        bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
        // The MINI_KIND frame is scaled to width by height, and OPTIONS_RECYCLE_INPUT recycles the
        // larger source bitmap.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * 從檔案找辨識用的資訊
     * @param file
     * @return
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static String readDataToFile(File file) throws FileNotFoundException, IOException {
        // Reads the trailer from the end of the file: the key bytes last, the title and cover
        // lengths as 8-byte longs before them, and the title bytes then cover bytes before those.
        // Returns JSON with title, cover and key, or null when the last bytes are not the key.
        RandomAccessFile ras = new RandomAccessFile(file, "r");
        try {
            final long fileLen = ras.length();
            final String key = getKey();
            final byte[] b = new byte[key.getBytes().length];
            // A file shorter than the key makes this offset negative, and seek then throws
            // IOException.
            ras.seek(fileLen - b.length);
            ras.read(b);
            if (checkKey(ConvertUtil.bytesToString(b))) {
                // The two lengths are read in the order they were written: title first, then
                // cover.
                ras.seek(fileLen - b.length - 16);
                final byte[] intB = new byte[Long.BYTES];
                ras.read(intB);
                long tSize = ConvertUtil.bytesToLong(intB);
                ras.read(intB);
                long cSize = ConvertUtil.bytesToLong(intB);
                final long dataLen = fileLen - b.length - 16;
                // Both lengths must be non-negative, fit an int array and together fit in the
                // bytes before the trailer. Example: a 1000-byte file with an 18-byte key has
                // dataLen 966. A title of 10 with a cover of 900 passes, while a cover of 960
                // fails.
                if (tSize < 0 || cSize < 0 || tSize > Integer.MAX_VALUE || cSize > Integer.MAX_VALUE
                        || tSize > dataLen - cSize) {
                    throw new IOException("Invalid data length in file: " + file.getName());
                }
                Map<String, String> payload = new HashMap<>();
                // The title starts before the cover, the 16 length bytes and the key.
                ras.seek(fileLen - b.length - 16 - tSize - cSize);
                byte[] tb = new byte[(int) tSize];
                ras.read(tb);
                payload.put("title", ConvertUtil.bytesToString(tb));
                byte[] cb = new byte[(int) cSize];
                ras.read(cb);
                payload.put("cover", ConvertUtil.bytesToString(cb));
                payload.put("key", key);
                return ConvertUtil.toJSONString(payload);
            }
            return null;
        } finally {
            ras.close();
        }
    }

    /**
     * 寫入辨識資訊在檔案內
     * @param desFile
     * @param datas
     * @return
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static String writeDataToFile(File desFile, String... datas) throws FileNotFoundException, IOException, NoSuchAlgorithmException {
        // The file must already exist, because it is opened for reading first. Exactly two
        // strings, title then cover, match what readDataToFile expects. A file that already ends
        // with the key is left as is and null is returned.
        String jsonStr = readDataToFile(desFile);
        if (jsonStr == null || jsonStr.isEmpty()) {
            Log.d(TAG, "writeDataToFile 寫入辨識資料...");
            ByteArrayOutputStream md5Baos = new ByteArrayOutputStream();
            FileOutputStream fos = new FileOutputStream(desFile, true); //ture代表 append mode 寫入串流
            try {
                // Strings become bytes in the platform default charset. Each length written is
                // that byte count, which is what bytesToString later reads back.
                byte[][] dbs = new byte[datas.length][];
                for (int i = 0; i < dbs.length; i++) {
                    dbs[i] = ConvertUtil.stringToByte(datas[i]);
                    fos.write(dbs[i]);
                    md5Baos.write(dbs[i]);
                }
                //將各種長度都列在檔案最後面 : title, cover
                for (int i = 0; i < dbs.length; i++) {
                    // ByteBuffer writes big-endian, the same order bytesToLong reads.
                    byte[] bs = ConvertUtil.longToBytes((long) dbs[i].length);
                    fos.write(bs);
                    md5Baos.write(bs);
                }
                // The key goes last, because readDataToFile finds the trailer only by these bytes.
                byte[] key = ConvertUtil.stringToByte(FileUtil.getKey());
                fos.write(key);
                md5Baos.write(key);
                fos.flush();
            } finally {
                fos.close();
            }
            md5Baos.flush();
            // The digest covers only the appended bytes (data, lengths and key), in the order
            // written, not the whole file.
            String md5 = FileUtil.getMD5(md5Baos.toByteArray());
            md5Baos.close();
            Log.d(TAG, "writeDataToFile 辨識資料寫入完成...");
            return md5;
        } else {
            Log.d(TAG, "writeDataToFile 檔案已寫入辨識資料...");
            return null;
        }
    }
}
