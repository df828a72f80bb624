/*
 * Implements the empty MessageParser interface and adds no members of its own.
 */
package app.push.parse;

public class ExtendedMessageParser implements MessageParser {
}
