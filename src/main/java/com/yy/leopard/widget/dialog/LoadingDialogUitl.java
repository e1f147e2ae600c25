/*
 * Keeps at most one loading spinner through a static reference. Showing a spinner first closes
 * whatever the previous call showed. Closing dismisses the spinner and clears the reference.
 */
package com.yy.leopard.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * The one loading spinner a screen shows while it waits for the server.
 */
public class LoadingDialogUitl {
    private static LoadingDialogFragment current;

    public static void showProgressFragment(String msg, FragmentManager manager, boolean cancelable) {
        closeProgressFragment();
        // Showing a fragment after its state is saved would throw, so the new spinner is skipped,
        // but the old one has already been closed.
        if (manager == null || manager.isStateSaved()) {
            return;
        }
        current = new LoadingDialogFragment();
        current.setCancelable(cancelable);
        current.show(manager, "LoadingDialog");
    }

    public static void closeProgressFragment() {
        if (current != null) {
            // When the fragment has no manager, the dismiss is skipped and only the reference is
            // dropped.
            if (current.getFragmentManager() != null) {
                current.dismissAllowingStateLoss();
            }
            current = null;
        }
    }

    public static class LoadingDialogFragment extends DialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            Dialog dialog = new Dialog(requireContext());
            dialog.setContentView(new ProgressBar(requireContext()));
            return dialog;
        }
    }
}
