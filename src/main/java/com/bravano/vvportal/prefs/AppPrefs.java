/*
 * Keeps app-wide settings in a private SharedPreferences file through static getters and setters,
 * one key per value, and every setter writes with apply(). The prefs field is filled when the
 * class first loads, from VVPApplication.instance, so the application object must exist by then.
 * Beyond single values it groups the remote app configuration and the app identity: saveAppConfig
 * and saveAppIdentity store the values and hand them to VVPApplication, while pushAppInfo and
 * pushAppIdentity read the stored values back, with defaults for unset keys, and hand them over
 * again. Getters return a fallback when a key was never written.
 */
package com.bravano.vvportal.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.logs.ErrorLogger;

public final class AppPrefs {
    /**
     * apply() updates this in-memory copy at once and writes the file in the background, so a
     * getter right after a setter already sees the new value.
     */
    private static SharedPreferences prefs = VVPApplication.instance.getSharedPreferences("com.bravano.vvportal", Context.MODE_PRIVATE);

    public static long getAppStartTime() {
        // Unset reads as the current time in whole seconds, for example 12,345 ms gives 12.
        return prefs.getLong("app_start_time", System.currentTimeMillis() / 1000);
    }

    public static void setAppStartTime(long time) {
        prefs.edit().putLong("app_start_time", time).apply();
    }

    public static long getAppStopTime() {
        // Same default as getAppStartTime: now, in seconds.
        return prefs.getLong("app_stop_time", System.currentTimeMillis() / 1000);
    }

    public static void setAppStopTime(long time) {
        prefs.edit().putLong("app_stop_time", time).apply();
    }

    public static long getStatisticSendTime() {
        // Same default of now in seconds, so an unset value looks like a send that just happened.
        return prefs.getLong("statistic_send_time", System.currentTimeMillis() / 1000);
    }

    public static void setStatisticSendTime(long time) {
        prefs.edit().putLong("statistic_send_time", time).apply();
    }

    public static int getStatisticSendCount() {
        // 0 until a count has been stored.
        return prefs.getInt("statistic_send_count", 0);
    }

    public static void setStatisticSendCount(int count) {
        prefs.edit().putInt("statistic_send_count", count).apply();
    }

    public static int getSeq() {
        // Only reads; any increment is the caller's read, add and setSeq, which are separate
        // calls.
        return prefs.getInt("seq", 0);
    }

    public static void setSeq(int seq) {
        prefs.edit().putInt("seq", seq).apply();
    }

    public static void setLastClickTime(long time) {
        prefs.edit().putLong("last_click_time", time).apply();
    }

    public static long getLastClickTime() {
        // 0 means no click has been recorded.
        return prefs.getLong("last_click_time", 0);
    }

    public static void setDeviceDefaultOrientation(int orientation) {
        prefs.edit().putInt("device_default_orientation", orientation).apply();
    }

    public static int getDeviceDefaultOrientation() {
        // 0 when no orientation has been stored.
        return prefs.getInt("device_default_orientation", 0);
    }

    public static String getMarketFlag() {
        // null when unset, unlike the "" fallbacks used by most string getters.
        return prefs.getString("market_flag", null);
    }

    public static void setMarketFlag(String marketFlag) {
        prefs.edit().putString("market_flag", marketFlag).apply();
    }

    /**
     * One-way switch: no method in this class writes true back.
     */
    public static void disableRequestSsl() {
        prefs.edit().putBoolean("request_ssl", false).apply();
    }

    public static boolean isRequestSsl() {
        // 默认true
        return prefs.getBoolean("request_ssl", true);
    }

    public static boolean isAppEnabled() {
        // 默认false
        return prefs.getBoolean("app_enable", false);
    }

    /**
     * Only true is ever written, so once enabled the flag stays on.
     */
    public static void enableApp() {
        prefs.edit().putBoolean("app_enable", true).apply();
    }

    public static String getLastSrcVersion() {
        // "" when nothing has been stored.
        return prefs.getString("last_src_version", "");
    }

    public static void setLastSrcVersion(String lastSrcVersion) {
        prefs.edit().putString("last_src_version", lastSrcVersion).apply();
    }

    public static boolean isNotVersion2_2() {
        // 默认false
        return prefs.getBoolean("is_not_version_2_2", false);
    }

    public static void setNotVersion2_2(boolean value) {
        prefs.edit().putBoolean("is_not_version_2_2", value).apply();
    }

    public static void setVersion219Stuff(int op) {
        prefs.edit().putInt("version_2_19_stuff", op).apply();
    }

