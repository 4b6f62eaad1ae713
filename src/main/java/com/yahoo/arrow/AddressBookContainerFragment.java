/*
 * On attach it reads the new-user flag from its arguments. Once its view exists it swaps the
 * chosen child fragment into the container. While in the new-user flow it logs an onboarding view
 * event on every resume.
 */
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
 * Hosts one of two address book fragments, chosen by whether contacts access was allowed, and passes
 * the new-user flag on to it.
 */
public class AddressBookContainerFragment extends Fragment {
    private static final String LOG_TAG = AddressBookContainerFragment.class.getSimpleName();

    private boolean newUserFlow;

    /**
     * The flag travels in the arguments Bundle rather than a field, so it is still there when the
     * framework re-creates the fragment.
     */
    public static AddressBookContainerFragment newInstance(boolean isNewUserFlow) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNewUserFlow", isNewUserFlow);
        
        AddressBookContainerFragment fragment = new AddressBookContainerFragment();
        fragment.setArguments(bundle);
        
        return fragment;
    }
    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
        // Defaults to true when the key is missing, for example when the fragment was built
        // without newInstance.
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
		// ContactsPermissionDialog stores the user's consent as find-friends clicked; with it the address book shows.
		if (AppComponentHolder.getComponent(getActivity()).getServerConfig().isFindFriendsClicked()) {
			fragment = AddressBookFragment.newInstance(newUserFlow);
		} else {
			fragment = AddressBookFragmentWithoutApproval.newInstance(newUserFlow);
		}
		// replace drops whatever fragment sat in the container before. commitAllowingStateLoss
		// lets the commit go through even after state was saved, at the cost of the change being
		// lost if the activity is restored.
		getFragmentManager()
			.beginTransaction()
			.replace(R.id.addressbook_container, fragment)
			.commitAllowingStateLoss();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The event is logged on each resume, not just once, whenever the fragment is in the
		// new-user flow.
		if (newUserFlow) {
		    Analytics.logEventWithFlag(AnalyticsEvent.ONBOARDING_FIND_FRIENDS_VIEW, false);
		}
	}
}
