package org.apache.commons.codec;

/**
 * Marker interface without members.
 */
public interface O00000oO {
}
