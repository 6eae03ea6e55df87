package app.image;

import android.widget.ImageView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.app.App;

/**
 * <p> 图片加载工具类 </p>
 */
public class ImageLoader {

    public static void loadResource(ImageView imageView, int id) {
        f.e.a.e_2.s(App.getContext())
                .p(id)
                .l(imageView);
    }

    /**
     * Only a null URL falls back to the placeholder colour resource. Otherwise GIF detection picks
     * the l() chain, and everything else uses q(url).
     */
    public static void loadImage(ImageView imageView, String url) {
        if (url == null) {
            f.e.a.e_2.s(App.getContext())
                    .p(getPlaceholderColor())
                    .l(imageView);
            return;
        }

        if (ImageTypeChecker.isGif(url)) {
            f.e.a.e_2.s(App.getContext())
                    .l()
                    .p(url)
                    .l(imageView);
        } else {
            f.e.a.e_2.s(App.getContext())
                    .q(url)
                    .l(imageView);
        }
    }

    public static int getPlaceholderColor() {
        return R.color.white;
    }

}