    public static int getVersion219Stuff() {
        return prefs.getInt("version_2_19_stuff", 0);
    }

    public static void setServerTime(long serverTime) {
        prefs.edit().putLong("server_time", serverTime).apply();
    }

    public static long getServerTime() {
        // Same default of now in seconds when no server time has been stored.
        return prefs.getLong("server_time", System.currentTimeMillis() / 1000);
    }

    public static long getCompanyTime() {
        // Defaults to 0, unlike the other time fields, which default to now.
        return prefs.getLong("company_time", 0);
    }

    public static void setCompanyTime(long companyTime) {
        prefs.edit().putLong("company_time", companyTime).apply();
    }

    public static void markOldDbDeleted() {
        // One-way marker; nothing here sets it back to false.
        prefs.edit().putBoolean("old_db_deleted", true).apply();
    }

    public static boolean isOldDbDeleted() {
        return prefs.getBoolean("old_db_deleted", false);
    }


    /**
     * Fixed order name, logo, tel, mail, matching setCompanyInfo's parameters; each part never
     * stored is "".
     */
    public static String[] getCompanyInfo() {
        return new String[] {
                prefs.getString("company_name", ""),
                prefs.getString("company_logo", ""),
                prefs.getString("company_tel", ""),
                prefs.getString("company_mail", "")
        };
    }

    /**
     * One editor and one apply, so the four values are written together.
     */
    public static void setCompanyInfo(String name, String logo, String tel, String mail) {
        prefs.edit()
                .putString("company_name", name)
                .putString("company_logo", logo)
                .putString("company_tel", tel)
                .putString("company_mail", mail)
                .apply();
    }

    public static void setMobileNetworkState(int state) {
        prefs.edit().putInt("mobile_network_state", state).apply();
    }

    public static int getMobileNetworkState() {
        // Defaults to 2 when no state has been stored.
        return prefs.getInt("mobile_network_state", 2);
    }

    /**
     * Stored as "r_g_b", for example (255, 128, 0) becomes "255_128_0".
     */
    public static void setBookBackgroundStr(int r, int g, int b) {
        StringBuilder colorStr = new StringBuilder();
        colorStr.append(r).append("_").append(g).append("_").append(b);
        prefs.edit().putString("book_background_str", colorStr.toString()).apply();
    }

    /**
     * Reverses setBookBackgroundStr. "255_128_0" gives [255, 128, 0]; an unset value "" splits
     * into one piece and gives null; "1_2_" loses its trailing empty piece, leaves two and gives
     * null; "a_b_c" throws NumberFormatException, which is logged, and gives null. Parts are not
     * range-checked.
     */
    public static int[] getBookBackground() {
        String bg = prefs.getString("book_background_str", "");

        String[] bgStr = bg.split("_");
        int[] color = null;

        try {
            if (bgStr.length == 3) {
                color = new int[3];

                for (int i = 0; i < bgStr.length; i++) {
                    color[i] = Integer.parseInt(bgStr[i]);
                }
            }
        } catch (NumberFormatException e) {
            ErrorLogger.log(e);
            color = null;
        }

        return color;
    }

    public static long getMsgTime(int seq) {
        // One key per sequence number, for example seq 7 reads "msg_time7"; 0 when unset.
        return prefs.getLong("msg_time" + seq, 0);
    }

    public static void setMsgTime(int seq, long time) {
        prefs.edit().putLong("msg_time" + seq, time).apply();
    }

    public static String getShownUpdateDialogVersion() {
        return prefs.getString("shown_update_dialog_version", "");
    }

    public static void setShownUpdateDialogVersion(String version) {
        prefs.edit().putString("shown_update_dialog_version", version).apply();
    }

    public static String getShownUpdateDialogLocalVersion() {
        return prefs.getString("shown_update_dialog_local_version", "");
    }

    public static void setShownUpdateDialogLocalVersion(String version) {
        prefs.edit().putString("shown_update_dialog_local_version", version).apply();
    }

    public static boolean isBookMenuInfo() {
        return prefs.getBoolean("book_menu_info", false);
    }

    public static void markBookMenuInfoShown() {
        prefs.edit().putBoolean("book_menu_info", true).apply();
    }

    public static boolean isOpenTypeShowForce() {
        return prefs.getBoolean("open_type_show_force", false);
    }

    public static void setOpenTypeShowForce(boolean visible) {
        prefs.edit().putBoolean("open_type_show_force", visible).apply();
    }

    public static long getAppInfoTime() {
        return prefs.getLong("get_app_info_time", 0);
    }

