package com.bravano.vvportal.promo.model;

/**
 * The promo record PromoCache keeps: channel and channel-user ids, the time it was taken and the
 * promo's start and end times, all as strings.
 */
public class Promo {
    /**
     * Kept as strings, like the TEXT columns of the promo_data table.
     */
    public String cId;
    public String cUId;
    public String time;
    public String startTime;
    public String endTime;
}
