/*
 * One callback per SuperTitleBar button, called on that button's click.
 */
package com.bravano.vvportal.customview.commontitlebar;

public interface TitleClickListener {
    void onLeftClick();

    void onSearchClick();

    void onShareClick();

    void onCartClick();

    void onMenuClick();
}
