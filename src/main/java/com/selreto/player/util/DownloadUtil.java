/*
 * Wraps the system DownloadManager. It enqueues a file for download under the public Movies
 * directory, reads a download's row back into a QueryResult, and copies that row into a
 * DownloadVO. When copying, it works out a speed from the bytes gained since the last check. Each
 * instance holds a context and the manager taken from it, and downloadID keeps the ID of the last
 * enqueued request. Sizes and speeds are turned into text in steps of 1024 by getReadableSize.
 */
package com.selreto.player.util;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.selreto.player.module.download.model.DownloadVO;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 下載
 */
public class DownloadUtil {
    static final String TAG = "DownloadUtil";
    Context mContext;
    DownloadManager mDownloadManager;
    long downloadID = 0;

    /**
     * Holds one read of a download row. errorMsg stays "" when the read succeeded. When reading
     * threw, errorMsg holds the exception text and the other fields keep their defaults.
     */
    class QueryResult {
        String name;
        long totalSize = 0;
        long downloadSize = 0;
        int dStatus = 0;
        String mediaType;
        String errorMsg = "";

        public QueryResult(String name, long totalSize, long dSize, int dStatus) {
            this.name = name;
            this.totalSize = totalSize;
            this.downloadSize = dSize;
            this.dStatus = dStatus;
        }

        public QueryResult(String errMsg) {
            this.errorMsg = errMsg;
        }

        public QueryResult setMediaType(String type) {
            mediaType = type;
            return this;
        }
    }

    public DownloadUtil(Context context) {
        mContext = context;
        mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * 將 size 轉換成合理的欄位
     * @param size
     * @return
     */
    public static String getReadableSize(long size) {
        // Zero and negative sizes give "0" here, before log10, which has no real value for them.
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // digitGroups is the power of 1024 at or below size. Example: 1536 gives
        // log10(1536)/log10(1024) ≈ 1.06, so group 1. Then 1536/1024 = 1.5 is formatted as "1.5
        // KB".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * 將 size 轉換成合理的下載速度 (bytes/per second)
     * @param speed
     * @return
     */
    public static String getReadableSpeed(long speed) {
        return getReadableSize(speed) + "/s";
    }

    /**
     * Returns null when the cursor is null or has no row for the ID. Returns a QueryResult
     * carrying errorMsg when a column lookup throws, and a filled result otherwise. The cursor is
     * closed in every case.
     */
    private QueryResult query(long downloadId) {
        Cursor cursor = null;
        QueryResult queryResult = null;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        cursor = mDownloadManager.query(query);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(mDownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    long dSize = cursor.getLong(cursor.getColumnIndexOrThrow(mDownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    int dStatus = cursor.getInt(cursor.getColumnIndex(mDownloadManager.COLUMN_STATUS));
                    String title = cursor.getString(cursor.getColumnIndex(mDownloadManager.COLUMN_TITLE));
                    queryResult = new QueryResult(title, size, dSize, dStatus);
                    queryResult.setMediaType(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            queryResult = new QueryResult(e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return queryResult;
    }

    public DownloadVO download(Uri uri) {
        // The file name defaults to the last path segment of the URI.
        return download(uri, uri.getLastPathSegment());
    }

    public DownloadVO download(Uri uri, String fileName) {
        return download(uri, fileName, "");
    }

    /**
     * 下載
     * @param url
     * @param fileName
     * @return
     */
    public DownloadVO download(Uri url, String fileName, String description) {
        DownloadVO downloadVO = null;
        // getFile creates the folder if needed and returns null on failure, which ends the call
        // before any request is built.
        File file = FileUtil.getFile(GlobalConfig.VIDEO_LOCAL_PATH, fileName);
        if (FileUtil.checkFileNull(file)) return null;
        DownloadManager.Request request =
                new DownloadManager.Request(url);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(false);
        // The local file's path is used as the subpath under the public Movies directory. The
        // second setNotificationVisibility call replaces the first, so the notification stays
        // visible after completion.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, file.getPath())
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setTitle(fileName)
                .setDescription(description.isEmpty() ? "com.selreto.player" : description)
                .allowScanningByMediaScanner();
        // enqueue returns the new ID. The row is read at once so the record starts with the title,
        // total size and status the manager reports.
        downloadID = mDownloadManager.enqueue(request);
        QueryResult qResult = query(downloadID);
        // The URL is stored as given, and the start time is the time of enqueue.
        downloadVO = new DownloadVO(downloadID, url.toString(), DateUtil.getDate(DateUtil.DateType.YYYYMMDDTHHMMSS), description);
        downloadVO.setName(qResult.name);
        downloadVO.setSize(qResult.totalSize);
        downloadVO.setStatus(qResult.dStatus);
        // This sets the base time for the first speed check in query(DownloadVO).
        downloadVO.setDownloadUpdateLastTime(System.currentTimeMillis());
        return downloadVO;
    }

    /**
     * Refreshes vo from its row. Speed is the bytes gained since the previous check divided by the
     * seconds between checks, and it is only updated when at least 100 ms have passed. Example:
     * 500000 bytes over 2000 ms gives 250000 B/s, shown as "244.1 KB/s".
     */
    public void query(DownloadVO vo) {
        QueryResult qResult = query(vo.getID());
        // No row, or reading it failed: the record keeps its values.
        if (qResult == null || !qResult.errorMsg.isEmpty()) return;
        long lastChecktime = vo.getDownloadUpdateLastTime();
        long nowTime = System.currentTimeMillis();
        // The gain is taken against the stored size before setDownloadSize overwrites it below.
        long dSize = qResult.downloadSize - vo.getDownloadSize();
        // The new time is stored before the gap is measured, so the check below compares now with
        // the previous time.
        vo.setDownloadUpdateLastTime(nowTime);
        vo.setSize(qResult.totalSize);
        vo.setDownloadSize(qResult.downloadSize);
        vo.setStatus(qResult.dStatus);
        vo.setName(qResult.name);
        if (vo.getDownloadUpdateLastTime() - lastChecktime >= 100) {
            // A previous time of 0 means there was no earlier check, so the whole downloaded
            // amount counts as one second.
            float diff = lastChecktime == 0 ? 1.0f : (float) (nowTime - lastChecktime) / 1000;   //時間差異
            vo.setDownloadSpeed(getReadableSpeed((long) (dSize / diff)));
        }
    }

    /**
     * Returns the local URI as DownloadManager gave it. Returns "" when there is no row or the
     * lookup throws.
     */
    public String queryUri(long downloadId) {
        Cursor cursor = null;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        cursor = mDownloadManager.query(query);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(mDownloadManager.COLUMN_LOCAL_URI));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * DownloadManager.remove stops the download, drops its row and deletes any partial or complete
     * file.
     */
    public void remove(long downloadId) {
        mDownloadManager.remove(downloadId);
    }
}
