package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import f.e.a.l_2;
import f.e.a.q.h_2;
import f.e.a.q.m_2;

/**
 * 自定义RequestManager 继承RequestManager类
 */
@SuppressWarnings("unchecked")
public class ImageRequestManager extends l_2 {

    public ImageRequestManager(f.e.a.e_2 glide, h_2 lifecycle, m_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * These casts depend on the superclass returning builders created through i(), which always
     * builds an ImageRequestBuilder.
     */
    @Override
    public ImageRequestBuilder<Bitmap> j() {
        return (ImageRequestBuilder<Bitmap>) super.j();
    }

    @Override
    public ImageRequestBuilder<Drawable> k() {
        return (ImageRequestBuilder<Drawable>) super.k();
    }

    @Override
    public ImageRequestBuilder<f.e.a.p.q.g.c_2> l() {
        return (ImageRequestBuilder<f.e.a.p.q.g.c_2>) super.l();
    }

    /**
     * Passes the inherited fields a and b through unchanged, together with this manager.
     */
    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> i(Class<ResourceType> resourceClass) {
        return new ImageRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    public ImageRequestBuilder<Drawable> p(Integer resourceId) {
        return (ImageRequestBuilder<Drawable>) super.p(resourceId);
    }

    @Override
    public ImageRequestBuilder<Drawable> q(String url) {
        return (ImageRequestBuilder<Drawable>) super.q(url);
    }

    /**
     * Stored options are always ImageOptions: any other instance is wrapped in a fresh
     * ImageOptions via a(toSet) before being handed up.
     */
    @Override
    public void t(f.e.a.t.e_2 toSet) {
        if (toSet instanceof ImageOptions) {
            super.t(toSet);
        } else {
            super.t(new ImageOptions().a(toSet));
        }
    }

}
