// Stands in for the network-common ExceptionCode of the Huawei GRS SDK (not served by any registry): this stand-in's own codes per failure kind.
package com.huawei.hms.framework.common;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public class ExceptionCode {

    public static int getErrorCodeFromException(Exception e) {
        if (e instanceof SocketTimeoutException) {
            return 1;
        }
        if (e instanceof UnknownHostException) {
            return 2;
        }
        if (e instanceof SSLException) {
            return 3;
        }
        return e instanceof IOException ? 4 : 0;
    }
}
