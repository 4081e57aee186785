package com.bravano.vvportal.qr;

import java.util.ArrayList;
import java.util.List;

/**
 * A category and its child categories.
 */
public class CategoryData {
    public List<CategoryItem> items = new ArrayList<>();

    public static class CategoryItem {
        public int id;
        public String name;
    }
}
