package typedlist;

/**
 * Base of the app's json types; parsing and writing are fastjson's.
 */
public abstract class JsonUtil extends com.alibaba.fastjson.JSON {
}
