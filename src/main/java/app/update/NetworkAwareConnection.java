package app.update;

/**
 * Registered with RuntimeData.registerNetCallback under a key; called once the network is usable
 * again.
 */
public interface NetworkAwareConnection {
    void netCallback();
}
