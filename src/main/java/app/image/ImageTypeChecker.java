/*
 * Decides whether a URL or a local path points to a GIF: web addresses by their ending, everything
 * else by reading the file header.
 */
package app.image;

import android.graphics.BitmapFactory;

/**
 * <p> 图片类型校验器 </p>
 */
public class ImageTypeChecker {

    public static boolean isGif(String url) {
        if (url != null) {
            String lowerUrl = url.toLowerCase();
            // Any string starting with http, including https, is judged by its ending, so "a.gif"
            // gives true but "a.gif?x=1" gives false.
            if (lowerUrl.startsWith("http")) {
                if (lowerUrl.endsWith("gif")) {
                    return true;
                }
            } else {
                return isGifFile(url);
            }
        }
        return false;
    }

    public static boolean isGifFile(String path) {
        if (path == null) {
            return false;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, which fills outMimeType, such as image/gif, without
        // allocating pixels. A missing or unreadable file leaves outMimeType null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        String outMimeType = options.outMimeType;
        if (outMimeType == null) {
            return false;
        }
        return (outMimeType.endsWith("gif") || outMimeType.endsWith("GIF"));
    }

}
