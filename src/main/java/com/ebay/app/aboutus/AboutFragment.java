package com.ebay.app.aboutus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.ebay.app.about.activities.CopyrightActivity;
import com.ebay.app.common.activities.WebViewActivity;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.config.Constants;
import com.ebay.app.common.config.EulaLinkProvider;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.fragments.dialogs.ShareDialog;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.AppSettingsImpl;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.notify.CustomTabClient;
import com.ebay.app.category.CategoryCache;
import com.ebay.app.base.BaseFragment;
import com.drarotor.android.beta.R;

import java.net.URLEncoder;

public class AboutFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Stays empty until loadVersionName runs in onCreateView, so the version text in the email,
     * the subject and the support URL depends on that having happened first.
     */
    private String versionName = "";
    private View rootView;
    private CustomTabClient webLauncher;

    /**
     * Package-private so EmailBodyTask can read them from its own thread; both are set at the end
     * of onCreateView.
     */
    String postCategory;
    String searchCategory;

    /**
     * An empty id is replaced by the id returned from CategoryCache.getRootCategoryId before
     * the lookup.
     */
    private String getCategoryName(String categoryId) {
        if (TextUtils.isEmpty(categoryId)) {
            categoryId = CategoryCache.getRootCategoryId();
        }
        return CategoryCache.getInstance().getCategory(categoryId).getName();
    }

    /**
     * The mailto prefix gets only the address and subject here; EmailBodyTask appends location and
     * category lines to bodyBuilder, then adds "&body=" with the encoded body to mailtoBuilder.
     */
    private void sendSupportEmail() {
        AnalyticsBuilder builder = new AnalyticsBuilder();
        builder.withCategory("About");
        builder.sendEvent("CSEmailBegin");

        StringBuilder mailtoBuilder = new StringBuilder();
        mailtoBuilder.append("mailto:").append(AppConfig.getInstance().getSupportEmail()).append("?subject=").append(this.getEmailSubject());

        StringBuilder bodyBuilder = new StringBuilder(Constants.LINE_SEPARATOR + Constants.LINE_SEPARATOR + "Device: Android" + Constants.LINE_SEPARATOR + "OS: " + Build.VERSION.RELEASE + Constants.LINE_SEPARATOR + "App: " + versionName + this.getVersionSuffix() + Constants.LINE_SEPARATOR);
        // Location lookups run off the UI thread; the chooser is opened afterwards through
        // runOnUiThread.
        new Thread(new EmailBodyTask(this, bodyBuilder, mailtoBuilder)).start();
    }

    private void openSupportUrl() {
        AnalyticsBuilder builder = new AnalyticsBuilder();
        builder.withCategory("About");
        builder.sendEvent("CSEmailBegin");

        String os = Build.VERSION.RELEASE;
        String location = LocationCache.getInstance().getLocationNamesJoined();

        String params = String.format("device=%s&os=%s&appVersion=%s%s%s", URLEncoder.encode("Android"), URLEncoder.encode(os), URLEncoder.encode(this.versionName + this.getVersionSuffix()), location == null ? "" : "&area=" + URLEncoder.encode(location), this.searchCategory != null ? "&searchCategory=" + URLEncoder.encode(this.searchCategory) : "");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The parameters are joined to the configured support URL with "&", not "?".
        intent.setData(Uri.parse(AppConfig.getInstance().getSupportUrl() + "&" + params));
        // If no installed activity can handle the URL, the tap does nothing.
        if (intent.resolveActivity(this.getActivity().getPackageManager()) != null) {
            this.startActivity(intent);
        }
    }

    private String getVersionSuffix() {
        String versionSuffix = "";

        String[] split = this.versionName.split("\\.");
        if (split.length > 3) {
            return versionSuffix;
        } else {
            if (CoreApplication.buildId != null) {
                versionSuffix = versionSuffix + "." + CoreApplication.buildId;
            }

            return versionSuffix;
        }
    }

    /**
     * A null id falls back to the AllAds label, while an empty id resolves to the root category's
     * name through getCategoryName.
     */
    private String getPostCategory() {
        StateUtils stateUtils = new StateUtils();
        String categoryId = stateUtils.getPostAdCategoryId();

        return categoryId != null ? getCategoryName(categoryId) : getString(R.string.AllAds);
    }

    private String getSearchCategory() {
        StateUtils stateUtils = new StateUtils();
        String categoryId = stateUtils.getSearchCategoryId();

        return categoryId != null ? getCategoryName(categoryId) : getString(R.string.AllAds);
    }

    private void openHelpDesk() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("WebViewContent", "HelpDesk");
        startActivity(intent);
    }

    protected String getEmailSubject() {
        // The subject format receives the raw version name and the suffix as two separate
        // arguments.
        return String.format(mContext.getString(R.string.EmailSupportSubjectTitle), this.versionName, this.getVersionSuffix());
    }

    @Override
    public void onClick(View view) {
        // Every row set up by setupRow uses this fragment as its click listener, so each tap
        // arrives here and is dispatched by view id.
        if (view.getId() == R.id.contactUs) {
            // Australia opens the support page instead of an email
            if (AppConfig.getInstance().getCountryName().equals("Australia")) {
                openSupportUrl();
            } else {
                sendSupportEmail();
            }
        } else if (view.getId() == R.id.copyright) {
            Intent copy = new Intent(getActivity(), CopyrightActivity.class);
            startActivity(copy);
        } else if (view.getId() == R.id.survey) {

            // Two separate events are sent for one tap, FeedbackBegin and then FeedbackAttempt,
            // before SurveyFragment is pushed.
            AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
            analyticsBuilder.withCategory("About");
            analyticsBuilder.sendEvent("FeedbackBegin");

            AnalyticsBuilder attemptAnalyticsBuilder = new AnalyticsBuilder();
            attemptAnalyticsBuilder.withCategory("About");
            attemptAnalyticsBuilder.sendEvent("FeedbackAttempt");

            SurveyFragment surveyFragment = new SurveyFragment();
            pushToStack(surveyFragment);

        } else if (view.getId() == R.id.termCondition) {
            // webLauncher is created in onCreateView, so this row only works after the view has
            // been built.
            webLauncher.launchUrl(new EulaLinkProvider().getEulaLink());

        } else if (view.getId() == R.id.recommend) {
            String bodyFormat = getResources().getString(R.string.RecommendBodyFormat);
            String url = AppConfig.getInstance().getAppShareUrl();
            String brand = getResources().getString(R.string.brand_name);
            String messageBody = String.format(bodyFormat, brand, url);

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.RecommendSubjectFormat));
            emailIntent.putExtra(Intent.EXTRA_TEXT, messageBody);
            // The extra is set to false before the intent is wrapped in ShareDialog, which is
            // shown with the "RecommendApp" tag argument.
            emailIntent.putExtra("SHARE_FROM_KEY", false);
            BaseDialogFragment dialog = ShareDialog.newInstance(emailIntent, getString(R.string.Select), "RecommendApp");
            dialog.show(getActivity(), getFragmentManager(), dialog.getClass().getName());
        } else if (view.getId() == R.id.helpDesk) {
            AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
            analyticsBuilder.withCategory("About");
            analyticsBuilder.sendEvent("HelpDesk");
            openHelpDesk();
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AnalyticsBuilder builder = new AnalyticsBuilder();
        builder.sendPageView("About");

        // rootView must be set before any setupRow call, because each row is looked up inside it.
        rootView = inflater.inflate(R.layout.about_fragment, container, false);
        webLauncher = new CustomTabClient(getContext());

        setupRow(R.id.termConditionStub, R.id.termCondition, R.id.aboutText, R.string.TermsOfUse);

        // The survey, contact and help desk rows are only inflated when configuration allows them;
        // rows left as stubs stay hidden and receive no click listener.
        if (AppConfig.getInstance().getSurveyUrl() != null) {
            setupRow(R.id.surveyStub, R.id.survey, R.id.aboutText, R.string.TakeOurSurvey);
        }

        setupRow(R.id.recommendStub, R.id.recommend, R.id.aboutText, R.string.RecommendAppCell);

        if (AppConfig.getInstance().isContactUsEnabled()) {
            setupRow(R.id.contactUsStub, R.id.contactUs, R.id.aboutText, R.string.ContactAppSupport);
        }

        if (AppConfig.getInstance().isHelpDeskEnabled()) {
            setupRow(R.id.helpDeskStub, R.id.helpDesk, R.id.aboutText, R.string.HelpDesk);
        }

        setupRow(R.id.copyrightStub, R.id.copyright, R.id.aboutText, R.string.Copyright);

        // The version row's view is passed in so loadVersionName finds the version text inside
        // that row.
        loadVersionName(setupRow(R.id.versionStub, R.id.version, R.id.aboutText, R.string.Version));

        // Computed on the UI thread here so the background email task can read them as plain
        // fields.
        postCategory = getPostCategory();
        searchCategory = getSearchCategory();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences settings = getActivity().getSharedPreferences("EbayPrefs", Context.MODE_PRIVATE);
        boolean survey = settings.getBoolean("surveyDone", false);

        // Null when the survey row was never inflated because no survey URL is configured.
        View surveyRow = rootView.findViewById(R.id.survey);
        if (survey && surveyRow != null) {
            surveyRow.setVisibility(View.GONE);
        }
    }

    private void loadVersionName(View rootView) {
        try {
            // The parameter rootView hides the field here and refers to the version row.
            versionName = this.getActivity().getPackageManager().getPackageInfo(this.getActivity().getPackageName(), 0).versionName;

            String displayName = versionName;
            // Debug builds show the suffix and a " DEBUG" marker; release builds show versionName
            // alone.
            if (AppSettingsImpl.getInstance().isDebugBuild()) {
                displayName = versionName + this.getVersionSuffix() + " DEBUG";
            }

            TextView verStr = rootView.findViewById(R.id.aboutVersion);
            verStr.setText(displayName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(AboutFragment.class.getSimpleName(), "Can't get the version number", e);
        }
    }

    /**
     * Inflates the stub the first time. If the stub id is no longer in the tree, it looks up the
     * already inflated row by viewId instead. Then it sets the row label from viewText and wires
     * the click to onClick.
     */
    private View setupRow(int stubId, int viewId, int viewTextId, int viewText) {
        View view;
        if (rootView.findViewById(stubId) != null) {
            view = ((ViewStub) rootView.findViewById(stubId))
                    .inflate();
        } else {
            view = rootView.findViewById(viewId);
        }
        TextView textId = view.findViewById(viewTextId);
        textId.setText(getResources().getString(viewText));
        view.setOnClickListener(this);

        return view;
    }
}
