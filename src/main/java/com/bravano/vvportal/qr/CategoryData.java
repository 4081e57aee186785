/*
 * Holds a category's child categories as a serializable list of id-and-name pairs, which starts
 * empty rather than null.
 */
package com.bravano.vvportal.qr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A category and its child categories.
 */
public class CategoryData implements Serializable {
    public List<CategoryItem> items = new ArrayList<>();

    public static class CategoryItem implements Serializable {
        public int id;
        public String name;
    }
}
