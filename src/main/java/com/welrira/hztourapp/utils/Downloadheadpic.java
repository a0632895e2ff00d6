/*
 * Streams the body a URL answers with into a file named by the caller, one 1024-byte chunk at a
 * time.
 */
package com.welrira.hztourapp.utils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Saves the image at a URL into a file.
 */
public class Downloadheadpic {

    public static void download(String urlString, String filename) throws Exception {
        URLConnection con = new URL(urlString).openConnection();
        InputStream is = con.getInputStream();
        OutputStream os = new FileOutputStream(filename);
        try {
            byte[] bs = new byte[1024];
            int len;
            // read gives -1 only at end of stream; writing just len bytes keeps a short last read
            // from copying leftover bytes of the previous chunk.
            while ((len = is.read(bs)) != -1) {
                os.write(bs, 0, len);
            }
        } finally {
            os.close();
            is.close();
        }
    }
}
