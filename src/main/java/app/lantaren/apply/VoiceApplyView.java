package app.lantaren.apply;

import app.base.view.BaseView;

/**
 * 房间申请列表页
 *
 */
public interface VoiceApplyView extends BaseView {

    /**
     * 设置空列表提示
     *
     * @param isEmpty
     */
    void setEmptyState(boolean isEmpty);

    /**
     * 申请被撤销
     */
    void onApplyRevoked();

    /**
     * 申请加载失败时
     */
    void showLoadError();
}
