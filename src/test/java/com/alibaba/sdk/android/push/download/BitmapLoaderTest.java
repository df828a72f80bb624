/*
 * Checks two failure paths of BitmapLoader. loadBitmap with an empty path delimiter throws
 * StringIndexOutOfBoundsException. download from a file URI throws ClassCastException and writes
 * nothing to the target directory.
 */
package com.alibaba.sdk.android.push.download;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Application;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {

    @Test
    public void theHiddenPathDelimiterMakesTheFileNameFail() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // lastIndexOf("") is the url's length: the substring after it is out of range
            BitmapLoader.loadBitmap(app, "https://example.com/img/a.png", "");
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void aFailedDownloadLeavesNoFile() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "imgs");
        try {
            // not an http connection: the failure is passed on and nothing is saved
            BitmapLoader.download(new File(dir, "src.png").toURI().toString(), dir, "a.png", "");
            fail();
        } catch (ClassCastException expected) {
        }
        // The target file was never created, so a failed download leaves no partial image behind.
        assertFalse(new File(dir, "a.png").exists());
    }
}
