/*
 * Builds one Retrofit ApiService per base URL, with Gson for bodies and RxJava2 Observables for
 * calls. Each getService() call reads the current server choice and rebuilds the service when the
 * URL differs from serviceUrl, so a switch takes effect at the next call. A service obtained
 * earlier keeps its old server.
 */
package com.fennovel.hddteacher.net;

import com.fennovel.hddteacher.R;
import com.fennovel.hddteacher.TeacherApplication;
import com.orhanobut.hawk.Hawk;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit service for the chosen server. The choice between the online and the test
 * server is kept in Hawk; the addresses are the string resources server_online and server_test.
 */
public class ApiManager {
    public static final String TEST_SERVER_KEY = "isTestServer";

    public static ApiManager instance;

    public ApiService service;
    public String serviceUrl;

    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public boolean isTestServer() {
        // Unset means false, so the online server is the default.
        return Hawk.get(TEST_SERVER_KEY, false);
    }

    public void switchToTestServer() {
        Hawk.put(TEST_SERVER_KEY, true);
    }

    public void switchToOnlineServer() {
        Hawk.put(TEST_SERVER_KEY, false);
    }

    public synchronized ApiService getService() {
        // Retrofit rejects a base URL that does not end in a slash, so both string resources need
        // one.
        String url = TeacherApplication.getInstance().getString(isTestServer() ? R.string.server_test : R.string.server_online);
        // Example: after switchToTestServer the URL no longer equals serviceUrl, so a new service
        // is built and the URL is remembered.
        if (service == null || !url.equals(serviceUrl)) {
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            serviceUrl = url;
        }
        return service;
    }
}
