/*
 * Builds a shared About screen. onCreateView inflates the layout, binds every view into protected
 * fields, and only then calls initViews and initData, so subclasses can rely on the fields inside
 * those hooks. The final helper setters write into those bound views, so they must be called from
 * the hooks or later; before onCreateView runs, the fields are null. onDataChanged is closed off
 * as a final no-op.
 */
package com.alvinix.cisme.comodolib.uilib.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvinix.cisme.backup.R;
import com.alvinix.cisme.comodolib.LibResources;
import com.alvinix.cisme.comodolib.comodonavigationdrawer.fragment.BaseFragment;

/**
 * Reusable About us fragment with a banner, a footer and a rate/share bar.
 *
 * Subclasses fill in the views in {@link #initViews()} and {@link #initData()}.
 */
public abstract class AboutUsFragment extends BaseFragment {

    //Top Banner UI:
    protected LinearLayout bannerLayout;
    protected ImageView bannerImage;
    protected TextView versionText;
    protected Button fbButton;
    protected Button gplusButton;
    protected Button supportButton;
    protected Button localizeButton;

    //Footer UI:
    protected TextView websiteText;
    protected TextView copyrightText;

    //Powered By Layout:
    protected LinearLayout poweredByLayout;
    protected TextView poweredByText;
    protected ImageView poweredByImage;
    protected TextView legalText;
    protected RelativeLayout legalLayout;

    //Bottom Bar for our Social Sharing Feature:
    protected RelativeLayout shareRateLayout ;
    protected LinearLayout rateUsLayout;
    protected ImageView rateUsImage;
    protected TextView rateUsText;
    protected LinearLayout shareUsLayout;
    protected ImageView shareUsImage;
    protected TextView shareUsText;

    public AboutUsFragment() {
        super();
    }

    /**
     * One listener serves ten views: the banner image, version text, four banner buttons, two
     * footer texts and the rate and share rows, so it must tell them apart by view. The powered-by
     * and legal views are not wired here.
     */
    protected final void setAllClickListeners(View.OnClickListener onClickListener) {
        bannerImage.setOnClickListener(onClickListener);
        versionText.setOnClickListener(onClickListener);
        fbButton.setOnClickListener(onClickListener);
        gplusButton.setOnClickListener(onClickListener);
        supportButton.setOnClickListener(onClickListener);
        localizeButton.setOnClickListener(onClickListener);
        websiteText.setOnClickListener(onClickListener);
        copyrightText.setOnClickListener(onClickListener);

        rateUsLayout.setOnClickListener(onClickListener);
        shareUsLayout.setOnClickListener(onClickListener);
    }

    protected final void setVersionText(String versionName) {
        versionText.setText(versionName);
    }

    /**
     * Final and empty, so subclasses cannot react to this callback.
     */
    @Override
    public final void onDataChanged() {}

    protected abstract void initViews();

    protected abstract void initData();

    /**
     * fromHtml turns the markup into styled text. LinkMovementMethod makes anchor links respond to
     * taps; without it they would render but not open.
     */
    protected final void setFooterHtml(String footerInHtml) {
        websiteText.setText(Html.fromHtml(footerInHtml));
        websiteText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Uses the app's own R resources, so the colour is fixed whatever subclass calls it.
     */
    protected final void setBannerBackground() {
        bannerLayout.setBackgroundResource(R.color.primary_blue);
    }

    protected final void setCopyrightText(String copyrightText) {
        this.copyrightText.setText(copyrightText);
    }

    protected final void setBannerImage() {
        bannerImage.setImageResource(R.drawable.backup_logo);
    }

    /**
     * Shows the localize button, hides the powered-by row, and picks a background colour by
     * package: blue for backup, green for applock, yellow for antitheft, red for antivirus. Any
     * other package keeps the layout's background. A null name throws a NullPointerException,
     * because Java switches on a String call its hashCode.
     */
    protected final void setLocalizeBackground(String packageName) {
        localizeButton.setVisibility(View.VISIBLE);
        poweredByLayout.setVisibility(View.GONE);
        switch (packageName) {
            case "com.alvinix.cisme.backup":
                localizeButton.setBackgroundResource(LibResources.Drawable.textview_rounded_bg_blue);
                break;
            case "com.alvinix.cisme.applock":
                localizeButton.setBackgroundResource(LibResources.Drawable.textview_rounded_bg_green);
                break;
            case "com.alvinix.mobile.comodoantitheft":
                localizeButton.setBackgroundResource(LibResources.Drawable.textview_rounded_bg_yellow);
                break;
            case "com.alvinix.cisme.antivirus":
                localizeButton.setBackgroundResource(LibResources.Drawable.textview_rounded_bg_red);
        }
    }

    /**
     * Makes the button visible and places the like icon in the top slot, above the label.
     */
    protected final void showLikeButton() {
        fbButton.setVisibility(View.VISIBLE);
        fbButton.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.backup_like, 0, 0);
    }

    /**
     * Same pattern as showLikeButton, but with the beta icon on the gplus button.
     */
    protected final void showBetaButton() {
        gplusButton.setVisibility(View.VISIBLE);
        gplusButton.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.backup_beta, 0, 0);
    }

    protected final void setSupportIcon() {
        supportButton.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.backup_support, 0, 0);
    }

    /**
     * The first argument is the left slot, so this icon sits beside the text rather than above it,
     * unlike the other banner buttons.
     */
    protected final void setLocalizeIcon() {
        localizeButton.setCompoundDrawablesWithIntrinsicBounds(
                LibResources.Drawable.localization, 0, 0, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(LibResources.Layout.fragment_about_us, container, false);

        bannerLayout = (LinearLayout) view.findViewById(LibResources.Id.about_banner);
        bannerImage = (ImageView) view.findViewById(LibResources.Id.banner_image);
        versionText = (TextView) view.findViewById(LibResources.Id.banner_version);
        fbButton = (Button) view.findViewById(LibResources.Id.fb_btn);
        gplusButton = (Button) view.findViewById(LibResources.Id.gplus_btn);
        supportButton = (Button) view.findViewById(LibResources.Id.support_btn);
        localizeButton = (Button) view.findViewById(LibResources.Id.localize_txt);
        websiteText = (TextView) view.findViewById(LibResources.Id.footer_website);
        copyrightText = (TextView) view.findViewById(LibResources.Id.footer_copyright);
        poweredByLayout = (LinearLayout) view.findViewById(LibResources.Id.powered_by_layout);
        poweredByText = (TextView) view.findViewById(LibResources.Id.powered_by_text);
        poweredByImage = (ImageView) view.findViewById(LibResources.Id.powered_by_image);
        legalLayout = (RelativeLayout) view.findViewById(LibResources.Id.legal_layout);
        legalText = (TextView) view.findViewById(LibResources.Id.legal_text);
        shareRateLayout = (RelativeLayout)view.findViewById(LibResources.Id.share_rate_layout);
        rateUsLayout = (LinearLayout)view.findViewById(LibResources.Id.rate_us_layout);
        rateUsImage = (ImageView)view.findViewById(LibResources.Id.rate_us_image);
        rateUsText = (TextView)view.findViewById(LibResources.Id.rate_us_text);
        shareUsLayout = (LinearLayout)view.findViewById(LibResources.Id.share_us_layout);
        shareUsImage = (ImageView)view.findViewById(LibResources.Id.share_us_image);
        shareUsText = (TextView)view.findViewById(LibResources.Id.share_us_text);

        // Runs only after every findViewById above, so the hooks see bound fields; initData
        // follows initViews so data fills views that are already configured.
        initViews();

        initData();

        return view;
    }
}
