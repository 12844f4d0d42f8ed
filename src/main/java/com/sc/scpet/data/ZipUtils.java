/*
 * Stream helpers: reading a whole stream as text, positioning a zip stream at its first entry,
 * splitting a separated line while ignoring separators inside double quotes, and copying one
 * stream into another.
 */
package com.sc.scpet.data;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class ZipUtils {

    private static final String TAG = "Utils";

    /**
     * The \A delimiter matches only at the start of input, so next() returns the whole stream as
     * one token. An empty stream makes next() throw NoSuchElementException. The scanner is not
     * closed, so the stream stays open for the caller.
     */
    public static String readAll(InputStream fullStream) {
        Scanner s = new Scanner(fullStream).useDelimiter("\\A");
        return s.next();
    }

    /*
     * Open a zip and read the first file, and return to the caller for
     * extraction
     */
    public static ZipInputStream openZipStream(InputStream input) throws IOException {
        // Returns the stream positioned at the first entry's data, so reads yield that file's
        // bytes, and later entries can be reached with getNextEntry. Returns null for an archive
        // with no entries.
        ZipInputStream zis = new ZipInputStream(input);
        ZipEntry ze = zis.getNextEntry();

        if (ze == null) {
            return null;
        }

        String fileName = ze.getName();
        String msg = "extracting file: '" + fileName + "'...";

        return zis;
    }

    /*
     * Splits input on sep, ignoring separators inside double quotes
     */
    public static List<String> splitRespectingQuotes(String input, char sep) {
        List<String> result = new ArrayList<String>();

        StringBuilder b = new StringBuilder();

        char[] payload = input.toCharArray();
        boolean inQuotes = false;

        // Quotes toggle the quoted state and are kept in the token, tokens are trimmed, and empty
        // ones are dropped. With ',' as the separator, a, "b,c",,d gives [a, "b,c", d].
        for (int i = 0; i < input.length(); i++) {
            if (payload[i] == '\"') {
                inQuotes = !inQuotes; // toggle state
            }

            if (payload[i] == sep && !inQuotes) {
                // uncover a token
                if (b.length() > 0) {
                    result.add(b.toString().trim());
                    b = new StringBuilder();
                }
            } else {
                b.append(payload[i]);
            }
        }

        if (b.length() > 0) {
            result.add(b.toString().trim());
        }

        return result;
    }
    
    /**
     * Copies until read returns 0 or -1, then flushes and closes both streams, so the caller must
     * not use either of them afterwards.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int n = 0;
        while ((n = input.read(buffer)) > 0) {
          output.write(buffer, 0, n);
        }
        
        output.flush();
        output.close();
        input.close();
      }
}
