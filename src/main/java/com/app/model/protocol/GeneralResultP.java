package com.app.model.protocol;

/**
 * The plain answer of an action: error code and reason only.
 */
public class GeneralResultP extends BaseProtocol {
}
