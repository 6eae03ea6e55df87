package app.image;

/**
 * Glide 模块声明
 */
public final class ImageGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
