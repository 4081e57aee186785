package com.bravano.vvportal.qr;

/**
 * One service of the purchased or unpurchased service list.
 */
public class ServiceItem {
    public String title;
    /**
     * The price is kept as display text, not as a number.
     */
    public String price;
}
