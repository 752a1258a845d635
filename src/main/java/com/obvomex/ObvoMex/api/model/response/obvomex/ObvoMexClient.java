/*
 * AppSession fills one of these with Gson from res/raw/client_settings when the app starts. Its
 * snake_case fields must therefore match the keys in that file, and a key the file leaves out
 * gives null or false.
 */
package com.obvomex.ObvoMex.api.model.response.obvomex;

import java.util.List;

/**
 * The client's settings: theme colour, coins, the launch popup and the supporters' addresses.
 */
public class ObvoMexClient {
    private String app_theme_color;
    private String coins_name;
    private String coins_icon;
    private boolean enable_launch_popup;
    private String launch_popup_text;
    private List<String> supporter_emails;

    public String getAppThemeColor() {
        return app_theme_color;
    }

    public String getCoins_name() {
        return coins_name;
    }

    public String getCoins_icon() {
        return coins_icon;
    }

    public boolean isEnable_launch_popup() {
        return enable_launch_popup;
    }

    public String getLaunch_popup_text() {
        return launch_popup_text;
    }

    public List<String> getSupporter_emails() {
        return supporter_emails;
    }
}
