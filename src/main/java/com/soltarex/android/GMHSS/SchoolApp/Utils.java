package com.soltarex.android.GMHSS.SchoolApp;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers.
 */

public class Utils {


    /**
     * Copies the input stream into the output stream; errors are rethrown unchecked.
     */
    public static void CopyStream(InputStream inputStream, OutputStream outputStream) {


        try {
            // The copy is done in 1024-byte chunks, and each write uses only the count returned by
            // read.
            byte[] buffer = new byte[1024];
            int buffersize;
            while ((buffersize = inputStream.read(buffer, 0, buffer.length)) != -1) {
                outputStream.write(buffer, 0, buffersize);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }


    }


}
