/*
 * Holds string key names for the latest version code and name and for the current location's
 * longitude, latitude, district and city, shared by any class that references or implements the
 * interface.
 */
package com.vellavia.appbase;

public interface BaseConstant {
    /**
     * 最新版本的minicode
     */
    public String SPKEY_LASTVERSION_CODE = "last_version";
    
    /**
     * 最新版本的versionname
     */
    public String SPKEY_LASTVERSION_NAME = "last_version_name";
    
    /**
     * 定位信息，当前的经度
     */
    public String USER_LNG = "user_lng";
    
    /**
     * 定位信息，当前的纬度
     */
    public String USER_LAT = "user_lat";
    
    /**
     * 定位信息，当前的县级的市名称
     */
    public String USER_LOCATE_DISTR = "user_locate_distr";
    
    /**
     * 定位信息，当前的市名称
     */
    public String USER_LOCATE_CITY = "user_locate_city";
}
