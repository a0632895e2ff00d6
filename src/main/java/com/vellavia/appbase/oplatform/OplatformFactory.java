/*
 * Declares an empty class with no fields or methods.
 */
package com.vellavia.appbase.oplatform;

public class OplatformFactory {
}
