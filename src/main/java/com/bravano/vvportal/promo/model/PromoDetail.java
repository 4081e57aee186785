/*
 * Serializable class with no fields, so it can be put into an Intent or Bundle as a Serializable
 * extra.
 */
package com.bravano.vvportal.promo.model;

import java.io.Serializable;

public class PromoDetail implements Serializable {
}
