/*
 * Read by BaseActivity.applyStatusBar, where Screen adds the full-screen layout flag.
 */
package com.fennovel.common.enums;

/**
 * Default keeps the content below the status bar; Screen lays it out behind the status bar.
 */
public enum StatusBarMode {
    Default, Screen
}