    public static void setAppInfoTime(long time) {
        prefs.edit().putLong("get_app_info_time", time).apply();
    }

    public static void setPagePerName(String perName) {
        prefs.edit().putString("page_per_name", perName).apply();
    }

    public static String getPagePerName() {
        // The fallback string resource is looked up on every call that finds no stored name.
        return prefs.getString("page_per_name", VVPApplication.instance.getString(R.string.sts_15023));
    }

    public static void setPageBsName(String bsName) {
        prefs.edit().putString("page_bs_name", bsName).apply();
    }

    public static String getPageBsName() {
        // Same pattern: the stored name, or a string resource when none is stored.
        return prefs.getString("page_bs_name", VVPApplication.instance.getString(R.string.sts_19007));
    }

    public static void setPageRecName(String recName) {
        prefs.edit().putString("page_rec_name", recName).apply();
    }

    public static String getPageRecName() {
        return prefs.getString("page_rec_name", VVPApplication.instance.getString(R.string.sts_19012));
    }

    public static void setPageDisName(String disName) {
        prefs.edit().putString("page_dis_name", disName).apply();
    }

    public static String getPageDisName() {
        return prefs.getString("page_dis_name", VVPApplication.instance.getString(R.string.sts_19023));
    }

    public static void setViewerMenuPage(int menuPage) {
        prefs.edit().putInt("viewer_menu_page", menuPage).apply();
    }

    public static int getViewerMenuPage(int packagePage) {
        // The caller supplies the fallback, so an unset value returns packagePage.
        return prefs.getInt("viewer_menu_page", packagePage);
    }

    public static void setViewerEpubMenuPage(int epubMenuPage) {
        prefs.edit().putInt("viewer_epub_menu_page", epubMenuPage).apply();
    }

    public static int getViewerEpubMenuPage() {
        return prefs.getInt("viewer_epub_menu_page", 0);
    }

    public static int getPackagePage() {
        return prefs.getInt("package_page", 0);
    }

    public static void setPackagePage(int menuPage) {
        prefs.edit().putInt("package_page", menuPage).apply();
    }

    public static int getPayMethodIndex() {
        return prefs.getInt("pay_method_index", 0);
    }

    public static void setPayMethodIndex(int index) {
        prefs.edit().putInt("pay_method_index", index).apply();
    }

    public static String getApiDomain() {
        // null when no domain has been stored.
        return prefs.getString("api_domain", null);
    }

    public static void setApiDomain(String domain) {
        prefs.edit().putString("api_domain", domain).apply();
    }

    public static void setOldVersion(String old) {
        prefs.edit().putString("old_version", old).apply();
    }

    public static String getOldVersion() {
        // Falls back to the running app's version, or "" when that version is null.
        return prefs.getString("old_version", VVPApplication.instance.appInfo.version == null ? "" : VVPApplication.instance.appInfo.version);
    }

    public static void setCurVersion(String cur) {
        prefs.edit().putString("cur_version", cur).apply();
    }

    public static String getCurVersion() {
        // null when unset.
        return prefs.getString("cur_version", null);
    }

    public static void resetCategoryType(int categoryType) {
        setCategoryType(2);

        VVPApplication.instance.appInfo.categoryType = 2;
    }

    /**
     * Stores the type, then updates the live app with the same value.
     */
    public static void saveAppType(int appType) {
        setAppType(appType);
        VVPApplication.instance.setAppType(appType);
    }

