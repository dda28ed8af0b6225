/*
 * Builds an alert that blocks further use of the app until the user opens the update page. Its one
 * button starts a view intent for the stored URL, then asks the host activity to finish.
 */
package calnofen.jp.calnofen.presentation.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import calnofen.jp.calnofen.R;

/**
 * Tells the user that this version can no longer be used. It cannot be cancelled: its one button
 * opens the store page and closes the screen through ForceUpdateListener.
 */
public class ForceUpdateDialog extends DialogFragment {

    public interface ForceUpdateListener {
        void finishScreen();
    }

    public static ForceUpdateDialog newInstance(String url) {
        ForceUpdateDialog dialog = new ForceUpdateDialog();
        Bundle args = new Bundle();
        args.putString("update_url", url);
        dialog.setArguments(args);
        // Setting this blocks both back presses and outside taps, so the button is the only way to
        // close the dialog.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The URL is read from the arguments rather than a field, so a dialog recreated by the
        // system still has it.
        final String url = getArguments().getString("update_url");
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.force_update_message)
                .setPositiveButton(R.string.force_update_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        // If the host does not implement the listener, the store page still opens
                        // and the alert closes, but the screen stays open.
                        if (getActivity() instanceof ForceUpdateListener) {
                            ((ForceUpdateListener) getActivity()).finishScreen();
                        }
                    }
                })
                .create();
    }
}
