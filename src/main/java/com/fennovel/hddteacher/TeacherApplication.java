/*
 * Sets the static instance and starts Hawk in onCreate. Both are in place before any activity
 * runs, so ApiManager and signOut can use them.
 */
package com.fennovel.hddteacher;

import android.app.Application;

import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.hddteacher.pages.start.login.LoginActivity;
import com.orhanobut.hawk.Hawk;

public class TeacherApplication extends Application {
    public static TeacherApplication instance;

    public static TeacherApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Hawk must be initialised before any Hawk get, put or delete.
        Hawk.init(this).build();
    }

    /**
     * Drops the session and goes back to the login screen, closing the others. The phone is kept
     * so that the login screen can prefill it.
     */
    public void signOut() {
        Hawk.delete("token");
        Hawk.delete("userId");
        Hawk.delete("refreshToken");
        // Needs an open activity to start the login screen from.
        ActivityUtils.switchToActivity(LoginActivity.class);
    }
}
