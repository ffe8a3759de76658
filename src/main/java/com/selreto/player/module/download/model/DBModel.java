/*
 * Keeps one process-wide handle to a SnappyDB store, opened through start and fetched through
 * getInstance. Callers must call start with a Context first, because getInstance throws until
 * start succeeds. getDB reopens the store if it was closed, and getDBInputStream streams the raw
 * files of the store's directory one after another.
 */
package com.selreto.player.module.download.model;

import android.content.Context;
import android.util.Log;

import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DBModel {
    private static String TAG = DBModel.class.getSimpleName();
    /**
     * Set only by start and left null if opening fails, so a later call to start can try again.
     */
    private static DBModel model = null;
    private final String DB_NAME = "com.selreto.player";
    private Context mContext;
    private DB snappydb = null;

    DBModel(Context context) throws SnappydbException {
        mContext = context;
        snappydb = DBFactory.open(mContext, DB_NAME);
    }

    public static DBModel getInstance() {
        if (model == null) {
            throw new RuntimeException("Please Call start Method...");
        }

        return model;
    }

    /**
     * Returns true at once if an instance already exists, and the new Context is then ignored. Any
     * exception while opening leaves the singleton null and returns false.
     */
    public static boolean start(Context context) {
        if (model != null) {
            return true;
        }

        try {
            model = new DBModel(context);
        } catch (SnappydbException e) {
            Log.d(TAG, e.getMessage());
            return false;
        } catch (Throwable t) {
            return false;
        }

        return true;
    }

    public boolean close() {
        if (snappydb != null) {
            try {
                snappydb.close();
                return true;

            } catch (SnappydbException e) {
                Log.e(TAG, e.toString());
                return false;
            } catch (Throwable t) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Reopens with the saved Context after an earlier close(), so the same instance still works
     * after closing. If reopening fails, the error is logged and the closed handle is returned
     * anyway.
     */
    public DB getDB() {
        try {
            if (!snappydb.isOpen()) {
                snappydb = DBFactory.open(mContext, DB_NAME);
            }
        } catch (SnappydbException e) {
            Log.d(TAG, e.getMessage());
        } catch (Throwable t) {

        }

        return snappydb;
    }

    public InputStream getDBInputStream() {
        try {
            String dbDir = mContext.getFilesDir().getAbsolutePath() + File.separator + DB_NAME;
            List<InputStream> list = new ArrayList();

            // listFiles returns null when the directory does not exist, so this loop throws and
            // the method returns null.
            for (File dbFile : new File(dbDir).listFiles()) {
                list.add(new FileInputStream(dbFile));
            }

            SequenceInputStream sequenceInputStream = new SequenceInputStream(Collections.enumeration(list));

            return sequenceInputStream;
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            return null;
        } catch (Throwable t) {
            return null;
        }
    }
}
