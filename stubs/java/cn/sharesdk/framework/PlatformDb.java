/*
 * Stand-in for ShareSDK's signed-in account record (cn.sharesdk.framework.PlatformDb); the
 * service is not rebuilt. The user is derived from the platform name: id "<platform>-user".
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getToken() {
        return platformName + "-token";
    }

    public String getUserId() {
        return platformName + "-user";
    }

    public String getUserName() {
        return platformName + "用户";
    }

    /** The stub server's default avatar (its seed image), standing in for the platform's picture. */
    public String getUserIcon() {
        return "http://api.example/app/upload/head/default.jpg";
    }
}
