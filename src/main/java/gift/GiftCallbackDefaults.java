package gift;

/**
 * The gift callback's default event bodies under this package's name (giftcallback.GiftCallbackDefaults).
 */
public class GiftCallbackDefaults extends giftcallback.GiftCallbackDefaults {
}
