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

    /** A plain URL; no server serves it (third-party avatars stay outside the stub server). */
    public String getUserIcon() {
        return "http://api.example/app/avatar/" + platformName + "-user.png";
    }
}
