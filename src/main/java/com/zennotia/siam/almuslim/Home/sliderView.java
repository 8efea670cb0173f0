/*
 * Draws one slider page from a custom layout: Picasso loads the page URL into the image view at
 * 120×120 with a fallback image on error, then the base class binds its click handling to the
 * view.
 */
package com.zennotia.siam.almuslim.Home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.zennotia.siam.almuslim.R;

public class sliderView extends BaseSliderView {
    public sliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.slide_custom,null);
        ImageView target = (ImageView)v.findViewById(R.id.daimajia_slider_image);

        Picasso.with(getContext())
                .load(getUrl())
                .resize(120,120)
                .error(R.drawable.noimage)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(target);

        image(getUrl()).getPicasso();


        bindEventAndShow(v, target);

        return v;
    }
}
