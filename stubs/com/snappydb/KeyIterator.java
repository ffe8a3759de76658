// Stand-in for SnappyDB (its native store runs on Android devices only): walks the keys a store held when asked.
package com.snappydb;

import java.util.List;

public class KeyIterator {
    private final List<String> keys;
    private int position = 0;

    KeyIterator(List<String> keys) {
        this.keys = keys;
    }

    public boolean hasNext() {
        return position < keys.size();
    }

    /**
     * Returns the next keys, at most max of them, in the store's key order.
     */
    public String[] next(int max) {
        int end = position + Math.min(max, keys.size() - position);
        String[] batch = keys.subList(position, end).toArray(new String[0]);
        position = end;
        return batch;
    }

    public void close() {
        position = keys.size();
    }
}
