package app.image;

import android.content.Context;

import f.e.a.k_2;
import f.e.a.l_2;

/**
 * 自定义RequestBuilder，继承RequestBuilder类
 */
public class ImageRequestBuilder<TranscodeType> extends k_2<TranscodeType> implements Cloneable{

    /**
     * Builder subtype whose overrides return ImageRequestBuilder, so chained calls need no casts
     * at call sites.
     */
    public ImageRequestBuilder(f.e.a.e_2 glide, l_2 requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Returns this rather than the superclass result, so the chain stays on this builder.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> a(f.e.a.t.e_2 other) {
        super.a(other);
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<TranscodeType> n(Integer resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.n(resourceId);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> o(Object model) {
        super.o(model);
        return this;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> p(String url) {
        super.p(url);
        return this;
    }

}
