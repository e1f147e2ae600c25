/*
 * Adds no fields; it carries only what BaseProtocol defines.
 */
package com.app.model.protocol;

public class AppMenusP extends BaseProtocol {
}
