package com.bravano.vvportal.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.image.BookCoverUtils;

/**
 * A channel module's title bar: an image and/or a name.
 */
public class ChannelTitleBar extends LinearLayout {

    private final NetworkImageView imageView;
    private final TextView nameView;

    public ChannelTitleBar(Context context) {
        this(context, null);
    }

    public ChannelTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The image comes first and the name after it, in one horizontal row.
        imageView = new NetworkImageView(context);
        nameView = new TextView(context);
        addView(imageView);
        addView(nameView);
    }

    /**
     * Shows the image and the name that are given (null = absent). With getColorFromNetwork the
     * name takes the theme colour the server sent, when there is one.
     */
    public void setTitleInfo(String imageUrl, String name, boolean getColorFromNetwork) {
        if (imageUrl != null) {
            imageView.setVisibility(View.VISIBLE);
            BookCoverUtils.loadCover(imageView, imageUrl, 0);
        } else {
            imageView.setVisibility(View.GONE);
            // Loaded with null so the bar does not keep a previous image.
            BookCoverUtils.loadCover(imageView, null, 0);
        }

        if (name != null) {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(name);
            // A colour of 0 means the server sent none. The name then keeps its current colour,
            // which may come from an earlier call.
            if (getColorFromNetwork && VVPApplication.instance.theme.color != 0) {
                nameView.setTextColor(VVPApplication.instance.theme.color);
            }
        } else {
            nameView.setVisibility(View.GONE);
            // Cleared so a hidden name does not keep older text.
            nameView.setText("");
        }
    }
}
