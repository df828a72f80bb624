/*
 * Checks the payment dialog two ways. The first is through the cashier's showHttpDialog, reading
 * its title and two message fields and closing it with the yes button. The second builds the
 * dialog directly with a no-button label and listener. ShadowDialog hands back the dialog the
 * activity showed, since the test holds no reference to it.
 */
package renvevex.ccb.llbt.ccbpaylibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import renvevex.ccb.llbt.ccbpaylibrary.R;
import renvevex.ccb.llbt.ccbpaylibrary.SDKWebViewActivity;
import renvevex.ccb.llbt.ccbpaylibrary.SDKWebViewActivityTest;

@RunWith(RobolectricTestRunner.class)
public class CcbPaySdkDialogTest {

    /**
     * findViewById gives null for an id missing from the dialog's layout, so a wrong id fails here
     * with a NullPointerException, not an assertion.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void cashierErrorDialogShowsTitleMessagesAndButtons() {
        SDKWebViewActivity a = Robolectric.buildActivity(SDKWebViewActivity.class,
                SDKWebViewActivityTest.doPayIntent("GW42")).setup().get();
        // The activity is both the receiver and the context argument, so the dialog is attached to
        // the live cashier window.
        a.showHttpDialog(a, "Pay failed", "E101", "try later");
        // getLatestDialog is the last dialog shown in this test, so no other dialog may be shown
        // between showHttpDialog and this line.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Pay failed", text(d, R.id.tittle));
        assertEquals("E101", text(d, R.id.message1));
        assertEquals("try later", text(d, R.id.message2));
        // The yes button must dismiss the dialog on its own; no listener is set for it in this
        // test.
        d.findViewById(R.id.yes).performClick();
        assertFalse(d.isShowing());

        // A one-element array lets the lambda record the click, since a captured local must be
        // effectively final.
        boolean[] no = {false};
        CcbPaySdkDialog dialog = new CcbPaySdkDialog(a);
        dialog.setNoOnclickListener("Cancel", () -> no[0] = true);
        dialog.show();
        // The label is read only after show(), so the check holds whether the dialog applies it at
        // once or when it is shown.
        assertEquals("Cancel", text(dialog, R.id.no));
        dialog.findViewById(R.id.no).performClick();
        assertTrue(no[0]);
    }
}
