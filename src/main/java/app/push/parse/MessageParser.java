package app.push.parse;

/**
 * Declares no methods; ExtendedMessageParser and PushMessageParser implement it.
 */
public interface MessageParser {
}
