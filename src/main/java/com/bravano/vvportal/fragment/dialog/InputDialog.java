/*
 * Modal dialog that holds one InputListener, made by newInstance and given its listener through
 * setInputListener or by direct assignment to the field.
 */
package com.bravano.vvportal.fragment.dialog;

import com.bravano.vvportal.ModalDialog;

public class InputDialog extends ModalDialog {

    public interface InputListener {
    }

    public InputListener inputListener;

    public static InputDialog newInstance() {
        return new InputDialog();
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }
}
