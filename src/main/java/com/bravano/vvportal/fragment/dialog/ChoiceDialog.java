/*
 * Modal dialog built by newInstance without arguments; it holds a ChoiceListener set by its
 * caller, and that interface declares no methods here.
 */
package com.bravano.vvportal.fragment.dialog;

import com.bravano.vvportal.ModalDialog;

public class ChoiceDialog extends ModalDialog {

    public interface ChoiceListener {
    }

    public ChoiceListener choiceListener;

    public static ChoiceDialog newInstance() {
        return new ChoiceDialog();
    }

    public void setChoiceListener(ChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }
}
