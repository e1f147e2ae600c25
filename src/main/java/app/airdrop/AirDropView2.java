package app.airdrop;

import app.base.view.BaseView;

import com.app.model.protocol.AirDropListP;

/**
 * The air drop sheet: the rewards, top users and grabbers of one level.
 */
public interface AirDropView2 extends BaseView {

    /**
     * The level's list arrived (the air drop sheet shows it; the gift popup loads none).
     */
    default void onAirDropListLoaded(AirDropListP p) {
    }
}
