package calnofen.jp.calnofen.presentation.component;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Modal spinner shown while a request to the server runs (for example a login or a profile save).
 * The user cannot dismiss it; the host dismisses it when the request ends.
 */
public class LoadingDialog extends DialogFragment {
    private static final String ARG_STATE = "connection_state";

    public enum ConnectionState {
        Connecting
    }

    /**
     * A screen that can show this dialog.
     */
    public interface LoadingDialogHost {
        void showLoadingDialog(ConnectionState connectionState);
    }

    public static LoadingDialog newInstance(ConnectionState connectionState) {
        LoadingDialog dialog = new LoadingDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_STATE, connectionState);
        dialog.setArguments(args);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(getActivity()));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
