/*
 * Declares an empty Serializable class with no fields of its own.
 */
package com.vellavia.appbase.oplatform;

import java.io.Serializable;

public class PlatformUserInfo implements Serializable {
}
