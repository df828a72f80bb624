/*
 * Declares an empty marker interface that the push callback handlers implement.
 */
package push.callback;

public interface MessageHandler {
}
