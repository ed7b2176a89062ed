// Stand-in for the shadow ad mediation SDK's ad container view (com.fenvenex.shadow.mediation.display.BaseMaterialView):
// a media area (image or video), a title, a description and the ad logo.
package com.fenvenex.shadow.mediation.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseMaterialView extends FrameLayout {
    private final FrameLayout mediaLayout;
    private final ImageView imageView;
    private final ImageView logoView;
    private final TextView titleView;
    private final TextView descriptionView;

    public BaseMaterialView(Context context) {
        this(context, null);
    }

    public BaseMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        mediaLayout = new FrameLayout(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mediaLayout.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        logoView = new ImageView(context);
        logoView.setVisibility(GONE);
        mediaLayout.addView(logoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.END | android.view.Gravity.BOTTOM));
        column.addView(mediaLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        titleView = new TextView(context);
        column.addView(titleView);
        descriptionView = new TextView(context);
        column.addView(descriptionView);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showText(String title, String description) {
        titleView.setText(title);
        descriptionView.setText(description);
    }

    /** Puts a video view over the image, replacing any earlier one. */
    public void setMediaView(View view) {
        while (mediaLayout.getChildCount() > 2) {
            mediaLayout.removeViewAt(1);
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mediaLayout.addView(view, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void clear() {
        showText(null, null);
        imageView.setImageDrawable(null);
        logoView.setVisibility(GONE);
        while (mediaLayout.getChildCount() > 2) {
            mediaLayout.removeViewAt(1);
        }
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImageView getLogoView() {
        return logoView;
    }

    public TextView getTitleView() {
        return titleView;
    }
}
