package app.model;

/**
 * One entry handed out by an ItemSource.
 */
public class Item {
}
