/*
 * Factory whose two methods both return a new JsonParamBuilder, so each caller gets its own
 * parameter map.
 */
package app.stats;

/**
 * 参数构建工具
 */
public class ParamBuilders {

    /**
     * 创建参数构建器
     */
    public static ParamBuilder create() {
        return new JsonParamBuilder();
    }


    /**
     * 默认构建器
     */
    public static ParamBuilder createDefault() {
        return create();
    }

}
