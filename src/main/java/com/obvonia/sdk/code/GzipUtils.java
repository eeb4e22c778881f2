/*
 * Decompresses a gzip byte array in memory, returning null for null or empty input.
 */
package com.obvonia.sdk.code;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

public final class GzipUtils {

    public static byte[] gunzip(byte[] zipedContent) {
        if (zipedContent == null || zipedContent.length == 0) return null;
        byte[] result = null;
        ByteArrayInputStream bais = null;
        GZIPInputStream gzipis = null;
        ByteArrayOutputStream baos = null;
        try {
            bais = new ByteArrayInputStream(zipedContent);
            baos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int num;
            gzipis = new GZIPInputStream(bais);
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((num = gzipis.read(buf, 0, buf.length)) != -1) {
                baos.write(buf, 0, num);
            }
        } catch (Exception e) {
            // Errors are only logged. A bad gzip header makes the GZIPInputStream constructor
            // throw before anything is read, so the result is then an empty array rather than
            // null.
            DebugLog.logThrowable(e);
        } finally {
            // On failure, whatever was decompressed so far is still returned
            try {
                if (null != gzipis) {
                    gzipis.close();
                }
                if (null != bais) {
                    bais.close();
                }
                if (baos != null) {
                    // The bytes are copied out before closing; if closing the gzip stream throws,
                    // this line is skipped and null is returned.
                    result = baos.toByteArray();
                    baos.flush();
                    baos.close();
                }
            } catch (Exception e) {
            }
        }
        return result;
    }
}
