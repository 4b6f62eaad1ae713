package com.yahoo.arrow;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.yahoo.arrow.di.AppComponentHolder;

/**
 * Hosts one of two address book fragments, chosen by whether settings require approval, and passes
 * the new-user flag on to it.
 */
public class ContactsTabFragment extends Fragment {
    private static final String LOG_TAG = ContactsTabFragment.class.getSimpleName();

    private boolean newUserFlow;

    public static ContactsTabFragment newInstance(boolean isNewUserFlow) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNewUserFlow", isNewUserFlow);
        
        ContactsTabFragment fragment = new ContactsTabFragment();
        fragment.setArguments(bundle);
        
        return fragment;
    }
    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
        // Requires creation through newInstance, since without arguments getArguments() is null. A
        // missing key counts as the new-user flow.
        newUserFlow = getArguments().getBoolean("isNewUserFlow", true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_address_book_container, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.inject(this, view);

		Fragment fragment;
		if (AppComponentHolder.getComponent(getActivity()).getSettings().isApprovalRequired()) {
			fragment = AddressBookFragment.newInstance(newUserFlow);
		} else {
			fragment = AddressBookFragmentWithoutApproval.newInstance(newUserFlow);
		}
		getFragmentManager()
			.beginTransaction()
			.replace(R.id.addressbook_container, fragment)
			.commitAllowingStateLoss();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (newUserFlow) {
		    Analytics.logEventWithFlag(AnalyticsEvent.ONBOARDING_FIND_FRIENDS_VIEW, false);
		}
	}
}
