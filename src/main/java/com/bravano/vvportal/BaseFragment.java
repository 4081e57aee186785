package com.bravano.vvportal;

import android.app.Fragment;
import android.content.Context;

/**
 * Base of the app's pages: hands the host to {@link #attachContext(Context)} when attached.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs after super.onAttach, so the fragment is already attached when a subclass receives
        // the context.
        attachContext(context);
    }

    protected void attachContext(Context context) {
    }
}
