/*
 * Fragment showing one text view that opens the developer settings screen when tapped.
 */
package com.yahoo.arrow.developer;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.yahoo.arrow.R;

public class DeveloperFragment extends Fragment {

    @InjectView(R.id.developer)
    TextView mTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_developer, container, false);
        // Must run before mTextView is touched, since it fills that field and wires the click to
        // onDeveloper.
        ButterKnife.inject(this, view);

        // The label is set anew each time the view is created.
        mTextView.setText("production_1523");

        return view;
    }

    @OnClick(R.id.developer)
    public void onDeveloper() {
        // getActivity() supplies the context the intent is built with.
        startActivity(DeveloperSettingsActivity.createIntent(getActivity()));
    }

}
