/*
 * Stand-in for ShareSDK's share-sheet theme (cn.sharesdk.onekeyshare.OnekeyShareTheme), with the
 * one value the app uses; the share sheet is not rebuilt.
 */
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
