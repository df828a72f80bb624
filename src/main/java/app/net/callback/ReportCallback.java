/*
 * Two callbacks, each given a code, package name and data; one adds a registration id, the other a
 * message.
 */
package app.net.callback;

public interface ReportCallback {
    void onRegister(int code, String registerId, String packageName, String data);

    void onError(int code, String message, String packageName, String data);
}
