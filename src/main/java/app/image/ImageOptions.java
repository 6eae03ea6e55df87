/*
 * Subclass of Glide's RequestOptions whose overrides only narrow the return type to ImageOptions,
 * so option chains keep this type without casts at the call site. Each override calls the
 * inherited method and casts its result. ImageRequestManager.setRequestOptions relies on apply
 * returning an ImageOptions when it wraps options of another type.
 */
package app.image;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * 自定义请求选项，覆写父类方法使其返回本类型
 */
public final class ImageOptions extends RequestOptions implements Cloneable {

    /**
     * Copies other's settings into these options. Like every cast here, it relies on the inherited
     * method returning this object or a copy of it.
     */
    @Override
    public final ImageOptions apply(BaseRequestOptions<?> other) {
        return (ImageOptions) super.apply(other);
    }

    @Override
    public final ImageOptions autoClone() {
        return (ImageOptions) super.autoClone();
    }

    @Override
    public final ImageOptions centerCrop() {
        return (ImageOptions) super.centerCrop();
    }

    /**
     * Object.clone keeps the runtime class, so the copy is an ImageOptions as well.
     */
    @Override
    public final ImageOptions clone() {
        return (ImageOptions) super.clone();
    }

    @Override
    public final ImageOptions decode(Class<?> resourceClass) {
        return (ImageOptions) super.decode(resourceClass);
    }

    @Override
    public final ImageOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (ImageOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public final ImageOptions downsample(DownsampleStrategy strategy) {
        return (ImageOptions) super.downsample(strategy);
    }

    /**
     * Returns this directly instead of casting the inherited result.
     */
    @Override
    public final ImageOptions lock() {
        super.lock();
        return this;
    }

    @Override
    public final ImageOptions optionalCenterCrop() {
        return (ImageOptions) super.optionalCenterCrop();
    }

    @Override
    public final ImageOptions optionalCenterInside() {
        return (ImageOptions) super.optionalCenterInside();
    }

    @Override
    public final ImageOptions optionalCircleCrop() {
        return (ImageOptions) super.optionalCircleCrop();
    }

    @Override
    public final ImageOptions override(int width, int height) {
        return (ImageOptions) super.override(width, height);
    }

    @Override
    public final ImageOptions priority(Priority priority) {
        return (ImageOptions) super.priority(priority);
    }

    /**
     * The type parameter ties the value to the option, so an Option<Integer> accepts only an
     * Integer.
     */
    @Override
    public final <T> ImageOptions set(Option<T> option, T value) {
        return (ImageOptions) super.set(option, value);
    }

    @Override
    public final ImageOptions signature(Key signature) {
        return (ImageOptions) super.signature(signature);
    }

    @Override
    public final ImageOptions sizeMultiplier(float sizeMultiplier) {
        return (ImageOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public final ImageOptions skipMemoryCache(boolean flag) {
        return (ImageOptions) super.skipMemoryCache(flag);
    }

    @Override
    public final ImageOptions transform(Transformation<Bitmap> transformation) {
        return (ImageOptions) super.transform(transformation);
    }

    @Override
    public final ImageOptions useAnimationPool(boolean flag) {
        return (ImageOptions) super.useAnimationPool(flag);
    }

}
