// Stand-in for SnappyDB (its native store runs on Android devices only): a persistent key-value store in a
// folder, handed on to LevelDB (pure Java); objects are kept as Gson JSON, strings as they are.
package com.snappydb;

import com.google.gson.Gson;

import org.iq80.leveldb.DBIterator;
import org.iq80.leveldb.Options;
import org.iq80.leveldb.impl.Iq80DBFactory;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DB {
    private static final Gson GSON = new Gson();
    /**
     * LevelDB lets only one handle hold a folder, so every open DB on a folder shares its handle,
     * which is closed when the last of them closes.
     */
    private static final Map<String, Store> STORES = new HashMap<>();

    private final String path;
    private volatile Store store;

    DB(File dir) throws SnappydbException {
        path = dir.getAbsolutePath();
        synchronized (STORES) {
            Store shared = STORES.get(path);
            if (shared == null) {
                try {
                    dir.mkdirs();
                    shared = new Store(Iq80DBFactory.factory.open(dir, new Options().createIfMissing(true)));
                } catch (IOException | RuntimeException e) {
                    throw new SnappydbException("Cannot open " + path, e);
                }
                STORES.put(path, shared);
            }
            shared.users++;
            store = shared;
        }
    }

    public boolean isOpen() {
        return store != null;
    }

    public void close() throws SnappydbException {
        synchronized (STORES) {
            Store shared = store;
            if (shared == null) {
                return;
            }
            store = null;
            if (--shared.users == 0) {
                STORES.remove(path);
                try {
                    shared.level.close();
                } catch (IOException e) {
                    throw new SnappydbException("Cannot close " + path, e);
                }
            }
        }
    }

    /**
     * Nothing checks the arguments here, so an empty key is stored like any other key, whereas
     * SnappyDB itself throws SnappydbException for an empty key or a null value.
     */
    public void put(String key, String value) throws SnappydbException {
        try {
            level().put(bytes(key), bytes(value));
        } catch (RuntimeException e) {
            throw new SnappydbException("Cannot put " + key, e);
        }
    }

    public void put(String key, Object value) throws SnappydbException {
        // Objects are written as Gson JSON here, whereas SnappyDB itself serialises them with
        // Kryo. A null value is not rejected: it passes through Gson and is stored as the text
        // null, which getObject later reads back as null.
        put(key, value instanceof String ? (String) value : GSON.toJson(value));
    }

    public <T> T getObject(String key, Class<T> type) throws SnappydbException {
        byte[] value;
        try {
            value = level().get(bytes(key));
        } catch (RuntimeException e) {
            throw new SnappydbException("Cannot get " + key, e);
        }
        if (value == null) {
            throw new SnappydbException("No value for " + key);
        }
        String text = new String(value, StandardCharsets.UTF_8);
        if (type == String.class) {
            return type.cast(text);
        }
        try {
            return GSON.fromJson(text, type);
        } catch (RuntimeException e) {
            throw new SnappydbException("Cannot read " + key + " as " + type.getName(), e);
        }
    }

    public boolean exists(String key) throws SnappydbException {
        try {
            return level().get(bytes(key)) != null;
        } catch (RuntimeException e) {
            throw new SnappydbException("Cannot get " + key, e);
        }
    }

    public void del(String key) throws SnappydbException {
        try {
            level().delete(bytes(key));
        } catch (RuntimeException e) {
            throw new SnappydbException("Cannot delete " + key, e);
        }
    }

    /**
     * Iterates over the keys held now, in key order.
     */
    public KeyIterator allKeysIterator() throws SnappydbException {
        List<String> keys = new ArrayList<>();
        try (DBIterator iterator = level().iterator()) {
            for (iterator.seekToFirst(); iterator.hasNext(); ) {
                keys.add(new String(iterator.next().getKey(), StandardCharsets.UTF_8));
            }
        } catch (IOException | RuntimeException e) {
            throw new SnappydbException("Cannot list the keys of " + path, e);
        }
        return new KeyIterator(keys);
    }

    private org.iq80.leveldb.DB level() throws SnappydbException {
        Store shared = store;
        if (shared == null) {
            throw new SnappydbException("Closed: " + path);
        }
        return shared.level;
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static class Store {
        final org.iq80.leveldb.DB level;
        int users = 0;

        Store(org.iq80.leveldb.DB level) {
            this.level = level;
        }
    }
}
