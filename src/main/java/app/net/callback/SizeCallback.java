/*
 * Declares no methods, so implementing it imposes no contract.
 */
package app.net.callback;

public interface SizeCallback {
}
