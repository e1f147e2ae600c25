package svgaentity;

import com.opensource.svgaplayer.SVGADynamicEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The images and texts that replace an SVGA animation's named layers, plus the layers that
 * answer taps (reported to an AnimKeyClickListener by key).
 */
public class DynamicEntity extends SVGADynamicEntity {

    private final List<String> clickAreas = new ArrayList<>();

    public void setClickArea(String forKey) {
        if (forKey != null && !clickAreas.contains(forKey)) {
            clickAreas.add(forKey);
        }
    }

    public List<String> getClickAreas() {
        return clickAreas;
    }
}
