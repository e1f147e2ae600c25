/*
 * Abstract parameter collector. Subclasses store typed key/value pairs, turn them into a string
 * with buildJson and start over with reset.
 */
package app.stats;

/**
 * 统计参数构建
 */
public abstract class ParamBuilder {

    /**
     * 构建json字符串
     */
    public abstract String buildJson();

    /**
     * 重置
     */
    public abstract void reset();


    /**
     * 存放参数
     */
    public abstract void putInt(String key, int value);


    /**
     * 存放参数
     */
    public abstract void putLong(String key, long value);


    /**
     * 布尔值转换为标记值：true 为 3，false 为 5
     */
    public int flagValue(boolean flag) {
        // Booleans are encoded as 3 or 5, not 1/0 or true/false. JsonParamBuilder.putBoolean
        // stores this number.
        return flag ? 3 : 5;
    }

    /**
     * 存放参数
     */
    public abstract void putBoolean(String key, boolean value);


    /**
     * 存放参数
     */
    public abstract void putString(String key, String value);

}
