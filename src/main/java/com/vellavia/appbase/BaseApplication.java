/*
 * Serves as the application base class: on creation it stores itself in a static field, then sets
 * up the request manager, the external-storage folders and the image loader. It also offers
 * helpers for package info, network state, named preference files, and exit or restart. BaseConfig
 * reads the static instance during its own class initialization, so the instance has to be set
 * before any code touches BaseConfig. Subclasses may override the three protected init steps.
 */
package com.vellavia.appbase;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.android.http.RequestManager;
import com.vellavia.appbase.utils.FilesUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 程序入口类，当程序重启或退出，软件重启时的管理需自行扩展实现
 */
public abstract class BaseApplication extends Application {
    /**
     * Set in onCreate and returned by getBaseAppContext; it is null until the platform has called
     * onCreate.
     */
    private static BaseApplication instance;

    public static BaseApplication getBaseAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls because initFilesDirectory reads BaseConfig paths, and
        // BaseConfig's static fields call getBaseAppContext().getAppName() when that class first
        // loads; with this field still null, that initialization would throw.
        instance = this;
        initNetWorking();
        initFilesDirectory();
        initImageLoader();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * 初始化网络部分
     */
    protected void initNetWorking() {
    	RequestManager.getInstance().init(this);
    }

    /**
     * 初始化文件系统,当存储器为SD卡时，会在根目录下产生一个应用名称的文件夹
     */
    protected void initFilesDirectory() {
        // Folders are created only when external storage is ready: first the app folder, named
        // after the app label, then its data, image, voice and download subfolders.
        if (FilesUtils.isSDCardReady()) {
            FilesUtils.createPath(BaseConfig.CONF_SDSTORE_DIR);
            FilesUtils.createPath(BaseConfig.DATAPATH);
            FilesUtils.createPath(BaseConfig.IMAGEPATH);
            FilesUtils.createPath(BaseConfig.VOICEPATH);
            FilesUtils.createPath(BaseConfig.DOWNLOADPATH);
        }
    }

    /**
     * 初始化图片缓存工具
     */
    protected void initImageLoader() {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
        // NORM_PRIORITY - 2 is 5 - 2 = 3, so loader threads run below normal priority.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        // Disk cache files are named by the MD5 hash of the image URI, so any URL maps to a valid
        // file name.
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 250 * 1024 * 1024 = 262,144,000 bytes of disk cache.
        config.diskCacheSize(250 * 1024 * 1024);
        // LIFO makes the most recently queued load run first, so rows just scrolled into view load
        // before older queued ones.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        if (isDebugMode()) {
            config.writeDebugLogs();
        }
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * 程序退出管理
     */
    public void exit() {
        BaseStackManager.getManagement().finishAllActivity();
    }

    /**
     * 程序重启管理
     */
    public void reboot() {
        // Finishes every activity tracked by the stack manager, then starts the launcher activity
        // again. FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called from the
        // Application context rather than from an Activity.
        exit();
        Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * 关机管理
     */
    public void shutdown() {
        // Ends the whole process with status 0; exit() by contrast only finishes activities.
        System.exit(0);
    }
    
    /**
     * 判断是否为debug模式
     * 
     * @return
     */
    public boolean isDebugMode() {
        ApplicationInfo info = getApplicationInfo();
        // Tests the debuggable bit in the installed ApplicationInfo flags; this result gates debug
        // logs here and the host switch in BaseConfig.
        return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
    
	/**
     * 判断当前版本是否兼容指定Android版本
     * 
     * @param VersionCode
     * @return
     */
    public boolean isMethodsCompat(int VersionCode) {
        int currentVersion = Build.VERSION.SDK_INT;
        return currentVersion >= VersionCode;
    }
    
    public String getAppName() {
        // Stays empty if the package lookup fails; BaseConfig uses this label as the
        // preference-file prefix and as the storage folder name.
        String applicationName = "";
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return applicationName;
    }
    
    public int getAppVersionCode() {
        int versionCode;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            versionCode = -1;
            e.printStackTrace();
        }
        return versionCode;
    }
    
    /**
     * get App versionName
     * 
     * @return
     */
    public String getAppVersionName() {
        String versionName = "";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public String getAppChannelName() {
        String appChannelName = "";
        try {
            // GET_META_DATA is needed so that metaData is filled in; an empty string is returned
            // if the package lookup fails.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            appChannelName = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appChannelName;
    }

    public String getDeviceInfo() {
        String manufacturer = Build.MANUFACTURER + "/";
        String model = Build.MODEL + "/";
        String deviceVersion =  Build.VERSION.RELEASE;
        // Example: manufacturer Acme, model X1 and release 9 give Acme/X1/9.
        String result = manufacturer + model + deviceVersion;
        return result;
    }
    
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            // A network that is still connecting counts as connected; no active network yields
            // false.
            return ni.isConnectedOrConnecting();
        }
        return false;
    }

    public int getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // 0 stands for no active network, and it is also returned for mobile networks with empty
        // extra info and for types other than mobile and Wi-Fi.
        if (networkInfo == null) return 0;
        int nType = networkInfo.getType();
        int netType = 0;
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = networkInfo.getExtraInfo();
            // The lowercased extra info decides the mobile type: exactly cmnet maps to
            // NETTYPE_CMNET (3), and any other non-empty value maps to NETTYPE_CMWAP (2).
            if (!TextUtils.isEmpty(extraInfo)) {
                if (extraInfo.toLowerCase().equals("cmnet")) {
                    netType = BaseConfig.NETTYPE_CMNET;
                } else {
                    netType = BaseConfig.NETTYPE_CMWAP;
                }
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = BaseConfig.NETTYPE_WIFI;
        }
        return netType;
    }
    
    public SharedPreferences getPublicPreference() {
        // Every preference file here is named from CONF_APPKEY and opened in MODE_PRIVATE (0).
        return getSharedPreferences(BaseConfig.CONF_APPKEY, 0);
    }
    
    public SharedPreferences getPrivatePreference(Integer id) {
        // Each id gets its own file: id 7 opens CONF_APPKEY + Private7, and a null id gives the
        // suffix Privatenull.
        String key = "Private" + id;
        return getSharedPreferences(BaseConfig.CONF_APPKEY + key, 0);
    }
    
    public SharedPreferences getHostInfoPreference() {
        // Stores the host string written by BaseConfig.setHost.
        return getSharedPreferences(BaseConfig.CONF_APPKEY + "HostInfo", 0);
    }
    
    public SharedPreferences getLocationPreference() {
        return getSharedPreferences(BaseConfig.CONF_APPKEY + "LOCATION", 0);
    }
}
