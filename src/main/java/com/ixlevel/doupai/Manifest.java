/*
 * Holds one custom permission name as a string constant under a nested permission class.
 */
package com.ixlevel.doupai;

public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN = "com.yfzy.sjspjj.openadsdk.permission.TT_PANGOLIN";
    }
}
