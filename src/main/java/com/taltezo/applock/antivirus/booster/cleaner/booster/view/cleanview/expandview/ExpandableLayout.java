/*
 * Shows or hides a content child when the header child is tapped, and keeps the open state in
 * expanded. The click handling is set up in onFinishInflate, so it exists only for layouts
 * inflated from XML with the header first. expand and collapse can also be called directly, and
 * then no listener is told.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.view.cleanview.expandview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child is a header and second child the content. A header click
 * shows or hides the content and tells the listener.
 */
public class ExpandableLayout extends LinearLayout {

    public interface OnHeaderClickedListener {
        void onClick();

        void onExpand();

        void onCollapse();
    }

    private OnHeaderClickedListener headerClickedListener;
    private View contentView;
    private boolean expanded = false;

    public ExpandableLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content starts hidden to match expanded being false; with only one child there is no
        // content, and a click only flips the flag.
        contentView = getChildAt(1);
        if (contentView != null) {
            contentView.setVisibility(GONE);
        }
        // A first child must exist here, because getChildAt returns null for an empty layout.
        getChildAt(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // onClick fires before the toggle, and onExpand or onCollapse fires after it, so
                // those two see the new visibility.
                if (headerClickedListener != null) {
                    headerClickedListener.onClick();
                }
                if (expanded) {
                    collapse();
                    if (headerClickedListener != null) {
                        headerClickedListener.onCollapse();
                    }
                } else {
                    expand();
                    if (headerClickedListener != null) {
                        headerClickedListener.onExpand();
                    }
                }
            }
        });
    }

    public void setOnHeaderClickedListener(OnHeaderClickedListener listener) {
        headerClickedListener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        if (contentView != null) {
            contentView.setVisibility(VISIBLE);
        }
    }

    public void collapse() {
        expanded = false;
        if (contentView != null) {
            contentView.setVisibility(GONE);
        }
    }
}
