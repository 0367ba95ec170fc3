/*
 * Holds one custom permission name string as a constant.
 */
package com.elvorio.wsy;

public final class Manifest {
    public static final class permission {
        public static final String zph="getui.permission.GetuiService.com.elvorio.zph";
    }
}
