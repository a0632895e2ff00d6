/*
 * Declares an empty class with no members or behaviour.
 */
package com.welrira.hztourapp.activities.guards;

public class PlatFormActionListener {
}
