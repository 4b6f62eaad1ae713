/*
 * Shows the About menu as an items dialog and turns the default locale into the region and
 * language used to build the privacy link. onCreateDialog injects the dependencies, builds the
 * dialog from R.array.about_array, and then calls loadLocale. loadLocale looks up the locale's
 * country in REGION_LANGUAGES and stores a region and a language in instance fields, which onClick
 * later formats into the privacy URL. The other two items open a fixed terms link or a credits
 * dialog, and the fragment dismisses itself whenever it pauses.
 */
package com.yahoo.arrow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.yahoo.arrow.friendui.ExternalLinkOpener;
import com.yahoo.arrow.friendui.FriendDialogs;
import com.yahoo.arrow.friendui.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import static java.util.Arrays.asList;

public class AboutDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * Keyed by the lowercase two-letter country code. Each value holds the region path segment and
     * the languages accepted for it, with the first language as the fallback. Many countries share
     * one region; for example "at", "de" and "gb" all map to "ie".
     */
    private static final Map<String, RegionLanguages> REGION_LANGUAGES;

    @Inject
    FriendDialogs friendDialogs;

    @Inject
    ExternalLinkOpener urlLauncher;

    /**
     * Kept when the locale's country is not a key, because loadLocale writes nothing on a miss.
     */
    private String region = "us";

    /**
     * Paired with the region default, so an unmatched locale yields region "us" and language "en".
     */
    private String language = "en";

    static {
        // List order matters: loadLocale falls back to element 0. For "ca", locale fr_CA keeps
        // "fr", but de_CA falls back to "en".
        Map<String, RegionLanguages> map = new HashMap<>();
        map.put("ca", new RegionLanguages("ca", asList("en", "fr")));
        map.put("co", new RegionLanguages("co", asList("es")));
        map.put("cl", new RegionLanguages("e2", asList("es")));
        map.put("pe", new RegionLanguages("e2", asList("es")));
        map.put("ve", new RegionLanguages("e2", asList("es")));
        map.put("in", new RegionLanguages("in", asList("en", "bn", "gu", "hi", "kn", "ml", "mr", "ta", "te")));
        map.put("mx", new RegionLanguages("mx", asList("es")));
        map.put("au", new RegionLanguages("au", asList("en")));
        map.put("id", new RegionLanguages("sg", asList("en", "id")));
        map.put("my", new RegionLanguages("sg", asList("en", "ms")));
        map.put("ph", new RegionLanguages("sg", asList("en", "fil")));
        map.put("sg", new RegionLanguages("sg", asList("en")));
        map.put("th", new RegionLanguages("sg", asList("en", "th")));
        map.put("vn", new RegionLanguages("sg", asList("en", "vi")));
        map.put("ar", new RegionLanguages("ar", asList("es")));
        map.put("br", new RegionLanguages("br", asList("pt")));
        map.put("at", new RegionLanguages("ie", asList("de")));
        map.put("be", new RegionLanguages("ie", asList("fr", "de", "bg")));
        map.put("hr", new RegionLanguages("ie", asList("hr")));
        map.put("cz", new RegionLanguages("ie", asList("cs")));
        map.put("dk", new RegionLanguages("ie", asList("da")));
        map.put("ee", new RegionLanguages("ie", asList("et")));
        map.put("fi", new RegionLanguages("ie", asList("fi")));
        map.put("fr", new RegionLanguages("ie", asList("fr")));
        map.put("de", new RegionLanguages("ie", asList("de")));
        map.put("gb", new RegionLanguages("ie", asList("en")));
        map.put("gr", new RegionLanguages("ie", asList("el")));
        map.put("hu", new RegionLanguages("ie", asList("hu")));
        map.put("ie", new RegionLanguages("ie", asList("en")));
        map.put("it", new RegionLanguages("ie", asList("it")));
        map.put("lv", new RegionLanguages("ie", asList("lv")));
        map.put("lt", new RegionLanguages("ie", asList("lt")));
        map.put("nl", new RegionLanguages("ie", asList("nl")));
        map.put("no", new RegionLanguages("ie", asList("nb")));
        map.put("pl", new RegionLanguages("ie", asList("pl")));
        map.put("pt", new RegionLanguages("ie", asList("pt")));
        map.put("ro", new RegionLanguages("ie", asList("ro")));
        map.put("ru", new RegionLanguages("ie", asList("ru")));
        map.put("rs", new RegionLanguages("ie", asList("sr-cyrl")));
        map.put("sk", new RegionLanguages("ie", asList("sk")));
        map.put("si", new RegionLanguages("ie", asList("sl")));
        map.put("za", new RegionLanguages("ie", asList("en")));
        map.put("es", new RegionLanguages("ie", asList("es")));
        map.put("se", new RegionLanguages("ie", asList("sv")));
        map.put("ch", new RegionLanguages("ie", asList("de", "fr", "it")));
        map.put("tr", new RegionLanguages("ie", asList("tr")));
        map.put("ua", new RegionLanguages("ie", asList("uk")));
        map.put("hk", new RegionLanguages("hk", asList("zh-hant")));
        map.put("il", new RegionLanguages("us", asList("he")));
        map.put("us", new RegionLanguages("us", asList("en", "es")));
        map.put("pk", new RegionLanguages("us", asList("ur")));
        map.put("nz", new RegionLanguages("nz", asList("en")));
        map.put("tw", new RegionLanguages("tw", asList("zh-hant")));

        // Read-only after class init, so a stray put throws UnsupportedOperationException instead
        // of changing lookups for every instance.
        REGION_LANGUAGES = Collections.unmodifiableMap(map);
    }

    /**
     * Takes no arguments: the fragment's state comes from injection and from loadLocale in
     * onCreateDialog.
     */
    public static AboutDialogFragment newInstance() {
        AboutDialogFragment fragment = new AboutDialogFragment();
        return fragment;
    }

    /**
     * Picks the policy region from the default locale's country. The locale's language is kept if the
     * region lists it, otherwise the region's first language is used.
     */
    private void loadLocale() {
        // Lowercased to match the map keys. Worked example: de_CH gives country "ch", which maps
        // to region "ie" with de, fr, it, so "de" is kept; en_CH gives "de" because "en" is not in
        // that list.
        String country = Locale.getDefault().getCountry().toLowerCase();
        String language = Locale.getDefault().getLanguage().toLowerCase();
        // A blank country becomes a null key; HashMap accepts null, and no entry uses it, so the
        // lookup returns null and the fields stay as they are.
        RegionLanguages regionLanguages = REGION_LANGUAGES.get(StringUtils.isNullOrBlank(country) ? null : country);
        if (regionLanguages != null) {
            region = regionLanguages.region;
            // get(0) is safe here because every list in the static block has at least one
            // language.
            language = regionLanguages.languages.contains(language) ? language : regionLanguages.languages.get(0);
            // The local variable shadows the field, so this assignment is what actually stores the
            // chosen language.
            this.language = language;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row's index in R.array.about_array, so the case numbers must follow
        // that array's order.
        switch (which) {
            case 0: // terms
                // The terms link is fixed and ignores the region and language fields.
                urlLauncher.openWithChooser(getActivity(), "https://policies.example/xw/en/vendor/terms/product-atos/comms/mailapps/index.htm");
                break;
            case 1: // privacy
                // %1$s takes the region and %2$s the language; an Austrian German locale gives the
                // segments "ie/de".
                String url = String.format("https://policies.example/%1$s/%2$s/vendor/privacy/products/livetext/index.htm", region, language);
                urlLauncher.openWithChooser(getActivity(), url);
                break;
            case 2: // Credits
                // Credits open as a separate dialog, with getString(R.string.credits) and
                // getString(R.string.open_source_attribution) passed to newInstance.
                LinkifiedMessageDialogFragment messageDialogFragment =
                        LinkifiedMessageDialogFragment.newInstance(getString(R.string.credits), getString(R.string.open_source_attribution));
                messageDialogFragment.show(getFragmentManager(), null);
                break;

            default:
                break;
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Injection must come first: friendDialogs on the next line and urlLauncher in onClick
        // stay null until it runs.
        MainApplication.getAppComponent(getActivity()).inject(this);
        AlertDialog dialog = friendDialogs.createItemsDialog(getActivity(), R.array.about_array, this);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Runs before the dialog is returned, so region and language are set before any item click
        // can reach onClick.
        loadLocale();
        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog closes whenever the host pauses. Allowing state loss avoids the exception a
        // plain dismiss throws once state has been saved.
        dismissAllowingStateLoss();
    }
}
