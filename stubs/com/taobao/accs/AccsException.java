// Stand-in for the ACCS SDK's AccsException (the long-link client's checked error).
package com.taobao.accs;

public class AccsException extends Exception {
    public AccsException(String message) {
        super(message);
    }
}
