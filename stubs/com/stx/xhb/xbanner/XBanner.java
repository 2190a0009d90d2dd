/*
 * Stand-in for the XBanner library's banner view (the library is not served by any registry
 * reachable here): one image page per item, filled through the adapter given to loadImage, turned
 * on a timer between startAutoPlay and stopAutoPlay, and taps reported with the model and position.
 */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.stx.xhb.xbanner.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends FrameLayout {

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    private static final int AUTO_PLAY_INTERVAL = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> pages = new ArrayList<>();
    private List<?> data = new ArrayList<>();
    private ImageView placeholder;
    private OnItemClickListener onItemClickListener;
    private int currentPosition;
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 0) {
                showPage((currentPosition + 1) % pages.size());
            }
            handler.postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        placeholder = new ImageView(context);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setBannerPlaceholderImg(int resId, ImageView.ScaleType scaleType) {
        placeholder.setImageResource(resId);
        placeholder.setScaleType(scaleType);
    }

    /**
     * The tips list is ignored, so no tip text appears in this stub, unlike the XBanner library,
     * which can show the tips with the pages.
     */
    public void setData(List<?> models, List<String> tips) {
        data = models;
    }

    public void loadImage(XBannerAdapter adapter) {
        for (View page : pages) {
            removeView(page);
        }
        pages.clear();
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(XBanner.this, data.get(position), v, position);
                    }
                }
            });
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            pages.add(page);
            adapter.loadBanner(this, data.get(i), page, i);
        }
        placeholder.setVisibility(pages.isEmpty() ? VISIBLE : GONE);
        showPage(0);
    }

    /**
     * The transformer is ignored in this stub and pages only switch visibility, unlike the XBanner
     * library, which applies the transformer to its page changes.
     */
    public void setPageTransformer(Transformer transformer) {
    }

    public void startAutoPlay() {
        stopAutoPlay();
        handler.postDelayed(turnPage, AUTO_PLAY_INTERVAL);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(turnPage);
    }

    private void showPage(int position) {
        currentPosition = position;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == position ? VISIBLE : GONE);
        }
    }
}
