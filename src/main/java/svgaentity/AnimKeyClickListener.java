package svgaentity;

/**
 * A tap on one of the named layers of an SVGA animation that were made clickable
 * (DynamicEntity.setClickArea).
 */
public interface AnimKeyClickListener {

    void onKeyClick(String keyName);
}
