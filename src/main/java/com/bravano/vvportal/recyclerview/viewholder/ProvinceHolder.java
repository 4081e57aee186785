/*
 * Shows a province name and reports it on click. bind stores the name in a field that the click
 * listener, set once in the constructor, reads, so a recycled row reports the name bound last.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

/**
 * A province row.
 */
public class ProvinceHolder extends RecyclerView.ViewHolder {

    public interface ProvinceListener {
        void onProvinceClick(String province);
    }

    private final TextView nameView;
    private String province;

    public ProvinceHolder(View itemView, ProvinceListener listener) {
        super(itemView);
        nameView = itemView.findViewById(R.id.tv_province);
        // A click before any bind sends null.
        itemView.setOnClickListener(v -> {
            if (listener != null) listener.onProvinceClick(province);
        });
    }

    public void bind(String province) {
        this.province = province;
        nameView.setText(province);
    }
}
