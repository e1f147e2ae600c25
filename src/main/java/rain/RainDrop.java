package rain;

import android.graphics.Bitmap;

/**
 * One falling picture of the rain view: its bitmap, position, per-frame step and scale.
 */
public class RainDrop {

    public Bitmap bitmap;
    public int x;
    public int y;
    public int dx;
    public int dy;
    public float scale;
}
