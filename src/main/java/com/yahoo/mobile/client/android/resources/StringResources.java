/*
 * Holds R.string resource ids as int constants. Each value must equal the id that the built
 * resource table assigns to that string; a mismatch makes a lookup return a different string or
 * throw Resources.NotFoundException. Because the fields are static final primitives, javac inlines
 * their values into callers, so a changed id takes effect only after those callers are recompiled.
 */
package com.yahoo.mobile.client.android.resources;

/** Container class for R.string resource ids */
public final class StringResources {

    public static final int hello = 2131165577;

    public static final int app_name = 2131165540;

    public static final int yes = 2131165671;

    public static final int no = 2131165617;

    public static final int cancel = 2131165544;

    public static final int ok = 2131165629;

    /**
     * The four SSL entries are separate ids, so each failure can get its own text. Renaming one
     * here does not rename the resource it points to.
     */
    public static final int ssl_generic_error = 2131165658;

    public static final int ssl_hostname_no_match_error = 2131165659;

    public static final int ssl_peer_unverified_error = 2131165660;

    public static final int ssl_routing_error = 2131165661;

    public static final int edit = 2131165574;

    public static final int loading = 2131165607;

    public static final int network_unavailable_error = 2131165616;

    public static final int app_not_available = 2131165541;

    public static final int download_app = 2131165567;

    public static final int download_app_generic_partner = 2131165568;

    public static final int no_handling_application_toast = 2131165620;

    public static final int copy_message_error_toast = 2131165556;

    public static final int copy_message_success_toast = 2131165557;

    public static final int no_google_play_dialog_message = 2131165618;

    public static final int no_google_play_dialog_title = 2131165619;

    /**
     * These entries hold only ids. The format text itself lives in the string resources, so a
     * change to a pattern needs no change here.
     */
    public static final int date_format_month_day_year = 2131165559;

    public static final int date_time_format_long = 2131165560;

    public static final int date_time_format_short = 2131165562;

    public static final int date_format_month_day = 2131165558;

    public static final int date_time_format_long_24 = 2131165561;

    public static final int date_time_format_short_24 = 2131165563;

    public static final int short_time_format = 2131165655;

    public static final int duration_format_hours = 2131165569;

    public static final int duration_format_minutes = 2131165570;

    public static final int duration_format_seconds = 2131165571;

    /**
     * Each unit has a _1 and an _n entry, which are two separate string ids. As R.string entries
     * they are not a plurals resource, so choosing between them is left to whatever code reads
     * them.
     */
    public static final int day_1 = 2131165564;

    public static final int day_n = 2131165565;

    public static final int hr_1 = 2131165593;

    public static final int hr_n = 2131165594;

    public static final int min_1 = 2131165611;

    public static final int min_n = 2131165612;

    public static final int month_1 = 2131165613;

    public static final int month_n = 2131165614;

    public static final int sec_1 = 2131165647;

    public static final int sec_n = 2131165648;

    public static final int year_1 = 2131165669;

    public static final int year_n = 2131165670;

    /**
     * From here on the values are lower than the entries above, so the list is not in numeric
     * order. Nothing in this class depends on that order.
     */
    public static final int auth_client_needs_enabling_title = 2131165184;

    public static final int auth_client_needs_installation_title = 2131165185;

    public static final int auth_client_needs_update_title = 2131165186;

    public static final int auth_client_play_services_err_notification_msg = 2131165187;

    public static final int auth_client_requested_by_msg = 2131165188;

    public static final int auth_client_using_bad_version_title = 2131165189;

    public static final int common_google_play_services_enable_button = 2131165190;

    public static final int common_google_play_services_enable_text = 2131165191;

    public static final int common_google_play_services_enable_title = 2131165192;

    public static final int common_google_play_services_install_button = 2131165193;

    public static final int common_google_play_services_install_text_phone = 2131165194;

    public static final int common_google_play_services_install_text_tablet = 2131165195;

    public static final int common_google_play_services_install_title = 2131165196;

    public static final int common_google_play_services_invalid_account_text = 2131165197;

    public static final int common_google_play_services_invalid_account_title = 2131165198;

    public static final int common_google_play_services_network_error_text = 2131165199;

    public static final int common_google_play_services_network_error_title = 2131165200;

    public static final int common_google_play_services_unknown_issue = 2131165201;

    public static final int common_google_play_services_unsupported_date_text = 2131165202;

    public static final int common_google_play_services_unsupported_text = 2131165203;

    public static final int common_google_play_services_unsupported_title = 2131165204;

    public static final int common_google_play_services_update_button = 2131165205;

    public static final int common_google_play_services_update_text = 2131165206;

    public static final int common_google_play_services_update_title = 2131165207;

    public static final int common_signin_button_text = 2131165208;

    public static final int common_signin_button_text_long = 2131165209;
}
