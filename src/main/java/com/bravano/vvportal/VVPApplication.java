/*
 * Sets up the process-wide state once, in onCreate. It stores itself in instance, creates the
 * cached thread pool and the Volley queue, and reads the installed version name. It then calls
 * AppPrefs, ThemePrefs and the series-channel migration, in that order. The setters only copy
 * values into the shared AppInfo and Theme holders and store nothing themselves. Other classes
 * reach all of this through instance, which stays null until onCreate has run.
 */
package com.bravano.vvportal;

import android.app.Application;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bravano.vvportal.database.schema.tables.SeriesChannelMigration;
import com.bravano.vvportal.logs.ErrorLogger;
import com.bravano.vvportal.prefs.AppPrefs;
import com.bravano.vvportal.prefs.ThemePrefs;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application: holds what the whole process shares (the signed-in user, the app's settings,
 * the theme, a background executor, the Volley queue and the app clock).
 */
public class VVPApplication extends Application {
    // This app's own id.
    public static final int APP_ID = 1521770431;

    /**
     * Set at the start of onCreate. DataApi, DisplayConfig and DatabaseManager read it, so none of
     * them may run earlier.
     */
    public static VVPApplication instance;

    /**
     * Cached pool created in onCreate: it adds threads on demand and reuses idle ones.
     */
    public ExecutorService executor;
    /**
     * Every DataApi request is added here, tagged, so cancelRequests can drop it.
     */
    public RequestQueue requestQueue;
    public UserInfo userInfo = new UserInfo();
    public AppInfo appInfo = new AppInfo();
    public Theme theme = new Theme();
    // App clock, in seconds.
    public long currentTime = System.currentTimeMillis() / 1000;
    public boolean isRefreshing;

    public static class UserInfo {
        public int userId;
        public int role;
        // 0 when signed out.
        public int type;
    }

    public static class AppInfo {
        /**
         * Starts as APP_ID in decimal text, "1521770431".
         */
        public String scopeId = String.valueOf(APP_ID);
        public String version;
        public int appType;
        public int scanShowState;
        public int msgShowState;
        public int loginPageState;
        public int categoryType;
        public String forceUpdateVersion;
        public String suggestUpdateVersion;
        public int updateFlag;
        public String updateUrl;
        public int searchStatus;
        public String searchText;
        public int webOpenStatus;
        public String appHtmlDomain;
        public int relOtherAppId;
        public int relOtherPageId;
        public int appChannelStatus;
        public int relOtherCompanyId;
        public int wxAutoRegister;
        public int isRecharge;
        public String coinName;
        public String appIs;
        public String appTs;
    }

    public static class Theme {
        public int color;
        public String loginCoverUrl;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        executor = Executors.newCachedThreadPool();
        requestQueue = Volley.newRequestQueue(this);
        try {
            // If the lookup fails, version stays null and the exception is only logged.
            appInfo.version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.log(e);
        }
        // Runs after instance, the queue and the version are set, so the calls below can use them.
        AppPrefs.pushAppInfo();
        AppPrefs.pushAppIdentity();
        ThemePrefs.applyTheme();
        SeriesChannelMigration.runSeriesChannelMigration();
    }

    /**
     * Cancels every queued or running request with this tag; Volley then calls neither the success
     * nor the error path for them.
     */
    public void cancelRequests(String tag) {
        requestQueue.cancelAll(tag);
    }

    /**
     * Overwrites all these config fields at once. version, scopeId, appIs and appTs are left as
     * they are.
     */
    public void setAppConfig(int appType, int scanShowState, int msgShowState, int loginPageState, int categoryType,
                             String forceUpdateVersion, String suggestUpdateVersion, int updateFlag, String updateUrl,
                             int searchStatus, String searchText, int webOpenStatus, String appHtmlDomain,
                             int relOtherAppId, int relOtherPageId, int appChannelStatus, int relOtherCompanyId,
                             int wxAutoRegister, int isRecharge, String coinName) {
        appInfo.appType = appType;
        appInfo.scanShowState = scanShowState;
        appInfo.msgShowState = msgShowState;
        appInfo.loginPageState = loginPageState;
        appInfo.categoryType = categoryType;
        appInfo.forceUpdateVersion = forceUpdateVersion;
        appInfo.suggestUpdateVersion = suggestUpdateVersion;
        appInfo.updateFlag = updateFlag;
        appInfo.updateUrl = updateUrl;
        appInfo.searchStatus = searchStatus;
        appInfo.searchText = searchText;
        appInfo.webOpenStatus = webOpenStatus;
        appInfo.appHtmlDomain = appHtmlDomain;
        appInfo.relOtherAppId = relOtherAppId;
        appInfo.relOtherPageId = relOtherPageId;
        appInfo.appChannelStatus = appChannelStatus;
        appInfo.relOtherCompanyId = relOtherCompanyId;
        appInfo.wxAutoRegister = wxAutoRegister;
        appInfo.isRecharge = isRecharge;
        appInfo.coinName = coinName;
    }

    /**
     * The identity pair is kept apart from the config, so setAppConfig never touches it.
     */
    public void setAppIdentity(String appIs, String appTs) {
        appInfo.appIs = appIs;
        appInfo.appTs = appTs;
    }

    /**
     * Changes appType alone and leaves the rest of the config as it is.
     */
    public void setAppType(int appType) {
        appInfo.appType = appType;
    }

    /**
     * A bgColor of 0 means no colour, because ChannelTitleBar only applies a non-zero theme.color.
     */
    public void setThemeInfo(int bgColor, String loginCoverUrl) {
        theme.color = bgColor;
        theme.loginCoverUrl = loginCoverUrl;
    }
}
