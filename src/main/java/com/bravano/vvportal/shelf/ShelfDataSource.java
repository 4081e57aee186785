package com.bravano.vvportal.shelf;

import android.content.res.Resources;

/**
 * Sizes images for item holders from the resources it is given.
 */
public class ShelfDataSource {
    public final Resources resources;

    public ShelfDataSource(Resources resources) {
        // Stored as given, without a null check.
        this.resources = resources;
    }
}
