/*
 * Gives the shared library code constants for the app's resources. Each nested class mirrors one R
 * section (layout, id, drawable, style, styleable, string) and copies the R value of the same
 * name. Because the values come from this app's R, the library reaches the app's layouts, views,
 * drawables, style and strings through these names without depending on R itself.
 */
package com.alvinix.cisme.comodolib;

import com.alvinix.cisme.backup.R;

/**
 * The library's names for the app's resources: each field is the R value of the same name.
 */
public final class LibResources {

    /**
     * Only the about screen and rate page layouts are reachable through this class.
     */
    public static final class Layout {
        public static final int fragment_about_us = R.layout.fragment_about_us;
        public static final int rate_page = R.layout.rate_page;
    }

    /**
     * Field names match the R.id names exactly, capitals included, so renaming an id in the
     * layouts means renaming its field here too.
     */
    public static final class Id {
        public static final int about_banner = R.id.about_banner;
        public static final int banner_image = R.id.banner_image;
        public static final int banner_version = R.id.banner_version;
        public static final int fb_btn = R.id.fb_btn;
        public static final int footer_copyright = R.id.footer_copyright;
        public static final int footer_website = R.id.footer_website;
        public static final int gplus_btn = R.id.gplus_btn;
        public static final int left_Button = R.id.left_Button;
        public static final int legal_layout = R.id.legal_layout;
        public static final int legal_text = R.id.legal_text;
        public static final int localize_txt = R.id.localize_txt;
        public static final int powered_by_image = R.id.powered_by_image;
        public static final int powered_by_layout = R.id.powered_by_layout;
        public static final int powered_by_text = R.id.powered_by_text;
        public static final int rate_us_image = R.id.rate_us_image;
        public static final int rate_us_layout = R.id.rate_us_layout;
        public static final int rate_us_text = R.id.rate_us_text;
        public static final int right_Button = R.id.right_Button;
        public static final int share_rate_layout = R.id.share_rate_layout;
        public static final int share_us_image = R.id.share_us_image;
        public static final int share_us_layout = R.id.share_us_layout;
        public static final int share_us_text = R.id.share_us_text;
        public static final int star_layoutt = R.id.star_layoutt;
        public static final int support_btn = R.id.support_btn;
    }

    /**
     * The four rounded text backgrounds differ by colour: blue, green, red and yellow.
     */
    public static final class Drawable {
        public static final int localization = R.drawable.localization;
        public static final int textview_rounded_bg_blue = R.drawable.textview_rounded_bg_blue;
        public static final int textview_rounded_bg_green = R.drawable.textview_rounded_bg_green;
        public static final int textview_rounded_bg_red = R.drawable.textview_rounded_bg_red;
        public static final int textview_rounded_bg_yellow = R.drawable.textview_rounded_bg_yellow;
    }

    public static final class Style {
        /**
         * The style the library's popup dialogs can apply.
         */
        public static final int dialog_fragment_popup = R.style.dialog_fragment_popup;
    }

    /**
     * ButtonView is the attribute array, and ButtonView_buttonType is the index of buttonType
     * within it, as R.styleable lays out custom attributes.
     */
    public static final class Styleable {
        /**
         * This refers to the same array object as R.styleable.ButtonView, not a copy.
         */
        public static final int[] ButtonView = R.styleable.ButtonView;
        public static final int ButtonView_buttonType = R.styleable.ButtonView_buttonType;
    }

    /**
     * Only this nested class is lower-case, matching R.string, so callers write
     * LibResources.string.
     */
    public static final class string {
        public static final int device_model = R.string.device_model;
        public static final int device_vendor = R.string.device_vendor;
        public static final int os_version = R.string.os_version;
    }
}
