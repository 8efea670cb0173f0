package com.zennotia.siam.almuslim.Utility;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewUtils {

    // Slides the toolbar out while the list scrolls down and back in while it scrolls up.
    public static class ShowHideToolbarOnScrollingListener extends RecyclerView.OnScrollListener {
        private final View toolbar;

        public ShowHideToolbarOnScrollingListener(View toolbar) {
            this.toolbar = toolbar;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            toolbar.animate().translationY(dy > 0 ? -toolbar.getHeight() : 0);
        }
    }
}
