package com.welrira.hztourapp.utils;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES of the login fields: DES/ECB/PKCS5Padding with the 8 ASCII bytes of the key, UTF-8
 * plaintext, ciphertext as standard Base64 without line breaks.
 */
public class DesUtil {

    private Key key;

    public DesUtil(String key) throws Exception {
        DESKeySpec keySpec = new DESKeySpec(key.getBytes("US-ASCII"));
        this.key = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
    }

    public String encrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
