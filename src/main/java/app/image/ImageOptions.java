package app.image;

import android.graphics.Bitmap;

import f.e.a.p.h_2;
import f.e.a.p.m_2;
import f.e.a.p.o.i_2;
import f.e.a.p.q.c.k_2;

/**
 * 自定义请求选项，覆写父类方法使其返回本类型
 */
public final class ImageOptions extends f.e.a.t.e_2 implements Cloneable {

    /**
     * Each override calls the superclass and narrows the return type to ImageOptions. This keeps
     * chained calls on the subtype. The casts hold only while the superclass returns this same
     * instance or another ImageOptions.
     */
    @Override
    public final ImageOptions a(f.e.a.t.e_2 other) {
        return (ImageOptions) super.a(other);
    }

    @Override
    public final ImageOptions b() {
        return (ImageOptions) super.b();
    }

    @Override
    public final ImageOptions c() {
        return (ImageOptions) super.c();
    }

    @Override
    public final ImageOptions clone() {
        return (ImageOptions) super.clone();
    }

    @Override
    public final ImageOptions e(Class<?> resourceClass) {
        return (ImageOptions) super.e(resourceClass);
    }

    @Override
    public final ImageOptions g(i_2 strategy) {
        return (ImageOptions) super.g(strategy);
    }

    @Override
    public final ImageOptions i(k_2 strategy) {
        return (ImageOptions) super.i(strategy);
    }

    /**
     * This one returns this directly instead of casting the superclass result.
     */
    @Override
    public final ImageOptions L() {
        super.L();
        return this;
    }

    @Override
    public final ImageOptions M() {
        return (ImageOptions) super.M();
    }

    @Override
    public final ImageOptions N() {
        return (ImageOptions) super.N();
    }

    @Override
    public final ImageOptions O() {
        return (ImageOptions) super.O();
    }

    @Override
    public final ImageOptions R(int width, int height) {
        return (ImageOptions) super.R(width, height);
    }

    @Override
    public final ImageOptions S(f.e.a.i_2 priority) {
        return (ImageOptions) super.S(priority);
    }

    @Override
    public final <T> ImageOptions V(f.e.a.p.i_2<T> option, T value) {
        return (ImageOptions) super.V(option, value);
    }

    @Override
    public final ImageOptions W(h_2 signature) {
        return (ImageOptions) super.W(signature);
    }

    @Override
    public final ImageOptions Y(float sizeMultiplier) {
        return (ImageOptions) super.Y(sizeMultiplier);
    }

    @Override
    public final ImageOptions Z(boolean flag) {
        return (ImageOptions) super.Z(flag);
    }

    @Override
    public final ImageOptions a0(m_2<Bitmap> transformation) {
        return (ImageOptions) super.a0(transformation);
    }

    @Override
    public final ImageOptions e0(boolean flag) {
        return (ImageOptions) super.e0(flag);
    }

}