    /**
     * Each value goes to its own key with its own apply, and then VVPApplication.setAppConfig
     * receives the same twenty values as passed in. The argument order must match the call in
     * pushAppInfo so both paths configure the app alike.
     */
    public static void saveAppConfig(int appType, int scanShowState, int msgShowState, int loginPageState,
                                     int categoryType, String forceUpdateVersion, String suggestUpdateVersion,
                                     int updateFlag, String updateUrl, int searchStatus, String searchText,
                                     int webOpenStatus, String appHtmlDomain, int relOtherAppId, int relOtherPageId,
                                     int appChannelStatus, int relOtherCompanyId, int wxAutoRegister, int isRecharge,
                                     String coinName) {
        // 保存微信是否自动注册
        setWxAutoRegister(wxAutoRegister);
        // 保存App accType 应用类型
        setAppType(appType);
        // 保存App scanning 是否显示二维码扫描
        setScanShowState(scanShowState);
        // 保存App 是否显示消息按钮
        setMsgShowState(msgShowState);
        // 保存App loginPage 登录页面展现
        setLoginPageState(loginPageState);
        // 保存App searchType 限制书籍分类
        setCategoryType(categoryType);

        // 保存App 强制更新版本号 和 建议更新版本号
        saveUpdateVersions(forceUpdateVersion, suggestUpdateVersion);
        // 保存App 更新标识
        setUpdateFlag(updateFlag);
        // 保存App 更新地址
        setUpdateUrl(updateUrl);
        // 保存是否开启检索功能
        saveSearchState(searchStatus, searchText);
        // 保存是否开启书籍点击链接
        setWebOpenStatus(webOpenStatus);
        // 保存App的默认域名
        setAppHtmlDomain(appHtmlDomain);
        // 保存关联其他app id
        setRelOtherAppId(relOtherAppId);
        setRelOtherPageId(relOtherPageId);
        setAppChannelStatus(appChannelStatus);
        setRelOtherCompanyId(relOtherCompanyId);

        // 保存是否可以充值
        setIsRecharge(isRecharge);
        // 保存币种名称
        setCoinName(coinName);

        VVPApplication.instance.setAppConfig(appType, scanShowState, msgShowState, loginPageState, categoryType,
                forceUpdateVersion, suggestUpdateVersion, updateFlag, updateUrl, searchStatus, searchText,
                webOpenStatus, appHtmlDomain, relOtherAppId, relOtherPageId, appChannelStatus, relOtherCompanyId,
                wxAutoRegister, isRecharge, coinName);
    }

    /**
     * Rebuilds the configuration from storage. Keys never written give the private getters'
     * defaults, for example app type 3, scan and message display 1, update versions "-1", related
     * ids -1 and WeChat auto-register -1.
     */
    public static void pushAppInfo() {
        int accType = getAppType();
        int scanMode = getScanShowState();
        int msgMode = getMsgShowState();
        int loginPage = getLoginPageState();
        int searchType = getCategoryType();

        String forceUpdateVersion = getForceUpdateVersion();
        String suggestUpdateVersion = getSuggestUpdateVersion();
        int updateFlag = getUpdateFlag();
        String updateUrl = getUpdateUrl();

        int searchStatus = getSearchStatus();
        String searchText = getSearchText();
        int webOpenStatus = getWebOpenStatus();
        String appHtmlDomain = getAppHtmlDomain();
        int relOtherAppId = getRelOtherAppId();
        int relOtherPageId = getRelOtherPageId();
        int appChannelStatus = getAppChannelStatus();
        int relOtherCompanyId = getRelOtherCompanyId();
        int wxAutoRegister = getWxAutoRegister();

        int isRecharge = getIsRecharge();
        String coinName = getCoinName();

        // Same twenty values in the same order as in saveAppConfig.
        VVPApplication.instance.setAppConfig(accType, scanMode, msgMode, loginPage, searchType, forceUpdateVersion,
                suggestUpdateVersion, updateFlag, updateUrl, searchStatus, searchText, webOpenStatus,
                appHtmlDomain, relOtherAppId, relOtherPageId, appChannelStatus, relOtherCompanyId,
                wxAutoRegister, isRecharge, coinName);
    }

    /**
     * Same store-then-push pattern as saveAppConfig, for the identity pair.
     */
    public static void saveAppIdentity(String app_is, String app_ts) {
        setAppIs(app_is);
        setAppTs(app_ts);

        VVPApplication.instance.setAppIdentity(app_is, app_ts);
    }

    /**
     * Both values are "" when they were never stored.
     */
    public static void pushAppIdentity() {
        String app_is = getAppIdentity();
        String app_ts = getAppTimestamp();

        VVPApplication.instance.setAppIdentity(app_is, app_ts);
    }

    private static void setAppIs(String is) {
        prefs.edit().putString("app_is", is).apply();
    }

    private static String getAppIdentity() {
        return prefs.getString("app_is", "");
    }

    private static void setAppTs(String ts) {
        prefs.edit().putString("app_ts", ts).apply();
    }

    private static String getAppTimestamp() {
        return prefs.getString("app_ts", "");
    }

    private static void setAppType(int accType) {
        prefs.edit().putInt("app_type", accType).apply();
    }

    private static int getAppType() {
        // 默认3
        return prefs.getInt("app_type", 3);
    }

    private static void setScanShowState(int scanMode) {
        prefs.edit().putInt("scan_show_state", scanMode).apply();
    }

    private static int getScanShowState() {
        // 默认需要展现
        return prefs.getInt("scan_show_state", 1);
    }

    private static void setMsgShowState(int msgMode) {
        prefs.edit().putInt("msg_show_state", msgMode).apply();
    }

