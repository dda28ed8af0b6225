/*
 * Shows one tutorial message, with a single OK button, for the step stored in its arguments.
 * Building the dialog also marks that step as shown in UserPreferences. Cancel and dismiss events
 * are passed to the host activity when it implements TutorialListener.
 */
package calnofen.jp.calnofen.presentation.component;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import calnofen.jp.calnofen.R;
import calnofen.jp.calnofen.domain.model.cache.UserPreferences;

/**
 * One step of the like tutorial. Showing a step records it as shown, and the host activity hears
 * of the dismissal or cancel through its listener.
 */
public class TutorialDialog extends DialogFragment {

    public static final String TUTORIAL_TAG = "tutorial_dialog";
    /**
     * Both tags hold the same string, so a lookup by either one finds the same fragment.
     */
    public static final String DIALOG_TAG = TUTORIAL_TAG;

    /**
     * UserPreferences keys the "shown" flags by ordinal: append new steps at the end.
     */
    public enum TutorialStep {
        LikeList(R.string.tutorial_like_list),
        LikeHeader(R.string.tutorial_like_header),
        LikeDetail(R.string.tutorial_like_detail);

        /**
         * This is the string resource id used as the dialog's message.
         */
        private final int messageRes;

        TutorialStep(int messageRes) {
            this.messageRes = messageRes;
        }
    }

    public interface TutorialListener {
        void onTutorialDismissed();

        void onTutorialCancelled();
    }

    /**
     * This interface adds no methods. The host is checked against TutorialListener, so
     * implementing either interface is enough to be notified.
     */
    public interface OnTutorialListener extends TutorialListener {
    }

    public static TutorialDialog newInstance(TutorialStep step) {
        TutorialDialog dialog = new TutorialDialog();
        Bundle args = new Bundle();
        // The step is kept in the arguments so that a dialog recreated after a configuration
        // change rebuilds the same step.
        args.putSerializable("tutorial_step", step);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TutorialStep step = (TutorialStep) getArguments().getSerializable("tutorial_step");
        // The flag is set when the dialog is built, not when OK is tapped. A step therefore counts
        // as shown even if the user cancels it, and each recreation writes the flag again.
        UserPreferences.getInstance(getActivity()).setTutorialShown(step, true);
        return new AlertDialog.Builder(getActivity())
                .setMessage(step.messageRes)
                .setPositiveButton(R.string.common_ok, null)
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel is followed by a dismiss, so a host that implements the listener hears
        // onTutorialCancelled and then onTutorialDismissed.
        if (getActivity() instanceof TutorialListener) {
            ((TutorialListener) getActivity()).onTutorialCancelled();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() instanceof TutorialListener) {
            ((TutorialListener) getActivity()).onTutorialDismissed();
        }
    }
}
