/* Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): a network with no ad to give. */
package com.facebook.ads;

/** The load config and its builder in one: it carries the listener that the load reports to. */
public class AdLoadConfig<L extends AdListener> {
    L listener;

    public AdLoadConfig<L> withAdListener(L listener) {
        this.listener = listener;
        return this;
    }

    public AdLoadConfig<L> build() {
        return this;
    }

    /** Every load fails: there is no ad to give. */
    void load(Ad ad) {
        if (listener != null) {
            listener.onError(ad, new AdError());
        }
    }
}
