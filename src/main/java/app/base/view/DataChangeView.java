package app.base.view;

//有数据变化
public interface DataChangeView extends BaseView {
    //数据变化，是否有第一组数据，是否为空，整个列表的item数目
    void dataChange(boolean isRefresh, boolean isEmpty, int itemCount);
}
