/*
 * Holds the app-specific push permission name as a string constant.
 */
package com.ralledor;

public final class Manifest {
    public final static class permission {
        public static final String MIPUSH_RECEIVE = "com.ralledor.permission.MIPUSH_RECEIVE";
    }
}
