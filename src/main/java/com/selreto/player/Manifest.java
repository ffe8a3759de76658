/*
 * Holds the application's C2D_MESSAGE permission name as a string constant.
 */
package com.selreto.player;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE= "com.selreto.player.permission.C2D_MESSAGE";
    }
}
