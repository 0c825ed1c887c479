// Stand-in for the StartApp ad SDK, which is not served: a banner that never receives an ad.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.view.View;

public class Banner extends View {
    public Banner(Context context, BannerListener listener) {
        super(context);
        // Fails inside the constructor, before it returns, where StartApp reports only after
        // loading.
        listener.onFailedToReceiveAd(this);
    }
}
