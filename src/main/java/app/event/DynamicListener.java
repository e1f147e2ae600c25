package app.event;

/**
 * Waits on a dynamic event: accept says whether it takes the event, consume handles it.
 */
public interface DynamicListener {

    boolean accept(Object data);

    void consume(Object data);
}
