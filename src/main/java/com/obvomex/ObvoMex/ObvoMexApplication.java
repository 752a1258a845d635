package com.obvomex.ObvoMex;

import android.app.Application;

import com.obvomex.ObvoMex.data.RestContext;

/**
 * Sets the app up when it starts: the client's settings and the backend's address.
 */
public class ObvoMexApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppSession.getInstance().loadClientSettings(this);
        RestContext.setBaseUrl(getString(R.string.api_base_url));
    }
}
