/*
 * Follows the device-id path under Robolectric. UTDevice.getUtdid stores the application in
 * SdkContext, DeviceIdManager keeps the result, and RequestSigner reads the shared context.
 * UtdidProvider builds the raw seed separately. The second test runs UploadTask and then checks,
 * one at a time, the pieces it uses: token encoding, HttpClient's static setup, response signature
 * checks and ResponseParser's status codes.
 */
package com.ta.utdid2.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.util.Base64;

import com.ta.net.HttpClient;
import com.ta.net.HttpResult;
import com.ta.net.UploadTask;
import com.ta.signing.RequestSigner;
import com.ta.signing.TokenEncoder;
import com.ta.utdid2.util.UtdidProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UTDeviceTest {

    @Test
    public void getUtdidSharesTheContextButTheHiddenPatternAndAlgorithmLeaveItBlank() {
        Application app = RuntimeEnvironment.getApplication();

        // the lock, the file and the prefs give nothing valid; generating needs Mac.getInstance("")
        assertEquals("", UTDevice.getUtdid(app));
        // getUtdid runs first because it is the call that puts the context in place for the
        // SdkContext and RequestSigner assertions.
        assertEquals("", DeviceIdManager.getInstance().getCachedUtdid());
        // the context UTDevice sets is the one LocalStore and the signer read
        assertSame(app, com.ta.core.SdkContext.getInstance().getContext());
        assertEquals("", RequestSigner.sign("id"));

        // the device seed: no system id, so 16 random bytes led by the current seconds
        byte[] seed = Base64.decode(UtdidProvider.getUtdid(app), Base64.NO_WRAP);
        assertEquals(16, seed.length);
        // Reads bytes 0 to 3 as a big-endian seconds count; for example, 0x65 0x00 0x00 0x01 gives
        // 0x65000001. The first byte is masked to a long so that shifting it 24 places cannot
        // sign-extend it into a negative int.
        long seconds = ((seed[0] & 0xffL) << 24) | ((seed[1] & 0xff) << 16) | ((seed[2] & 0xff) << 8) | (seed[3] & 0xff);
        // The five-second window allows for the time between generating the seed and this check.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - seconds) < 5);
    }

    @Test
    public void uploadStopsWithoutATokenAndRepliesFailTheirChecks() {
        Application app = RuntimeEnvironment.getApplication();
        UTDevice.getUtdid(app);
        // The task runs inline on the test thread, so reaching the next line shows that it
        // returns, without a token, instead of throwing.
        new UploadTask(app).run();

        // the RC4 key reads blank, so no token is made
        assertEquals("", TokenEncoder.encryptToBase64("token"));
        try {
            // Class initialization fails with this error only once. Any later use of HttpClient in
            // the same class loader gets NoClassDefFoundError instead.
            HttpClient.request("", "token", true);
            fail("the client's static setup sets a blank system property");
        } catch (ExceptionInInitializerError expected) {
        }

        // A reply with an empty JSON body and a header set still fails handleResponse, and verify
        // refuses an empty signature.
        HttpResult result = new HttpResult();
        result.data = "{}".getBytes();
        result.responseHeader = "sign";
        assertFalse(ResponseHandler.handleResponse(result));
        assertFalse(HttpResult.verify("{}", ""));

        // parse takes the status from the JSON and gives -1 for unreadable text. Of the three
        // codes tested, isValidStatus accepts only 0.
        assertEquals(10012, ResponseParser.parse("{\"\":10012}").statusCode);
        assertEquals(-1, ResponseParser.parse("not json").statusCode);
        assertFalse(ResponseParser.isValidStatus(10012));
        assertFalse(ResponseParser.isValidStatus(-1));
        assertTrue(ResponseParser.isValidStatus(0));
    }
}
