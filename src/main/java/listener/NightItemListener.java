package listener;

/**
 * A user list's row asks its screen to play or stop the row's greeting animation.
 */
public interface NightItemListener {

    void playItemSvga(boolean isPlay, int position);
}
