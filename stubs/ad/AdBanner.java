/*
 * Stand-in for the ad network's banner SDK, which is not rebuilt here: loading does nothing and the
 * banner's container stays empty and hidden, so no ad shows.
 */
package ad;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class AdBanner {

    private AdBanner() {}

    public static void load(Context context) {}

    public static void show(FrameLayout container) {
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }
}
