package throttle;

/**
 * The fast-tap guard under this package's name: the same as guard.CallFrequencyGuard.
 */
public class CallFrequencyGuard extends guard.CallFrequencyGuard {
}
