package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The user fields every kind of user entry shares.
 */
public class CoreUser extends BaseProtocol {
}
