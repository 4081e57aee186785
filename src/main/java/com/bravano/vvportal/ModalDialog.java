package com.bravano.vvportal;

import android.app.DialogFragment;

/**
 * Base of the app's dialogs. Added to a container it shows as a page; shown through
 * show(FragmentTransaction, String) it shows as a modal dialog.
 */
public class ModalDialog extends DialogFragment {
}
