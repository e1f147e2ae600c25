package json;

/**
 * The app's json helper under this package's name: the same as typedlist.JsonUtil (fastjson).
 */
public abstract class JsonUtil extends typedlist.JsonUtil {
}
