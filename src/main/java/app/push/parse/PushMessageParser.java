package app.push.parse;

/**
 * Implements the empty MessageParser interface and adds no members of its own.
 */
public class PushMessageParser implements MessageParser {
}
