/*
 * Declares a notification handler with no members of its own that implements MessageHandler.
 */
package push.callback;

public class NotificationHandler implements MessageHandler {
}
