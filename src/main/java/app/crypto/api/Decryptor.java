/*
 * Empty marker interface; XorDecryptor implements it without adding any methods.
 */
package app.crypto.api;

public interface Decryptor {
	
}
