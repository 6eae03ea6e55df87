package app.image;

/**
 * Glide 模块声明
 */
public final class ImageGlideModule extends f.e.a.r.a {
}
