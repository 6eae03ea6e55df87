/*
 * Serves files from rootDir over HTTP with NanoHTTPD, mapping each request URI to a path under
 * that directory and answering with the file's bytes and a MIME type chosen from its extension.
 */
package app.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import fi.iki.elonen.NanoHTTPD;

public class StaticFileHandler extends NanoHTTPD {
    public final String rootDir;

    public StaticFileHandler(int port, String rootDir) {
        super(port);
        this.rootDir = rootDir;
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        // Both paths are canonicalized before comparing, so ".." segments and symbolic links are
        // resolved; with rootDir /srv/www, the URI /../etc/x becomes /srv/etc/x and gets 404.
        File file = new File(rootDir, uri);
        // refuse paths that resolve outside the served directory
        try {
            String rootPath = new File(rootDir, "").getCanonicalPath();
            String filePath = file.getCanonicalPath();
            if (!filePath.equals(rootPath) && !filePath.startsWith(rootPath + File.separator)) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "File not found");
            }
        } catch (IOException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", "Internal error");
        }
        if (!file.exists()) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "File not found");
        }

        try {
            // A directory passes the existence check, but FileInputStream throws
            // FileNotFoundException for it, which yields the internal-error reply.
            InputStream inputStream = new FileInputStream(file);
            return newFixedLengthResponse(Response.Status.OK, getMimeType(uri), inputStream, file.length());
        } catch (FileNotFoundException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", "Internal error");
        }
    }

    /**
     * Suffix matching is case-sensitive, so .HTML or any unlisted extension falls back to
     * application/octet-stream.
     */
    public static String getMimeType(String uri) {
        if (uri.endsWith(".json")) return "application/json";
        if (uri.endsWith(".html")) return "text/html";
        if (uri.endsWith(".js")) return "application/javascript";
        if (uri.endsWith(".css")) return "text/css";
        return "application/octet-stream";
    }
}
