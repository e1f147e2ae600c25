package giftcallback;

/**
 * The gift panel callback's default event bodies under this name (GiftCallbackDefaults).
 */
public class GiftCallbacks extends GiftCallbackDefaults {
}
