/*
 * Clears static singletons and caches by reflection, so state left by an earlier test does not
 * reach the next one. Each test class calls reset in its @Before, before it builds any activity.
 * The fields are read and written by their private names, so renaming one of them makes reset
 * throw NoSuchFieldException.
 */
package com.selreto.player;

import com.selreto.player.common.MySingleton;
import com.selreto.player.lib.vr.HotSpot;
import com.selreto.player.module.download.DownloadHelper;
import com.selreto.player.module.download.model.DBModel;
import com.selreto.player.module.fileMove.MyFileItem2RecyclerViewAdapter;
import com.selreto.player.module.video.VideoListRecyclerViewAdapter;
import com.squareup.picasso.Picasso;
import io.fabric.sdk.android.Fabric;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Puts the app's process-wide singletons and caches back as a new process has them, so each test
 * starts the app afresh on its own Robolectric application.
 */
public final class FreshProcess {
    private FreshProcess() {
    }

    public static void reset() throws Exception {
        // The open database is closed before the field is nulled. A null model means no earlier
        // test opened one, and it is skipped.
        DBModel model = (DBModel) get(DBModel.class, "model");
        if (model != null) model.close();
        set(DBModel.class, "model", null);
        set(DownloadHelper.class, "instance", null);
        set(MySingleton.class, "instance", null);
        set(HotSpot.class, "instance", null);
        set(Picasso.class, "singleton", null);
        ((Map<?, ?>) get(VideoListRecyclerViewAdapter.class, "dataBmp")).clear();
        ((Map<?, ?>) get(VideoListRecyclerViewAdapter.class, "dataVideoVO")).clear();
        ((Map<?, ?>) get(MyFileItem2RecyclerViewAdapter.class, "dataBmp")).clear();
        // Empties Fabric's kit collection, so SplashActivityTest's check on the first kit sees
        // only the kit that its own launch registers.
        Fabric.getKits().clear();
    }

    /**
     * A static field has no owning instance, so null is passed to get; setAccessible lets it reach
     * private fields.
     */
    private static Object get(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * Same lookup as get, but it writes the value into the static field.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