    private static int getMsgShowState() {
        // 默认需要展现
        return prefs.getInt("msg_show_state", 1);
    }

    private static void setLoginPageState(int loginPage) {
        prefs.edit().putInt("login_page_state", loginPage).apply();
    }

    private static int getLoginPageState() {
        // Defaults to 1 when unset.
        return prefs.getInt("login_page_state", 1);
    }

    private static void setCategoryType(int searchType) {
        prefs.edit().putInt("category_type", searchType).apply();
    }

    // 1：限制分类 2：不限制分类
    private static int getCategoryType() {
        return prefs.getInt("category_type", 1);
    }

    /**
     * Two separate editors, each with its own apply.
     */
    private static void saveUpdateVersions(String forceUpdateV, String suggestUpdateV) {
        prefs.edit().putString("force_update_version", forceUpdateV).apply();
        prefs.edit().putString("suggest_update_version", suggestUpdateV).apply();
    }

    private static String getForceUpdateVersion() {
        // Default is the string "-1", not a number; the suggest version uses the same default.
        return prefs.getString("force_update_version", "-1");
    }

    private static String getSuggestUpdateVersion() {
        return prefs.getString("suggest_update_version", "-1");
    }

    private static void setUpdateFlag(int updateFlag) {
        prefs.edit().putInt("update_flag", updateFlag).apply();
    }

    private static int getUpdateFlag() {
        // 0 when no flag has been stored.
        return prefs.getInt("update_flag", 0);
    }

    private static void setUpdateUrl(String url) {
        prefs.edit().putString("update_url", url).apply();
    }

    private static String getUpdateUrl() {
        // "" when unset.
        return prefs.getString("update_url", "");
    }

    private static void saveSearchState(int searchStatus, String searchText) {
        // Written as two separate edits, like saveUpdateVersions.
        prefs.edit().putInt("search_status", searchStatus).apply();
        prefs.edit().putString("search_text", searchText).apply();
    }

    private static int getSearchStatus() {
        // Defaults to 1 when unset.
        return prefs.getInt("search_status", 1);
    }

    private static String getSearchText() {
        return prefs.getString("search_text", "");
    }

    private static void setWebOpenStatus(int webOpenStatus) {
        prefs.edit().putInt("web_open_status", webOpenStatus).apply();
    }

    private static int getWebOpenStatus() {
        // Defaults to 1 when unset.
        return prefs.getInt("web_open_status", 1);
    }

    private static void setAppHtmlDomain(String appHtmlDomain) {
        prefs.edit().putString("app_html_domain", appHtmlDomain).apply();
    }

    private static String getAppHtmlDomain() {
        // null when unset, unlike most string getters here.
        return prefs.getString("app_html_domain", null);
    }

    private static void setRelOtherAppId(int relOtherAppId) {
        prefs.edit().putInt("rel_other_app_id", relOtherAppId).apply();
    }

    private static int getRelOtherAppId() {
        // -1 when unset; the related page and company ids use the same default.
        return prefs.getInt("rel_other_app_id", -1);
    }

    private static void setRelOtherPageId(int relOtherPageId) {
        prefs.edit().putInt("rel_other_page_id", relOtherPageId).apply();
    }

    private static int getRelOtherPageId() {
        return prefs.getInt("rel_other_page_id", -1);
    }

    private static void setAppChannelStatus(int status) {
        prefs.edit().putInt("app_channel_status", status).apply();
    }

    private static int getAppChannelStatus() {
        // 默认App Channel 没有配置
        return prefs.getInt("app_channel_status", 0);
    }

    private static void setRelOtherCompanyId(int relOtherCompanyId) {
        prefs.edit().putInt("rel_other_company_id", relOtherCompanyId).apply();
    }

    private static int getRelOtherCompanyId() {
        return prefs.getInt("rel_other_company_id", -1);
    }

    private static void setWxAutoRegister(int wxAutoRegister) {
        prefs.edit().putInt("wx_auto_register", wxAutoRegister).apply();
    }

    private static int getWxAutoRegister() {
        // 默认-1不自动注册
        return prefs.getInt("wx_auto_register", -1);
    }

    private static void setIsRecharge(int isRecharge) {
        prefs.edit().putInt("is_recharge", isRecharge).apply();
    }

    private static int getIsRecharge() {
        // 默认0 不能充值
        return prefs.getInt("is_recharge", 0);
    }

    private static void setCoinName(String coinName) {
        prefs.edit().putString("coin_name", coinName).apply();
    }

    private static String getCoinName() {
        // "" when no name has been stored.
        return prefs.getString("coin_name", "");
    }
}
