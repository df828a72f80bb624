/*
 * Declares a push result handler with no members of its own that implements MessageHandler.
 */
package push.callback;

public class PushResultHandler implements MessageHandler {
}
