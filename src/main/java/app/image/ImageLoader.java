/*
 * Static entry points for loading images into an ImageView with Glide, always through
 * App.getAppContext rather than the view's own context. Resource ids go to loadResource. Strings
 * go to loadImage, which asks ImageTypeChecker whether to decode the source as a GIF or as an
 * ordinary image. The one-line overloads at the end are aliases that route to these two methods.
 */
package app.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import com.valroro.qljsq.R;
import com.valroro.qljsq.app.App;

/**
 * <p> 图片加载工具类 </p>
 */
public class ImageLoader {

    public static void loadResource(ImageView imageView, int id) {
        Glide.with(App.getAppContext())
                .load(id)
                .into(imageView);
    }

    public static void loadImage(ImageView imageView, String url) {
        // A null url loads the resource id from getPlaceholderColor instead, so the view still
        // receives a request.
        if (url == null) {
            Glide.with(App.getAppContext())
                    .load(getPlaceholderColor())
                    .into(imageView);
            return;
        }

        // For strings that do not start with http, this check reads the file header synchronously
        // on the calling thread.
        if (ImageTypeChecker.isGif(url)) {
            Glide.with(App.getAppContext())
                    .asGif()
                    .load(url)
                    .into(imageView);
        } else {
            Glide.with(App.getAppContext())
                    .load(url)
                    .into(imageView);
        }
    }

    /**
     * Returns a color resource id, not a color value.
     */
    public static int getPlaceholderColor() {
        return R.color.white;
    }

    public static void loadImage(ImageView imageView, int id) { loadResource(imageView, id); }

    public static void load(ImageView imageView, String url) { loadImage(imageView, url); }
    public static void load(ImageView imageView, int id) { loadResource(imageView, id); }
    public static void display(ImageView imageView, String url) { loadImage(imageView, url); }
    public static void display(ImageView imageView, int id) { loadResource(imageView, id); }
    public static void displayImage(ImageView imageView, String url) { loadImage(imageView, url); }
    public static void displayImage(ImageView imageView, int id) { loadResource(imageView, id); }
    public static void loadLocalImage(ImageView imageView, String url) { loadImage(imageView, url); }
    public static void loadLocalImage(ImageView imageView, int id) { loadResource(imageView, id); }
    public static void loadFile(ImageView imageView, String url) { loadImage(imageView, url); }
    public static void loadFile(ImageView imageView, int id) { loadResource(imageView, id); }
    public static void loadUrl(ImageView imageView, String url) { loadImage(imageView, url); }
    public static void loadUrl(ImageView imageView, int id) { loadResource(imageView, id); }

    /**
     * Exposes Glide's RequestManager for the given context, for chains the methods above do not
     * cover.
     */
    public static RequestManager with(Context context) { return Glide.with(context); }

}
