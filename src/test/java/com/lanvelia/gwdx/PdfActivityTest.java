/*
 * Checks the PDF viewer's loading cycle. Creating the activity starts a PdfLoadTask that shows a
 * loading dialog, and the dialog is dismissed both when the download fails and when a stream
 * arrives. Background work runs on a paused executor, so the test decides when it happens. The
 * test ends by checking that the back button finishes the activity.
 */
package com.lanvelia.gwdx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class PdfActivityTest {
    @Test
    public void loadsThePdfStreamAndDismissesTheLoadingDialogThenBackCloses() {
        // The paused executor holds AsyncTask work until runAll, so the dialog can be seen showing
        // first.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PdfActivity.class).putExtra("", "http://localhost/a.pdf");
        PdfActivity a = Robolectric.buildActivity(PdfActivity.class, i).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        background.runAll(); // the GET's method is a hidden string: no stream, the error listener
        // Idling the main looper delivers the task's result and the error callback queued from the
        // background.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        assertNotNull(ShadowToast.getTextOfLatestToast());

        // A second inner task is built on the same activity, and its callbacks are called directly
        // to play a successful download.
        PdfActivity.PdfLoadTask task = a.new PdfLoadTask(); // a stream that arrived
        task.onPreExecute();
        loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        task.onPostExecute(new ByteArrayInputStream("%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n%%EOF".getBytes()));
        assertFalse(loading.isShowing());

        a.findViewById(R.id.back_button).performClick();
        assertTrue(a.isFinishing());
    }
}
