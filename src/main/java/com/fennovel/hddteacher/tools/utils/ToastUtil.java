/*
 * Shows a short toast through the application context, so it needs no activity.
 */
package com.fennovel.hddteacher.tools.utils;

import android.widget.Toast;

import com.fennovel.hddteacher.TeacherApplication;

public class ToastUtil {
    public static void show(String message) {
        Toast.makeText(TeacherApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
