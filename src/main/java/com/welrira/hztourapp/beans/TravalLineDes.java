package com.welrira.hztourapp.beans;

/**
 * The element type of the travel line detail screens' unused ArrayAdapter.
 */
public class TravalLineDes {
}
