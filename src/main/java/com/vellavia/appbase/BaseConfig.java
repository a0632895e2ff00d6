/*
 * Builds API URLs and storage paths, and lets debuggable builds switch between a test host and a
 * real host. The app key and paths are static finals computed from the application label when the
 * class first loads, so the application must already have been created. isReal picks the host,
 * getHost caches that choice in the host-info preferences, and getURL appends the API path, method
 * and suffix to it. setDebugTool flips the flag in public preferences and restarts the app.
 */
package com.vellavia.appbase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import java.io.File;

public class BaseConfig {

    private static final String BASE_HOST_DEBUG = "http://api.example/app/";
    private static final String BASE_HOST = "http://api.example/app/";

    private static final String API_PATH_DEBUG = "api/v2/";
    private static final String API_PATH = "api/v2/";

    private static final String IMAGE_HOST_DEBUG = "http://api.example/app/";
    private static final String IMAGE_HOST = "http://api.example/app/";

    private static final String URL_SUFFIX = ".action";

    public static final int NETTYPE_WIFI = 0x01;
    public static final int NETTYPE_CMWAP = 0x02;
    public static final int NETTYPE_CMNET = 0x03;

    /**
     * Captured once at class load; every method below reaches preferences through it.
     */
    private static BaseApplication app = BaseApplication.getBaseAppContext();

    public static final String CONF_APPKEY = app.getAppName();
    /**
     * Made of the external storage root, a separator, the app label and another separator;
     * BaseApplication.initFilesDirectory creates this folder and the subfolders below.
     */
    public static final String CONF_SDSTORE_DIR = Environment.getExternalStorageDirectory() + File.separator
            + CONF_APPKEY + File.separator;
    public static final String DATAPATH = CONF_SDSTORE_DIR + "data" + File.separator;
    public static final String IMAGEPATH = CONF_SDSTORE_DIR + "image" + File.separator;
    public static final String VOICEPATH = CONF_SDSTORE_DIR + "voice" + File.separator;
    public static final String DOWNLOADPATH = CONF_SDSTORE_DIR + "download" + File.separator;

    public static boolean isReal() {
        // Non-debuggable builds always use the real host; debuggable ones use it only when
        // HostFlag is stored as true, and it defaults to false.
        boolean isreal = true;
        if (app.isDebugMode()) {
            isreal = hasRealHostFlag();
        }
        return isreal;
    }

    public static boolean hasRealHostFlag() {
        return app.getPublicPreference().getBoolean("HostFlag", false);
    }

    public static void putRealHostFlag() {
        app.getPublicPreference().edit().putBoolean("HostFlag", true).apply();
    }

    public static void removeRealHostFlag() {
        app.getPublicPreference().edit().remove("HostFlag").apply();
    }

    public static void setHost() {
        SharedPreferences.Editor editor = app.getHostInfoPreference().edit();
        if (isReal()) {
            editor.putString("Host", BASE_HOST);
        } else {
            editor.putString("Host", BASE_HOST_DEBUG);
        }
        editor.apply();
    }

    public static String getHost() {
        // When nothing is stored, setHost writes the host and the read-back sees it at once,
        // because apply updates the in-memory map before the disk write.
        String host = app.getHostInfoPreference().getString("Host", "");
        if (TextUtils.isEmpty(host)) {
            setHost();
            host = app.getHostInfoPreference().getString("Host", BASE_HOST);
        }
        return host;
    }

    public static String getImgHost() {
        if (isReal()) {
            return IMAGE_HOST;
        }
        return IMAGE_HOST;
    }

    public static String getURL(String method) {
        return getURL(null, method, URL_SUFFIX);
    }

    public static String getURL(String api, String method) {
        return getURL(api, method, URL_SUFFIX);
    }

    /**
     * A null api uses the default API path, and a null method or suffix becomes empty. Example:
     * getURL("login") gives host + api/v2/ + login + .action.
     */
    public static String getURL(String api, String method, String suffix) {
        String host = getHost();
        if (isReal()) {
            host += api == null ? API_PATH : api;
        } else {
            host += api == null ? API_PATH : api;
        }

        return host + (method == null ? "" : method) + (suffix == null ? "" : suffix);
    }

    public static void setDebugTool(final View view, final Activity activity) {
        if (app.isDebugMode()) {
            view.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // The stored flag preselects a row: RealHost (index 1) when set, TestHost
                    // (index 0) otherwise.
                    boolean hostisreal = BaseConfig.hasRealHostFlag();
                    new AlertDialog.Builder(activity).setTitle("DebugTool")
                            .setSingleChoiceItems(new String[] { "TestHost", "RealHost", "ClearDataCache" },
                                    hostisreal ? 1 : 0, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Each choice updates preferences and then reboots the
                                            // app. ClearDataCache wipes the whole public
                                            // preference file, which also removes HostFlag.
                                            switch (which) {
                                            case 0:
                                                BaseConfig.removeRealHostFlag();
                                                app.reboot();
                                                break;
                                            case 1:
                                                BaseConfig.putRealHostFlag();
                                                app.reboot();
                                                break;
                                            case 2:
                                                app.getPublicPreference().edit().clear().apply();
                                                app.reboot();
                                                break;
                                            }
                                        }
                                    }).create().show();
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }

            });
        }
    }
}
