/*
 * Read in BaseActivity.onCreate; with None the content frame is the whole view.
 */
package com.fennovel.common.enums;

/**
 * Whether a screen's layout sits under the shared title bar or stands alone.
 */
public enum TopBarType {
    TitleBar, None
}
