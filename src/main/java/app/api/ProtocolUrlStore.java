/*
 * Declares storage for ProtocolUrlB entries: a list is saved in one call, a boolean is set per
 * action, and a url String is returned directly without a callback.
 */
package app.api;

import com.app.model.protocol.bean.ProtocolUrlB;

import java.util.List;

/**
 * Stores protocol URL entries and reads them back.
 */
public interface ProtocolUrlStore {

    void saveProtocolUrls(List<ProtocolUrlB> protocolUrls);

    void setUrlEnabled(String padding, String protocolAction, boolean current);

    void setUrlEnabledWithFlags(String checkBottomDividerMsg, String protocolAction, boolean current, boolean addToHistory);

    String getProtocolUrl(String customerId);
}
