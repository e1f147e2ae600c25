package com.app.model.protocol;

/**
 * A BaseProtocol subclass that declares no fields or methods of its own.
 */
public class TopicSquareDetailP extends BaseProtocol {
}
