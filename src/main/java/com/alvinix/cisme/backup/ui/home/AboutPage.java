package com.alvinix.cisme.backup.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.alvinix.cisme.backup.R;
import com.alvinix.cisme.comodolib.LibResources;
import com.alvinix.cisme.comodolib.uilib.fragment.AboutUsFragment;
import com.alvinix.cisme.comodolib.util.AppInfoUtil;
import com.alvinix.cisme.comodolib.util.BrowserUtil;

public final class AboutPage extends AboutUsFragment
{
	/**
	 * Dispatches by view id; ids not listed here fall through and do nothing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public final void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.support_btn:
				sendSupportEmail();
				break;
			case R.id.localize_txt:
				BrowserUtil.openUrl(AboutPage.this.getActivity(),
						"https://docs.google.com/forms/d/EXAMPLE_FORM_ID/viewform");
				break;
			case R.id.gplus_btn:
				BrowserUtil.openUrl(AboutPage.this.getActivity(),
						"https://plus.google.com/u/0/communities/000000000000000000000");
				break;
			case R.id.fb_btn:
				BrowserUtil.openUrl(AboutPage.this.getActivity(), "https://www.facebook.com/ExamplePage");
			    break;
			}

		}
	};

	private String getSupportSubject()
	{
		// With app name A and version text V, the result reads "[A][V] " followed by the support
		// string.
		return "[" + getString(R.string.app_name) + "][" + String.format(getString(R.string.about_us_version,
				AppInfoUtil.getVersionName(getActivity(), getActivity().getPackageManager()))) + "] "
				+ getString(R.string.support);
	}

	/* Opens a mail app with the support address, the subject and the device details filled in */
	private void sendSupportEmail()
	{
		Context activity = getActivity();
		String address = getString(R.string.about_us_e_mail);
		String subject = getSupportSubject();
		try {
			// SENDTO with a mailto URI reaches only apps that handle that scheme. When none
			// resolves, the SEND fallback typed as rfc822 mail is used, with the address moved
			// into EXTRA_EMAIL.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
			Intent fallbackIntent = new Intent(Intent.ACTION_SEND);
			fallbackIntent.setType("message/rfc822");
			fallbackIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
			PackageManager packageManager = activity.getPackageManager();
			if (intent.resolveActivity(packageManager) == null) {
				if (fallbackIntent.resolveActivity(packageManager) == null) {
					// Neither intent resolves, so control jumps to the catch rather than starting
					// an activity nobody can handle.
					throw new Exception();
				}
				intent = fallbackIntent;
			}
			// Extras are added after the choice so both variants carry the subject and device
			// body.
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT,
					"[" + activity.getString(LibResources.string.os_version) + "]: " + Build.VERSION.RELEASE
					+ "\n[" + activity.getString(LibResources.string.device_model) + "]: " + Build.MODEL + "\n["
					+ activity.getString(LibResources.string.device_vendor) + "]: " + Build.MANUFACTURER);
			// The chooser lets the user pick a mail app on each send.
			activity.startActivity(Intent.createChooser(intent, ""));
		} catch (Exception e) {
			Log.e("WebViewUtil", e.getMessage(), e);
		}
	}


	@Override
	public final void initData() {
		// One listener serves all items; it tells them apart by view id.
		setAllClickListeners(this.clickListener);
	}

	@Override
	public final void initViews() {
		setBannerBackground();

		setBannerImage();
		String versionName = AppInfoUtil.getVersionName(getActivity(), getActivity().getPackageManager());
		setVersionText(String.format(getString(R.string.about_us_version, versionName)));
		showLikeButton();
	    showBetaButton();
		setSupportIcon();
		setFooterHtml(getString(R.string.about_us_website));
		setCopyrightText(getString(R.string.about_us_copyright));
		String localizePackage = getActivity().getPackageName();
		setLocalizeBackground(localizePackage);
		setLocalizeIcon();
	}
}
