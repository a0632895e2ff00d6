/*
 * Converts text to and from Base64 with Commons Codec: encode takes the text's UTF-8 bytes, and
 * decode turns the Base64 text into bytes with the default charset and rebuilds UTF-8 text. A null
 * result comes only from the caught encoding exception, and null input throws.
 */
package com.welrira.hztourapp.utils;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

public class Base64Util {
    public static String encode(String binaryData) {
        String result = null;
        try {
            result = new String(Base64.encodeBase64(binaryData.getBytes("utf-8")));
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }
    
    public static String decode(String base64String) {
        String result = null;
        try {
			result = new String(Base64.decodeBase64(base64String.getBytes()), "UTF-8"); 
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }
}
