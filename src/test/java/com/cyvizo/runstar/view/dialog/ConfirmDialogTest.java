/*
 * Checks ConfirmDialog's buttons and DialogHelper's confirmation: the positive button calls the
 * confirm listener with the dialog itself, the negative one only dismisses, a button mode hides
 * the unchosen button, and DialogHelper.showConfirmDialog reports 0 for confirm and 1 for cancel.
 */
package com.cyvizo.runstar.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.view.DialogHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {
    Activity activity;

    @Before
    public void setUp() {
        // Each test gets a fresh resumed activity to own its dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void confirmCallsTheListenerWithTheDialogAndCancelOnlyCloses() {
        final ConfirmDialog[] confirmed = {null};
        ConfirmDialog dialog = new ConfirmDialog(activity, ConfirmDialog.TYPE_WARNING);
        // Each setter returns the dialog for chaining; the positive text set here must appear on
        // the confirm_positive button once shown.
        dialog.setMessageText("您确定要取消报修吗？").setPositiveText("取消报修")
                .setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(ConfirmDialog d) {
                        confirmed[0] = d;
                    }
                });
        dialog.show();
        assertEquals("取消报修", ((android.widget.TextView) dialog.findViewById(R.id.confirm_positive)).getText());

        // Cancel must dismiss without calling the listener, so confirmed stays null.
        dialog.findViewById(R.id.confirm_negative).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(null, confirmed[0]);

        // The same dialog is shown again, so the listener and texts set earlier must survive a
        // dismiss.
        dialog.show();
        dialog.findViewById(R.id.confirm_positive).performClick();
        // assertSame checks identity: the listener gets this very instance.
        assertSame(dialog, confirmed[0]);
    }

    @Test
    public void buttonModeShowsOnlyTheChosenButtons() {
        // BUTTON_POSITIVE leaves only the positive button; clicking it with no listener set still
        // dismisses the dialog.
        ConfirmDialog dialog = new ConfirmDialog(activity).setButtonMode(ConfirmDialog.BUTTON_POSITIVE);
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.confirm_negative).getVisibility());
        dialog.findViewById(R.id.confirm_positive).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deleteDialogAnswersZeroOnConfirmAndOneOnCancel() {
        final StringBuilder answers = new StringBuilder();
        DialogHelper.DialogListener listener = new DialogHelper.DialogListener() {
            @Override
            public void onDialogClick(int which) {
                answers.append(which);
            }
        };
        // Each call opens a new dialog, which getLatestDialog then returns for clicking.
        DialogHelper.showConfirmDialog(activity, null, listener);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        DialogHelper.showConfirmDialog(activity, null, listener);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_negative).performClick();
        // Idling the main looper runs anything the clicks posted before the answers are read; the
        // digits append in click order, confirm first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01", answers.toString());
        // The latest dialog, the one cancelled, must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
