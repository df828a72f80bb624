/*
 * Checks that FileUtils round-trips text in the app's files directory. It then checks that
 * Rc4Cipher, DigestUtils and FileLocker, called with no Context argument, return null or an empty
 * string and hold no lock.
 */
package com.ta.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ta.net.LocalStore;
import com.ta.core.SdkContext;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CryptoAndFileUtilsTest {

    @Test
    public void filesAreWrittenAndReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        String dir = app.getFilesDir() + "/ut/x";
        // A single call creates the nested "ut/x" path, parents included.
        FileUtils.ensureDir(dir);
        assertTrue(new File(dir).isDirectory());
        assertTrue(FileUtils.writeText(dir + "/id", "value"));
        assertEquals("value", FileUtils.readText(dir + "/id"));
        // A missing file reads back as an empty string, not null, and writing to a path that is a
        // directory returns false instead of throwing.
        assertEquals("", FileUtils.readText(dir + "/missing"));
        assertFalse(FileUtils.writeText(dir, "a directory"));
    }

    @Test
    public void hiddenKeysAndLockModeLeaveTheCipherDigestAndLockInert() {
        // The shared context is set first because none of these utilities take a Context of their
        // own.
        SdkContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        // the built-in RC4 key and the digest algorithm read blank
        assertNull(Rc4Cipher.decrypt("data".getBytes()));
        assertEquals("", DigestUtils.sign("body"));
        // the lock file is the store's directory: the channel cannot be opened (mode reads blank), nothing is held
        FileLocker.acquire();
        // release after an acquire that held nothing must not throw, and the store directory must
        // still be there afterwards.
        FileLocker.release();
        assertTrue(new File(LocalStore.getFilePath()).isDirectory());
    }
}
