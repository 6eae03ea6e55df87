// Stand-in for XPhotoView (xphotoview.XPhotoView), a zoomable picture view no registry serves. The PhotoView
// stand-in does the zooming; this adds the one member its caller (photo/PhotoA) uses, setImage(Bitmap).
package xphotoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;

public class XPhotoView extends PhotoView {
    public XPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap image) {
        setImageBitmap(image);
    }
}
