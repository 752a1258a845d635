package com.obvomex.ObvoMex;

import android.content.Context;

import com.obvomex.ObvoMex.api.model.response.APIParsingModule;
import com.obvomex.ObvoMex.api.model.response.MainUser;
import com.obvomex.ObvoMex.api.model.response.obvomex.ObvoMexClient;

import java.io.InputStreamReader;

/**
 * What the running app knows: the client's settings, read from res/raw/client_settings when the
 * app starts, and the signed-in user's profile once the backend has sent it.
 */
public class AppSession {
    private static final AppSession INSTANCE = new AppSession();

    private ObvoMexClient obvoMexClient;
    private MainUser mainUser;

    public static AppSession getInstance() {
        return INSTANCE;
    }

    public void loadClientSettings(Context context) {
        obvoMexClient = APIParsingModule.GSON.fromJson(
                new InputStreamReader(context.getResources().openRawResource(R.raw.client_settings)), ObvoMexClient.class);
    }

    public ObvoMexClient getObvoMexClient() {
        return obvoMexClient;
    }

    public MainUser getMainUser() {
        return mainUser;
    }

    public void setMainUser(MainUser mainUser) {
        this.mainUser = mainUser;
    }
}
