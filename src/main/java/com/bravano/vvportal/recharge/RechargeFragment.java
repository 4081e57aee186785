/*
 * Creates the recharge fragment through a static factory that takes no arguments.
 */
package com.bravano.vvportal.recharge;

import com.bravano.vvportal.BaseFragment;

public class RechargeFragment extends BaseFragment {

    public static RechargeFragment newInstance() {
        return new RechargeFragment();
    }
}
