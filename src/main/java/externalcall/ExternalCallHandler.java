package externalcall;

/**
 * The external call handler under this package's name (callhandler.ExternalCallHandler).
 */
public interface ExternalCallHandler extends callhandler.ExternalCallHandler {
}
