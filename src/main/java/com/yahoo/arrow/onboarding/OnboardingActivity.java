/*
 * Runs an onboarding flow over pager pages 0 to 2 with dot indicators and a single Continue
 * button. Continue and Back step through the pages, Continue on the last page finishes with
 * RESULT_OK, and a(int) restyles the dots and button for a given page index. Support taps from the
 * pages arrive through OnboardingFragmentDelegate and open a support dialog.
 */
package com.yahoo.arrow.onboarding;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.cm;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.AnalyticsEvent;
import com.yahoo.arrow.BaseActivity;
import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.R;
import com.yahoo.arrow.SupportDialogFragment;

public class OnboardingActivity extends BaseActivity implements cm, OnboardingFragmentDelegate {
    @Bind(R.id.pager)
    ViewPager mPager;
    @Bind(R.id.dot1)
    ImageView mDot1;
    @Bind(R.id.dot2)
    ImageView mDot2;
    @Bind(R.id.dot3)
    ImageView mDot3;
    @Bind(R.id.tvContinue)
    TextView mContinue;

    @OnClick(R.id.tvContinue)
    public void onContinue() {
        // Page 0, or any index other than 1 and 2, goes to 1; page 1 goes to 2; Continue on 2 sets
        // RESULT_OK and finishes, so the caller receives RESULT_OK only after the last page.
        switch (mPager.getCurrentItem()){
            case 1:
                mPager.setCurrentItem(2);
                break;
            case 2:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                mPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        int currentItem = mPager.getCurrentItem();
        // Back steps one page left, for example from 2 to 1; only on page 0 does it fall through
        // to the default back handling.
        if (currentItem > 0) {
            mPager.setCurrentItem(currentItem - 1);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getComponent(this).inject(this);

        setContentView(R.layout.activity_onboarding_container);
        ButterKnife.bind(this);
        // Keeps up to two pages on each side of the current one alive, so with pages 0 to 2 none
        // is torn down while moving between them.
        mPager.setOffscreenPageLimit(2);
        OnboardingPagerAdapter adapter = new OnboardingPagerAdapter(getFragmentManager());
        mPager.setAdapter(adapter);
        mPager.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.logEvent(AnalyticsEvent.SIGNUP_VIEW, false);
    }

    @Override
    public void onSupportRequested() {
        Analytics.logEvent(AnalyticsEvent.SIGNUP_FEEDBACK_TAP, true);
        SupportDialogFragment
            .newInstance(false, true, AnalyticsEvent.ONBOARDING_LOGOUT_TAP, null)
            .show(getFragmentManager(), "SUPPORT_DIALOG_TAG");
    }

    /**
     * Empty; of the three overrides from cm, only a(int) does any work.
     */
    @Override
    public void b(int i) {

    }

    @Override
    public void a(int i, float v, int i2) {

    }

    /**
     * Maps a page index to indicator state: 1 highlights the second dot with the keep_going label,
     * 2 highlights the third dot with start_chatting on the got_it background, and any other value
     * gets the white first-page styling with get_started.
     */
    @Override
    public void a(int position) {
        switch (position) {
            case 1: {
                mDot1.setImageResource(R.drawable.other_page_grey);
                mDot2.setImageResource(R.drawable.current_page_grey);
                mDot3.setImageResource(R.drawable.other_page_grey);
                mContinue.setText(getResources().getString(R.string.keep_going));
                mContinue.setBackgroundResource(R.drawable.pressed_states_get_started);
                break;
            }
            case 2: {
                // Logged every time a(2) runs, not just the first time.
                Analytics.logEvent(AnalyticsEvent.SIGNUP_NEXT_TAPPED_1, true);
                mDot1.setImageResource(R.drawable.other_page_grey);
                mDot2.setImageResource(R.drawable.other_page_grey);
                mDot3.setImageResource(R.drawable.current_page_grey);
                mContinue.setBackgroundResource(R.drawable.pressed_states_got_it);
                mContinue.setText(getResources().getString(R.string.start_chatting));
                break;
            }
            default: {
                mDot1.setImageResource(R.drawable.current_page_white);
                mDot2.setImageResource(R.drawable.other_page_white);
                mDot3.setImageResource(R.drawable.other_page_white);
                mContinue.setBackgroundResource(R.drawable.pressed_states_get_started);
                mContinue.setText(getResources().getString(R.string.get_started));
                break;
            }
        }
    }
}
