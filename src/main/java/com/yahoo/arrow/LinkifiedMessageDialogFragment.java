/*
 * Dialog fragment that shows a title and a message passed through its arguments bundle.
 * newInstance stores both values. onCreateDialog injects the dialog factory, runs web-link
 * detection on the message and builds a single-button OK dialog. The fragment dismisses itself
 * whenever it is paused.
 */
package com.yahoo.arrow;

import com.yahoo.arrow.di.AppComponent;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.util.Linkify;

import com.yahoo.arrow.friendui.FriendDialogs;

import javax.inject.Inject;

public class LinkifiedMessageDialogFragment extends DialogFragment {
	public static LinkifiedMessageDialogFragment newInstance(CharSequence title, CharSequence message) {
		final Bundle args = new Bundle();
		args.putCharSequence("title", title);
		args.putCharSequence("message", message);
		
		final LinkifiedMessageDialogFragment fragment = new LinkifiedMessageDialogFragment();
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Inject FriendDialogs dialogFactory;
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Bundle bundle = getArguments();
		
		// Injection happens here rather than at attach, so dialogFactory is usable only from this
		// point on.
		final AppComponent app = MainApplication.getAppComponent(getActivity());
		app.inject(this);
		
		SpannableString message = new SpannableString(bundle.getCharSequence("message"));
		Linkify.addLinks(message, Linkify.WEB_URLS);
		
		return dialogFactory.createNegativeButtonDialog(
				getActivity(), bundle.getCharSequence("title").toString(),
				message.toString(), null, getString(android.R.string.ok), null);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Allowing state loss keeps the dismissal from throwing when it runs after the instance
		// state has been saved.
		dismissAllowingStateLoss();
	}
}
