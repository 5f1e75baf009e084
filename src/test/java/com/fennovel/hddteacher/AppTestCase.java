/*
 * Base class for the Robolectric tests. It starts the StandIn server process before each test
 * class and grants the runtime permissions before each test. After each test it clears
 * FileProvider's root cache and the app's static singletons, so no state carries into the next
 * test. The static helpers drive the app: tap and idleFor move the paused main-looper clock,
 * waitUntil polls in real time for answers from the server, and signIn, start, nextStarted and
 * token set up screens and read what they produced.
 */
package com.fennovel.hddteacher;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.hddteacher.net.ApiManager;
import com.fennovel.hddteacher.pages.dialog.AgreementDialog;
import com.fennovel.hddteacher.pages.dialog.TipsSingleDialog;
import com.fennovel.hddteacher.pages.dialog.WaitingDialog;
import com.fennovel.hddteacher.pages.start.login.LoginActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the stand-in server, with the permissions granted unless
 * a test takes them away.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    @BeforeClass
    public static void startStandIn() throws Exception {
        // StandIn.start returns at once when the process already runs, so every test class can
        // call it.
        StandIn.start();
    }

    @Before
    public void grantPermissions() {
        // Tests that need a refusal call denyPermissions after this has run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        // a device's clocks are far from zero
        idleFor(10_000);
    }

    @After
    public void dropSingletons() throws Exception {
        // FileProvider caches its roots, and each test has other folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Nulling these static instances drops objects tied to the previous test's activities.
        ActivityUtils.activities.clear();
        ApiManager.instance = null;
        WaitingDialog.instance = null;
        TipsSingleDialog.instance = null;
        AgreementDialog.instance = null;
    }

    public static void idleFor(long millis) {
        // Advances the paused main-looper clock by the given time and runs every task that falls
        // due, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A tap as a person makes it: not within the quick-tap window of the one before.
     */
    public static void tap(View view) {
        idleFor(1000);
        view.performClick();
        // performClick runs the listener at once; this idle then runs whatever the listener posted
        // to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Robolectric's clock stands still, so the wait is counted in real sleeps of 20 ms.
        for (int waited = 0; !condition.getAsBoolean(); waited++) {
            // The check fails after 751 sleeps of 20 ms, about 15 seconds; each turn idles the
            // looper so callbacks posted from background threads get to run.
            if (waited > 750) {
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Signs in through the login screen; returns it once the answer is handled.
     */
    public static LoginActivity signIn(String phone, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.edtLoginInputPhone.setText(phone);
        login.edtLoginInputPassword.setText(password);
        // Clearing toasts first keeps a toast from an earlier step from being taken as the answer.
        ShadowToast.reset();
        tap(login.btnLoginSignIn);
        // Finishing counts as a successful sign-in, and any toast counts as a failure.
        waitUntil(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return login;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static Intent nextStarted(Activity activity) {
        // Takes the oldest started intent not yet taken, so each call consumes one; null when none
        // is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String token() {
        // Null once the token key is gone from Hawk.
        return Hawk.get("token");
    }
}
