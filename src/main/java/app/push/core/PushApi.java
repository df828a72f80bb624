/*
 * Empty package-private interface that PushClient implements, declaring no methods.
 */
package app.push.core;

interface PushApi {
}
