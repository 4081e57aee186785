package com.bravano.vvportal.promo.model;

/**
 * The distributor record DistributorCache keeps.
 */
public class Distributor {
    /**
     * Kept as strings, like the TEXT columns of the distributor_data table.
     */
    public String distributorId;
    public String promotionId;
}
