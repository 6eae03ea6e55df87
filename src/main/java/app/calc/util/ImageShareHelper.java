/*
 * Turns a view into a bitmap and sends that picture on along one of three paths. captureView draws
 * the view into a bitmap, and every flow depends on it. The copy path puts that bitmap into an
 * ImageView. The full-screen path writes it as a PNG into the cache and opens a preview screen
 * with the file path. The ImageView paths take the picture back out through bitmapOf and either
 * share it through a FileProvider Uri or insert it into the gallery. The rest steps a PhotoView's
 * zoom and rotation. No state is kept between calls, and cache files are never removed here.
 */
package app.calc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util.ToastUtil;

/**
 * The result picture of the calculator screens: the diagram (a view with its result labels) is drawn
 * into a bitmap, copied into the screen's PhotoView, shown full screen, saved to the gallery or shared.
 * The screens call the same few jobs under many names; each group below has one body.
 */
public class ImageShareHelper {

    /** Draws the view into a bitmap of its size; null while it has no size. */
    public static Bitmap captureView(View view) {
        // A view that has not been laid out yet reports 0 for its size. Bitmap.createBitmap throws
        // on a zero dimension, so callers get null and skip the step instead.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 takes 4 bytes per pixel, so a 1080 x 1920 view needs about 8.3 MB for each
        // capture.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The view is drawn in its current state, so result labels set after this call are not in
        // the picture.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes the bitmap as a PNG into the app's cache; the file's path, or null if the write fails. */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        // Each name comes from the current time in milliseconds. Two saves in the same millisecond
        // write to the same file.
        File file = new File(context.getCacheDir(), "result_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same result as saveBitmap.
     */
    public static String saveBitmapToFile(Context context, Bitmap bitmap) { return saveBitmap(context, bitmap); }

    public static String saveToCache(Context context, Bitmap bitmap) { return saveBitmap(context, bitmap); }

    /** Copies the diagram into the PhotoView under it (called once the result labels are laid out). */
    public static void copyToPhotoView(Activity activity, View source, ImageView target) {
        // The capture happens at call time, so calling this before layout gives null and the
        // target keeps whatever image it had.
        Bitmap bitmap = captureView(source);
        if (bitmap != null) {
            target.setImageBitmap(bitmap);
        }
    }

    /**
     * Each of these names runs copyToPhotoView with the same arguments.
     */
    public static void refreshPreview(Activity a, View source, ImageView target) { copyToPhotoView(a, source, target); }
    public static void loadPreview(Activity a, View source, ImageView target) { copyToPhotoView(a, source, target); }
    public static void loadIntoPhotoView(Activity a, View source, ImageView target) { copyToPhotoView(a, source, target); }
    public static void loadBitmapInto(Activity a, View source, ImageView target) { copyToPhotoView(a, source, target); }
    public static void capturePreview(Activity a, View source, ImageView target) { copyToPhotoView(a, source, target); }
    public static void generateThumbnail(Activity a, View source, ImageView target) { copyToPhotoView(a, source, target); }
    public static void renderToPhotoView(Activity a, View source, ImageView target) { copyToPhotoView(a, source, target); }
    public static void renderPreview(Activity a, View source, ImageView target) { copyToPhotoView(a, source, target); }
    public static void showPreview(Activity a, View source, ImageView target) { copyToPhotoView(a, source, target); }
    public static void saveImage(Activity a, View source, ImageView target) { copyToPhotoView(a, source, target); }
    public static void shareDiagram(Activity a, View source, ImageView target) { copyToPhotoView(a, source, target); }

    /**
     * Full-screen view of the diagram: saves it and opens ImagePreviewActivity with the file
     * ("IMAGE_PATH"), as the screens' own showFullScreenDialog does.
     */
    public static void showFullScreen(Activity activity, View source) {
        // The capture, the save and the launch run in that order, and each one stops the flow
        // quietly if the step before it returned null.
        Bitmap bitmap = captureView(source);
        if (bitmap != null) {
            String path = saveBitmap(activity, bitmap);
            if (path != null) {
                // setClassName with the activity as the package context names a screen in this
                // app's package by string. The extra key below must match the key that screen
                // reads.
                Intent intent = new Intent().setClassName(activity, "com.valroro.qljsq.calculate.ImagePreviewActivity");
                intent.putExtra("IMAGE_PATH", path);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Each of these two-argument names runs showFullScreen.
     */
    public static void showPreview(Activity a, View source) { showFullScreen(a, source); }
    public static void previewImage(Activity a, View source) { showFullScreen(a, source); }
    public static void shareImage(Activity a, View source) { showFullScreen(a, source); }
    public static void shareFrame(Activity a, View source) { showFullScreen(a, source); }
    public static void shareLayout(Activity a, View source) { showFullScreen(a, source); }
    public static void share(Activity a, View source) { showFullScreen(a, source); }
    public static void captureAndShare(Activity a, View source) { showFullScreen(a, source); }
    public static void exportImage(Activity a, View source) { showFullScreen(a, source); }
    public static void saveImage(Activity a, View source) { showFullScreen(a, source); }
    public static void saveToAlbum(Activity a, View source) { showFullScreen(a, source); }

    /**
     * A BitmapDrawable, such as the one setImageBitmap installs, gives back its own bitmap without
     * redrawing. Any other drawable, or none, falls back to drawing the ImageView itself, which
     * gives null while it has no size.
     */
    private static Bitmap bitmapOf(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return captureView(view);
    }

    /** Sends the picture in the PhotoView through the system share sheet. */
    public static void shareImage(ImageView view) {
        // An empty or unsized view leaves nothing to share, so nothing is sent.
        Bitmap bitmap = bitmapOf(view);
        if (bitmap == null) {
            return;
        }
        Context context = view.getContext();
        String path = saveBitmap(context, bitmap);
        if (path == null) {
            return;
        }
        // FileProvider.getUriForFile throws IllegalArgumentException when the cache file lies
        // outside the paths configured for this authority.
        Uri uri = FileProvider.getUriForFile(context, "com.valroro.qljsq.fileprovider", new File(path));
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        // The flag lets the app picked from the sheet read the content Uri without holding storage
        // permission.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, "分享图片");
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public static void sharePhoto(ImageView view) { shareImage(view); }

    /** Puts the picture in the PhotoView into the phone's gallery. */
    public static void saveImage(ImageView view) {
        Bitmap bitmap = bitmapOf(view);
        if (bitmap == null) {
            return;
        }
        // insertImage returns the new item's content Uri as text, or null when the insert fails.
        // That null picks the failure toast below.
        String uri = MediaStore.Images.Media.insertImage(view.getContext().getContentResolver(), bitmap,
                "result_" + System.currentTimeMillis(), null);
        ToastUtil.show(uri != null ? "已保存到相册" : "保存失败");
    }

    /**
     * Each of these names runs saveImage(ImageView).
     */
    public static void savePhoto(ImageView view) { saveImage(view); }
    public static void copyImage(ImageView view) { saveImage(view); }
    public static void copyToClipboard(ImageView view) { saveImage(view); }

    public static void zoomIn(PhotoView view) {
        // Each tap steps the scale up by 0.5, capped at the maximum. For example, a scale of 2.8
        // with a maximum of 3.0 becomes 3.0, not 3.3.
        view.setScale(Math.min(view.getScale() + 0.5f, view.getMaximumScale()), true);
    }

    public static void zoomOut(PhotoView view) {
        // The scale steps down by 0.5, floored at the minimum. For example, 1.2 with a minimum of
        // 1.0 becomes 1.0.
        view.setScale(Math.max(view.getScale() - 0.5f, view.getMinimumScale()), true);
    }

    public static void resetImage(PhotoView view) {
        // The rotation is the View's own, the same property rotateLeft and rotateRight change, so
        // setting it to 0 undoes all of their turns at once.
        view.setRotation(0);
        view.setScale(view.getMinimumScale(), true);
    }

    public static void rotateLeft(View view) {
        // The angle is not wrapped, so four left turns leave -360, which looks the same as 0.
        view.setRotation(view.getRotation() - 90);
    }

    public static void rotateRight(View view) {
        view.setRotation(view.getRotation() + 90);
    }
}
