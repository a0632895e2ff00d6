/*
 * Local replacement of the app's server (for tests and the launcher): the one image directory of
 * api.md §8. Paths named by the seed data are answered with a small solid-colour PNG made on request
 * (colour from the path); uploaded files (avatars, strategy photos) are kept in memory and served as
 * sent. Every image prefix maps onto this directory (StubServer strips the prefix).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Images {
    private Images() {
    }

    /** Host-relative image paths the data names. */
    private static final Set<String> KNOWN = ConcurrentHashMap.newKeySet();
    private static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<String, byte[]>();
    private static final Map<String, byte[]> MADE = new ConcurrentHashMap<String, byte[]>();

    private static final Pattern REL = Pattern.compile("^[A-Za-z0-9_./-]+\\.(?:jpg|jpeg|png|gif)$");
    private static final Pattern ABS = Pattern.compile("http://[A-Za-z0-9.-]+(/[A-Za-z0-9_./-]+\\.(?:jpg|jpeg|png|gif))");

    /** A file the server would serve for this host-relative path, or null. */
    static byte[] get(String rel) {
        byte[] up = UPLOADS.get(rel);
        if (up != null) {
            return up;
        }
        if (!KNOWN.contains(rel)) {
            return null;
        }
        byte[] png = MADE.get(rel);
        if (png == null) {
            png = placeholder(rel);
            MADE.put(rel, png);
        }
        return png;
    }

    static String contentType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (b.length > 2 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "image/gif";
        }
        return "application/octet-stream";
    }

    static void putUpload(String rel, byte[] bytes) {
        UPLOADS.put(rel, bytes);
    }

    static void name(String rel) {
        KNOWN.add(rel);
        if (rel.contains("/180s/")) {
            KNOWN.add(rel.replace("/180s/", "/480s/")); // hotel pager asks for the big variant
            KNOWN.add(rel.replace("/180s/", "/720/")); // hotel list rows ask for this one
        }
    }

    /** Records every image path found in the seed data: relative paths and absolute URLs (also inside HTML). */
    static void scan(Object json) {
        if (json instanceof JSONObject) {
            for (Object v : ((JSONObject) json).values()) {
                scan(v);
            }
        } else if (json instanceof JSONArray) {
            for (Object v : (JSONArray) json) {
                scan(v);
            }
        } else if (json instanceof String) {
            String s = (String) json;
            if (REL.matcher(s).matches()) {
                name(s);
            }
            Matcher m = ABS.matcher(s);
            while (m.find()) {
                String rel = StubServer.imagePath(m.group(1));
                if (rel != null) {
                    name(rel);
                }
            }
        }
    }

    // ---- placeholder PNG (no AWT: written by hand) ----

    private static byte[] placeholder(String rel) {
        int w = 96;
        int h = 72;
        int hash = rel.hashCode();
        int r = 64 + ((hash >>> 16) & 0x7f);
        int g = 64 + ((hash >>> 8) & 0x7f);
        int b = 64 + (hash & 0x7f);
        byte[] raw = new byte[h * (1 + w * 3)];
        int i = 0;
        for (int y = 0; y < h; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) r;
                raw[i++] = (byte) g;
                raw[i++] = (byte) b;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        d.end();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x89);
        out.write('P');
        out.write('N');
        out.write('G');
        out.write('\r');
        out.write('\n');
        out.write(0x1a);
        out.write('\n');
        byte[] ihdr = new byte[13];
        putInt(ihdr, 0, w);
        putInt(ihdr, 4, h);
        ihdr[8] = 8;  // bit depth
        ihdr[9] = 2;  // colour type: RGB
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c, 0, 4);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }
}
