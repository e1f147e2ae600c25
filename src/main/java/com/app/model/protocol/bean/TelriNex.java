package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The quick match's answer: its error code and reason, success, general error, tip popup and
 * recharge are the protocol's own (BaseProtocol).
 */
public class TelriNex extends BaseProtocol {
}
