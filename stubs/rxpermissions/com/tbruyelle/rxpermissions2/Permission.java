/*
 * Stand-in for the RxPermissions library (no registry here serves it): the members that the app
 * calls, written from its callers.
 */
package com.tbruyelle.rxpermissions2;

/**
 * Lacks the library class's equals, hashCode and toString.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
