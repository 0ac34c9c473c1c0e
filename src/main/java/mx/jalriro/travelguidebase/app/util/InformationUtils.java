package mx.jalriro.travelguidebase.app.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.widget.Toast;

import java.sql.SQLException;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.activity.InformationWebviewActivity;
import mx.jalriro.travelguidebase.app.activity.WebViewActivity;
import mx.jalriro.travelguidebase.app.fragment.dialog.ChangeLogDialogFragment;
import mx.jalriro.travelguidebase.app.fragment.dialog.OpenSourceLicensesDialogFragment;
import mx.jalriro.travelguidebase.data.DatabaseHelper;
import mx.jalriro.travelguidebase.data.preference.TravelGuidePreferencesSingleton;
import mx.jalriro.travelguidebase.loader.ContactLoader;
import mx.jalriro.travelguidebase.models.about.ContactObject;
import mx.jalriro.travelguidebase.models.general.TranslationContactInformation;
import mx.jalriro.travelguidebase.models.general.TranslationPrivacyPolicy;
import mx.jalriro.travelguidebase.models.general.TranslationUseTerms;
import mx.jalriro.travelguidebase.network.TravelGuideApiBaseUrl;

/**
 * The actions of the settings rows. The privacy policy, terms and contact information are the
 * texts of the user's language stored by the offline download; they are shown in
 * InformationWebviewActivity under the row's text. While none is stored, the About screen's
 * privacy and terms pages and its contact text are shown instead. The context must be a
 * FragmentActivity.
 */
public class InformationUtils {

    private static final String FRAG_TAG_CHANGELOG_DIALOG = "frag_tag_changelog_dialog";
    private static final String FRAG_TAG_OPEN_SOURCE_LICENSES_DIALOG =
            "frag_tag_open_source_licenses_dialog";
    private static final int LOADER_ID_CONTACT = 1;

    private Context context;
    private String infoTypeText;

    public InformationUtils(Context context, String infoTypeText) {
        this.context = context;
        this.infoTypeText = infoTypeText;
    }

    public void getPrivacy() {
        String content = "";
        try {
            for (TranslationPrivacyPolicy translation : DatabaseHelper.getInstance(context)
                    .getTranslationPrivacyDao()
                    .queryForEq(TranslationPrivacyPolicy.FIELD_TRANSLATION_PRIVACY_POLICY_LOCALE,
                            LanguageHelper.getLanguageCode())) {
                content = translation.getDescription();
            }
        } catch (SQLException e) {
            Log.e("InformationUtils", "getPrivacy", e);
        }
        if (content.isEmpty()) {
            showPage(TravelGuideApiBaseUrl.getPrivacyPolicyPage());
        } else {
            showInformation(content);
        }
    }

    public void getTerms() {
        String content = "";
        try {
            for (TranslationUseTerms translation : DatabaseHelper.getInstance(context)
                    .getTranslationTermsDao()
                    .queryForEq(TranslationUseTerms.FIELD_TRANSLATION_USE_TERMS_LOCALE,
                            LanguageHelper.getLanguageCode())) {
                content = translation.getDescription();
            }
        } catch (SQLException e) {
            Log.e("InformationUtils", "getTerms", e);
        }
        if (content.isEmpty()) {
            showPage(TravelGuideApiBaseUrl.getTermsAndConditionPage());
        } else {
            showInformation(content);
        }
    }

    public void getContactInfo() {
        String content = "";
        try {
            for (TranslationContactInformation translation : DatabaseHelper.getInstance(context)
                    .getTranslationContactDao()
                    .queryForEq(TranslationContactInformation.FIELD_TRANSLATION_CONTACT_INFORMATION_LOCALE,
                            LanguageHelper.getLanguageCode())) {
                content = translation.getDescription();
            }
        } catch (SQLException e) {
            Log.e("InformationUtils", "getContactInfo", e);
        }
        if (content.isEmpty()) {
            loadContact();
        } else {
            showInformation(content);
        }
    }

    /**
     * Loads the contact text from the backend as the About screen does, and shows it or, when the
     * load fails, the cached copy. The loader is destroyed once shown, so a return to the settings
     * doesn't show it again.
     */
    private void loadContact() {
        final LoaderManager loaderManager = ((FragmentActivity) context).getSupportLoaderManager();
        loaderManager.restartLoader(LOADER_ID_CONTACT, null,
                new LoaderManager.LoaderCallbacks<ContactObject>() {
            @Override
            public Loader<ContactObject> onCreateLoader(int id, Bundle args) {
                return new ContactLoader(context);
            }

            @Override
            public void onLoadFinished(Loader<ContactObject> loader, ContactObject data) {
                TravelGuidePreferencesSingleton preferences =
                        TravelGuidePreferencesSingleton.getInstance(context);
                if (data != null && data.getDescription() != null) {
                    preferences.setContactCache(data.getDescription());
                }
                loaderManager.destroyLoader(LOADER_ID_CONTACT);
                showInformation(preferences.getContactCache());
            }

            @Override
            public void onLoaderReset(Loader<ContactObject> loader) {
            }
        });
    }

    /** Opens one of the backend's pages, as the About screen does. */
    private void showPage(String page) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_WEB_PAGE_TO_LOAD, page);
        intent.putExtra(WebViewActivity.EXTRA_PAGE_TITLE, infoTypeText);
        context.startActivity(intent);
    }

    private void showInformation(String content) {
        Intent intent = new Intent(context, InformationWebviewActivity.class);
        intent.putExtra("TITLE", infoTypeText);
        intent.putExtra("CONTENT", content);
        context.startActivity(intent);
    }

    /**
     * Shows a dialog with the licenses of open source libraries that the app is using.
     */
    public void showOpenSourceLicensesDialog() {
        OpenSourceLicensesDialogFragment.newInstance()
                .show(((FragmentActivity) context).getSupportFragmentManager(),
                        FRAG_TAG_OPEN_SOURCE_LICENSES_DIALOG);
    }

    /**
     * Opens the app's page in the store, or tells that no app can open it.
     */
    public void rateApp() {
        Intent intent = CommonIntents.makeGooglePlayAppIntent(context.getPackageName());
        if (PackageManagerUtils.isIntentAvailable(context, intent)) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, R.string.error_app_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends feedback about the app to the service mail.
     */
    public void sendFeedback() {
        CommonIntentTasks.sendMail(context, new String[]{context.getString(R.string.service_mail)},
                context.getString(R.string.comments_about_app),
                null,
                context.getString(R.string.error_email_app_not_available));
    }

    /**
     * Shows a dialog with a history of changes and new features in the app.
     */
    public void showChangelogDialog() {
        ChangeLogDialogFragment.newInstance()
                .show(((FragmentActivity) context).getSupportFragmentManager(),
                        FRAG_TAG_CHANGELOG_DIALOG);
    }
}
