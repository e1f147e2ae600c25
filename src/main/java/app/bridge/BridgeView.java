/*
 * Marker view type extending BaseView, adding no methods of its own.
 */
package app.bridge;

import app.base.view.BaseView;

public interface BridgeView extends BaseView {
}
