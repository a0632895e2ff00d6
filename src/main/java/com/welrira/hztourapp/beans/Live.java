package com.welrira.hztourapp.beans;

/**
 * A row of the live list. No field is read yet.
 */
public class Live {
}
