// Stand-in for Fabric (crash reporting service, not served): records the kits the app sets up; reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static final List<Kit> KITS = new ArrayList<>();

    public static void with(Context context, Kit... kits) {
        KITS.addAll(Arrays.asList(kits));
    }

    /**
     * The kits given so far (static: clear it to start afresh).
     */
    public static List<Kit> getKits() {
        return KITS;
    }
}
