package app.imageload.callback;

import android.graphics.RectF;

public interface RegionCallback {
    /**
     * This receives the region rectangle.
     */
    void onRegion(RectF region);

    /**
     * @param offsetX x轴偏移量
     * @param offsetY y轴偏移量
     */
    void onOffsetChanged(float offsetX, float offsetY);
}
