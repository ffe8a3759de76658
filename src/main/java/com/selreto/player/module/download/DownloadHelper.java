/*
 * Tracks downloads started through DownloadUtil by keeping each entry in an in-memory map keyed by
 * download id, mirrored in SnappyDB under that id written as decimal text, and passing the whole
 * map to registered observers after each change. Once registerContentObserver has run, changes on
 * the downloads provider are throttled and then call query, which refreshes and saves every entry.
 * The first time an entry is seen as successful, its cover is loaded with Picasso and written into
 * the video file on a worker thread. A message to mHandler then drops the entry from the database,
 * the map and the finished list.
 */
package com.selreto.player.module.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selreto.player.module.download.interfacce.IDownload;
import com.selreto.player.module.download.model.DBModel;
import com.selreto.player.module.download.model.DownloadVO;
import com.selreto.player.util.ConvertUtil;
import com.selreto.player.util.DownloadUtil;
import com.selreto.player.util.GlobalConfig;
import com.selreto.player.util.FileUtil;
import com.snappydb.DB;
import com.snappydb.KeyIterator;
import com.snappydb.SnappydbException;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownloadHelper {
    String TAG = "DownloadHelper";
    /**
     * addObserver skips an observer already in the list, so none is notified twice per update.
     */
    ArrayList<IDownload.Observer> observers = new ArrayList<>();
    /**
     * Holds only database entries whose keys are all digits; readDB rebuilds it on every
     * getInstance call.
     */
    Map<Long, DownloadVO> datas = new HashMap<>();
    /**
     * The no-argument Handler binds to the looper of the thread that builds the helper, so the
     * worker thread's message is handled there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both outcomes, 1 after the cover was processed and -1 after Picasso failed to load
            // it, run the same clean-up.
            switch (msg.what) {
                case 1: {
                    Bundle data = msg.getData();
                    DownloadVO downloadVO = data.getParcelable("finish_vo");
                    del(downloadVO.getID());
                    datas.remove(downloadVO.getID());
                    mFinishProgress.remove(downloadVO.getID());
                    update();
                    break;
                }
                case -1: {
                    Bundle data = msg.getData();
                    DownloadVO downloadVO = data.getParcelable("finish_vo");
                    del(downloadVO.getID());
                    datas.remove(downloadVO.getID());
                    mFinishProgress.remove(downloadVO.getID());
                    update();
                    break;
                }
            }
        }
    };
    /**
     * Keeps each pending Picasso target strongly reachable until its callback removes it, since
     * Picasso holds targets only weakly; the list is synchronized because a worker thread removes
     * from it.
     */
    List<Target> mTargetList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Ids whose post-processing has already started; query keeps reporting SUCCESSFUL until the
     * handler removes the entry, and this list stops a second run.
     */
    ArrayList<Long> mFinishProgress = new ArrayList<>();
    DownLoadChangeObserver downloadObserver = null;
    DownloadUtil downloadUtil;
    Context mContext;

    class DownLoadChangeObserver extends ContentObserver {
        long lastUpdateTime = 0;
        /**
         * Posted to mHandler when a change falls inside the throttle window, so the deferred query
         * also resets the window.
         */
        Runnable pendingQuery = () -> {
            lastUpdateTime = System.currentTimeMillis();
            query();
        };

        public DownLoadChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            long l = System.currentTimeMillis();
            // Changes closer than 500 ms to the last accepted one wait for the end of that window,
            // where one query runs for them. For example, changes at 0, 300 and 400 ms cause
            // queries at 0 and 500.
            mHandler.removeCallbacks(pendingQuery);
            if (l - lastUpdateTime < 500) {
                mHandler.postDelayed(pendingQuery, 500 - (l - lastUpdateTime));
                return;
            }
            lastUpdateTime = l;
            query();
        }
    }

    /**
     * Only STATUS_SUCCESSFUL triggers work; every other status leaves the entry to be queried
     * again later.
     */
    private void checkDownloadStatus(final DownloadVO vo) {
        switch (vo.getStatus()) {
            case DownloadManager.STATUS_SUCCESSFUL:
                if (mFinishProgress.contains(vo.getID())) return;
                mFinishProgress.add(vo.getID());
                customWriteData(vo);
                break;
        }
    }

    /**
     * The cover is read from the app's external Pictures folder under the entry's key, and the
     * video path comes from the URI DownloadUtil reports for the download id.
     */
    private void customWriteData(final DownloadVO vo) {
        final String key = vo.getKey();
        final File coverFile = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), key);
        String uris = downloadUtil.queryUri(vo.getID());
        Uri uri = Uri.parse(uris);
        final File videoFile = new File(Uri.parse(uris).getPath());
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // Writing into the video file runs off the calling thread.
                Thread thread = new Thread(() -> {
                    try {
                        // A null result skips the cover rename and the database write, but the
                        // finally block below still runs.
                        String newSpName = FileUtil.writeDataToFile(videoFile, vo.getName(), ConvertUtil.bitMapToString(bitmap));
                        if (newSpName != null) {
                            String oldPath = coverFile.getPath();
                            String name = coverFile.getName();
                            // The cover is renamed to the name returned by writeDataToFile. For
                            // example, ".../Pictures/k" becomes ".../Pictures/" + newSpName; only the
                            // last segment changes, even where the folder's path holds the key too.
                            // That name is then stored as both key and value.
                            String newPath = oldPath.substring(0, oldPath.length() - name.length()) + newSpName;
                            File newFlie = new File(newPath);
                            coverFile.renameTo(newFlie);
                            DBModel.start(mContext);
                            DB db = DBModel.getInstance().getDB();
                            try {
                                db.put(newSpName, newSpName);
                            } catch (SnappydbException e) {
                                e.printStackTrace();
                            } finally {
                                DBModel.getInstance().close();
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } finally {
                        mTargetList.remove(this);
                        // The video is moved to a "_tmp" name while the system record is dropped,
                        // then moved back; if the first rename fails, the record is kept.
                        File newName = new File(videoFile.getParent(), videoFile.getName() + "_tmp");
                        if (videoFile.renameTo(newName)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                downloadUtil.remove(vo.getID());//从系统数据库中移除下载信息,这样文件就不会被 download 删除
                            }
                            newName.renameTo(videoFile);
                        }
                        // Sent whatever happened above, including any caught exception, so the
                        // entry is always cleared.
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("finish_vo", vo);
                        message.what = 1;
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }
                });
                thread.start();

            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // On failure nothing is written and the file is not renamed, yet the entry is
                // still cleared through message -1.
                mTargetList.remove(this);
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putParcelable("finish_vo", vo);
                message.what = -1;
                message.setData(bundle);
                mHandler.sendMessage(message);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        // Added before into() so the target stays reachable while the load runs.
        mTargetList.add(target);
        Picasso.with(mContext).load(coverFile).into(target);
    }

    /**
     * Opens and closes the database for this single delete; a missing key is a no-op.
     */
    private void del(long downloadId) {
        DBModel.start(mContext);
        DB db = DBModel.getInstance().getDB();
        try {
            if (db.exists(String.valueOf(downloadId))) {
                db.del(String.valueOf(downloadId));
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        } finally {
            DBModel.getInstance().close();
        }
    }

    static DownloadHelper instance = null;

    /**
     * The first caller's context is kept for later calls, and each call reloads the map from the
     * database, replacing what it held.
     */
    public static DownloadHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadHelper(context);
        }
        instance.readDB();
        return instance;
    }

    DownloadHelper(Context context) {
        mContext = context;
        downloadUtil = new DownloadUtil(mContext);
        // The observer's own Handler is bound to the constructing thread's looper.
        downloadObserver = new DownLoadChangeObserver(new Handler());
    }


    /**
     * Tries names until one is free in the public Movies folder under VIDEO_LOCAL_PATH. For
     * example, with prefix "clip" and suffix "mp4", if clip.mp4 and clip-1.mp4 exist it returns
     * "clip-2.mp4": the name only, not the path.
     */
    private String getValidName(String prefix, String suffix, int i) {
        String dir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MOVIES).toString() + "/" + GlobalConfig.VIDEO_LOCAL_PATH;
        String name;
        File file;
        if (i == 0) {
            name = String.format("%s.%s", prefix, suffix);
            file = new File(dir, name);
        } else {
            name = String.format("%s-%d.%s", prefix, i, suffix);
            file = new File(dir, name);
        }
        if (file.exists()) {
            return getValidName(prefix, suffix, i + 1);
        } else {
            return name;
        }
    }

    private void readDB() {
        KeyIterator keyIterator = null;
        // Cleared first, so entries removed from the database also vanish from the map.
        datas.clear();
        DBModel.start(mContext);
        DB db = DBModel.getInstance().getDB();
        try {
            keyIterator = db.allKeysIterator();
            while (keyIterator.hasNext()) {
                // Integer.MAX_VALUE fetches all remaining keys in one batch.
                String[] keys = keyIterator.next(Integer.MAX_VALUE);
                for (String key : keys) {
                    try {
                        // Keys that are not all digits, such as the cover names stored after
                        // processing, are skipped; an all-digit key too large for a long throws
                        // NumberFormatException and is skipped as well.
                        if (TextUtils.isDigitsOnly(key)) {
                            long id = Long.valueOf(key);
                            DownloadVO vo = db.getObject(key, DownloadVO.class);
                            datas.put(id, vo);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        } finally {
            if (keyIterator != null)
                keyIterator.close();
            DBModel.getInstance().close();
        }
        showMsg();
    }

    /**
     * Returns false only when the download could not be started; the return in finally gives true
     * even if the database write fails.
     */
    public boolean add(String url) {
        DownloadVO vo = downloadUtil.download(Uri.parse(url));
        if (vo == null) return false;
        datas.put(vo.getID(), vo);
        DBModel.start(mContext);
        DB db = DBModel.getInstance().getDB();
        try {
            db.put(String.valueOf(vo.getID()), vo);
        } catch (SnappydbException e) {
            e.printStackTrace();
        } finally {
            DBModel.getInstance().close();
            update();
            showMsg();
            return true;
        }
    }

    public boolean add(String url,String fileName) {

        return add(url);
    }

    /**
     * The extension is the text after the last dot of the URL's last path segment, so
     * ".../a.b.mp4" gives "mp4" and the file is named from name plus that extension.
     */
    public boolean add(String url,String name,String path) {

        Uri parse = Uri.parse(url);
        String lastPathSegment = parse.getLastPathSegment();
        String[] split = lastPathSegment.split("\\.");
        String fileName=getValidName(name,split[split.length - 1],0);
        DownloadVO vo = downloadUtil.download(Uri.parse(url), fileName, path);
        if (vo == null) return false;
        datas.put(vo.getID(), vo);
        DBModel.start(mContext);
        DB db = DBModel.getInstance().getDB();
        try {
            db.put(String.valueOf(vo.getID()), vo);
        } catch (SnappydbException e) {
            e.printStackTrace();
        } finally {
            DBModel.getInstance().close();
            update();
            showMsg();
            return true;
        }
    }

    public void addObserver(IDownload.Observer o) {
        if (!observers.contains(o)) observers.add(o);
    }

    /**
     * Compares the file name with the name stored in each all-digit entry and stops both loops at
     * the first match; on a database error it returns whatever it had found so far.
     */
    public boolean checkFileIsDownloadTask(File file) {
        boolean result = false;
        DBModel.start(mContext);
        DB db = DBModel.getInstance().getDB();
        KeyIterator keyIterator = null;
        try {

            keyIterator = db.allKeysIterator();
            while (keyIterator.hasNext()) {
                String[] keys = keyIterator.next(Integer.MAX_VALUE);
                for (String key : keys) {
                    if (TextUtils.isDigitsOnly(key)) {
                        DownloadVO tmp = db.getObject(key, DownloadVO.class);
                        result = tmp.getName().equals(file.getName());
                        if (result) break;
                    }
                }
                if (result) break;
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        } finally {
            if (keyIterator != null)
                keyIterator.close();
            DBModel.getInstance().close();
            return result;
        }

    }

    public Map<Long, DownloadVO> getDatas() {
        return datas;
    }

    /**
     * Synchronized so the throttled observer and direct callers such as remove never refresh at
     * the same time.
     */
    public synchronized void query() {
        // Keys are copied up front, so entries removed while the loop runs don't disturb it, and
        // the null check skips them.
        Long[] keys = new Long[datas.keySet().size()];
        keys = datas.keySet().toArray(keys);
        DBModel.start(mContext);
        DB db = DBModel.getInstance().getDB();
        for (Long key : keys) {
            DownloadVO vo = datas.get(key);
            if (vo == null) continue;
            downloadUtil.query(vo);
            // Runs before the write, so a successful entry is saved with its final status while
            // its post-processing goes on.
            checkDownloadStatus(vo);
            try {
                db.put(String.valueOf(vo.getID()), vo);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
        // One database session covers the whole loop and is closed before observers are notified.
        DBModel.getInstance().close();
        update();
        showMsg();
    }

    /**
     * Watches the downloads provider URI including its descendants; without this call, query runs
     * only through remove.
     */
    public void registerContentObserver() {
        if (downloadObserver != null)
            mContext.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, downloadObserver);
    }

    /**
     * Cancels the system download, removes the database and map entries, then query re-syncs the
     * remaining entries and notifies observers.
     */
    public void remove(long downloadId) {
        downloadUtil = new DownloadUtil(mContext);
        downloadUtil.remove(downloadId);
        del(downloadId);
        datas.remove(downloadId);
        query();
    }

    public void removeObserver(IDownload.Observer o) {
        observers.remove(o);
    }


    /**
     * Builds one "key:id , entry" line per map entry into a local string.
     */
    public void showMsg() {
        String msg = "";
        Iterator<Long> iterator = datas.keySet().iterator();
        while (iterator.hasNext()) {
            Long next = iterator.next();
            msg += String.format("key:%s , %s", next, datas.get(next)) + "\n";
        }
    }

    public void unRegisterContentObserver() {

        if (downloadObserver != null)
            mContext.getContentResolver().unregisterContentObserver(downloadObserver);
    }

    /**
     * Each observer gets the live map itself, not a copy, so later changes show through the same
     * reference.
     */
    public void update() {
        for (IDownload.Observer o : observers) {
            o.update(datas);
        }
    }
}
