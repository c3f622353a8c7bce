/*
 * Response parser that streams an HTTP body into fileName inside dir, creating the directory
 * first, and returns the written File; subclasses supply the remaining callbacks.
 */
package callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import http.callback.ResultCallback;
import okhttp3.Response;

/**
 * Saves a downloaded body as fileName in dir.
 */
public abstract class FileDownloadCallback extends ResultCallback<File> {

    private final File dir;
    private final String fileName;

    public FileDownloadCallback(String dir, String fileName) {
        this.dir = dir == null ? null : new File(dir);
        this.fileName = fileName;
    }

    @Override
    public File parseResponse(Response response, int id) throws Exception {
        return parseNetworkResponse(response, id);
    }

    public File parseNetworkResponse(Response response, int id) throws Exception {
        // Missing parent folders are created; the result of mkdirs is not checked.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        // Try-with-resources closes both streams even when a read or write throws; an existing
        // file with that name is overwritten.
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        }
        return file;
    }
}
