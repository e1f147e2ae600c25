package valnoto;

import com.app.model.protocol.bean.ValnoTo;

/**
 * The lucky-bag tag as its controller sees it: redraw the current bag and count (animate true
 * while a bag animation plays), and play a new bag's animation.
 */
public interface ValnoToDisplay {

    void refresh(boolean animate);

    void showAnimation(ValnoTo bag);
}
