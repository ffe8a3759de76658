// Stand-in for SnappyDB (its native store runs on Android devices only): opens a store kept in LevelDB.
package com.snappydb;

import android.content.Context;

import java.io.File;

public class DBFactory {

    /**
     * Opens the store kept in the folder named dbName under the app's files dir, creating it if missing.
     */
    public static DB open(Context context, String dbName) throws SnappydbException {
        return new DB(new File(context.getFilesDir(), dbName));
    }
}
