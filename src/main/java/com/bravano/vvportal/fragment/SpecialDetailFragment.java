/*
 * Special detail page whose arguments are the shared detail set from
 * BookDetailFragment.detailArguments plus purchased and background flags.
 */
package com.bravano.vvportal.fragment;

import android.os.Bundle;

import com.bravano.vvportal.BaseFragment;

public class SpecialDetailFragment extends BaseFragment {

    public static SpecialDetailFragment newInstance(int bookId, int type, String firstC, String fbTk, long itemId, boolean purchased, boolean background) {
        SpecialDetailFragment fragment = new SpecialDetailFragment();
        // Starting from the shared bundle keeps the common keys identical to those of the book
        // detail page.
        Bundle bundle = BookDetailFragment.detailArguments(bookId, type, firstC, fbTk, itemId);
        bundle.putBoolean("purchased", purchased);
        bundle.putBoolean("background", background);
        fragment.setArguments(bundle);
        return fragment;
    }
}
