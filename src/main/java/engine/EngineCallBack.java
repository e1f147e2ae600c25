package engine;

/**
 * Callback of one HTTP request made by HttpApiManger: start, success (body) or failure (code,
 * message), then complete.
 */
public abstract class EngineCallBack {

    public void onEngineStart() {
    }

    public void onEngineComplete() {
    }

    public abstract void onEngineFail(int code, String message);

    public abstract void onEngineSucc(String body, boolean needCache, String url);
}
