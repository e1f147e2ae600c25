package entity;

import com.youyuan.engine.core.adapter.entity.MultiItemEntity;

/**
 * An item of a list with several row types (its type picks the row layout).
 */
public interface MultiItem extends MultiItemEntity {
}
