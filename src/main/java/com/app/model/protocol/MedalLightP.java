package com.app.model.protocol;

/**
 * The answer of lighting up a medal: the medal lit and the diamonds left.
 */
public class MedalLightP extends BaseProtocol {
    private int medal_id;
    private int diamond_amount;

    public int getMedal_id() {
        return medal_id;
    }

    public int getDiamond_amount() {
        return diamond_amount;
    }
}
