/*
 * A BaseProtocol subclass that declares no fields or methods of its own.
 */
package com.app.model.protocol;

public class TelevisionsListP extends BaseProtocol {
}
