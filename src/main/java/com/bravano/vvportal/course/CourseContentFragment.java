/*
 * Builds a course page whose arguments carry the given BookEntry under "bookEntry". The entry goes
 * in as a Serializable.
 */
package com.bravano.vvportal.course;

import android.os.Bundle;

import com.bravano.vvportal.BaseFragment;
import com.bravano.vvportal.qr.BookEntry;

public class CourseContentFragment extends BaseFragment {

    public static CourseContentFragment newInstance(BookEntry bookEntry) {
        CourseContentFragment fragment = new CourseContentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bookEntry", bookEntry);
        fragment.setArguments(bundle);
        return fragment;
    }
}
