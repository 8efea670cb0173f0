/*
 * Both methods give v new RelativeLayout parameters that place it just below anchor. The
 * parameters use full width, wrap-content height and a 5-pixel top margin, so the rules only take
 * effect when v's parent is a RelativeLayout.
 */
package com.zennotia.siam.almuslim.Utility;

import android.view.View;
import android.widget.RelativeLayout;

public class expandCollapse {
    public static void expand(View v, View anchor){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 5, 0, 0);
        // The BELOW rule uses anchor's id, so anchor needs an id in the same RelativeLayout.
        params.addRule(RelativeLayout.BELOW, anchor.getId());
        v.setLayoutParams(params);
    }

    public static void collapse(View v, View anchor){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // collapse sets the same margin and BELOW rule as expand.
        params.setMargins(0, 5, 0, 0);
        params.addRule(RelativeLayout.BELOW, anchor.getId());
        v.setLayoutParams(params);
    }
}
