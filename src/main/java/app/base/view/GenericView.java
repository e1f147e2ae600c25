/*
 * Marker view type that adds nothing beyond the BaseView callbacks.
 */
package app.base.view;

public interface GenericView extends BaseView {

    // 一般View类
}
