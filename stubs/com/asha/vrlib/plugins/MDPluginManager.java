// Stand-in for the VR library's plugin list.
package com.asha.vrlib.plugins;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MDPluginManager {

    private final List<MDAbsPlugin> mPlugins = new ArrayList<>();

    public void add(MDAbsPlugin plugin) {
        mPlugins.add(plugin);
    }

    public void remove(MDAbsPlugin plugin) {
        if (mPlugins.remove(plugin)) {
            plugin.destroyInGL();
        }
    }

    /**
     * Removes only the plugins that report themselves removable.
     */
    public void removeAll() {
        Iterator<MDAbsPlugin> iterator = mPlugins.iterator();
        while (iterator.hasNext()) {
            MDAbsPlugin plugin = iterator.next();
            if (plugin.removable()) {
                iterator.remove();
                plugin.destroyInGL();
            }
        }
    }

    public List<MDAbsPlugin> getPlugins() {
        return mPlugins;
    }
}
