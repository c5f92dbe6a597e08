/*
 * Runs the single-screen form that creates or edits an ad. It starts a posting in one of four
 * ways: fresh, from a saved draft, from a repost copy, or from an ad being edited. It then loads
 * the category's metadata, enables the summary "spoke" views, tracks any listing fee, and finally
 * validates the ad and hands it to the post-in-progress screen. Most coordination runs over
 * EventBus, with the fragment registered from onStart to onStop. Metadata, network errors and the
 * CategoryLoadRequestEvent gate travel as sticky events, so they survive a gap in registration.
 * Fee checks go through loadAttributesIfReady, and results come back through onFeatureSelected or
 * onFailure. Flags such as firstPass and categoryLoaded are kept in the saved-instance bundle.
 */
package com.ebay.app.postAd.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.category.CategoryPostMetadataCache;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.models.AdPictureList;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.EulaDialogHelper;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.common.utils.TmpImageDirs;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.common.utils.BackgroundTaskExecutor;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.featurePurchase.FeatureManager;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.featurePurchase.views.listingTypes.ListingTypeLabelBinder;
import com.ebay.app.permissions.PermissionsChecker;
import com.ebay.app.permissions.RationaleSnackbar;
import com.ebay.app.postAd.activities.BasePostActivity;
import com.ebay.app.postAd.activities.PostInProgressActivity;
import com.ebay.app.postAd.activities.PreviewAdDetailsActivity;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.draft.PriceAnalysisRepository;
import com.ebay.app.postAd.events.PostActivityContract;
import com.ebay.app.postAd.events.PendingPostListingFeeEvent;
import com.ebay.app.n.events.ClearEvent;
import com.ebay.app.postAd.events.PostAdStartedEvent;
import com.ebay.app.postAd.events.PostAdResetEvent;
import com.ebay.app.postAd.events.PostCategoryEvent;
import com.ebay.app.postAd.events.ToggleEvent;
import com.ebay.app.postAd.events.PostCategoryChangeEvent;
import com.ebay.app.postAd.events.PostMetadataFetchSuccessEvent;
import com.ebay.app.postAd.events.NetworkErrorEvent;
import com.ebay.app.postAd.events.LinkClickedEvent;
import com.ebay.app.postAd.events.PictureAddedEvent;
import com.ebay.app.postAd.events.UploadCompleteEvent;
import com.ebay.app.postAd.events.RefreshPostAdEvent;
import com.ebay.app.postAd.events.ReloadDetailsEvent;
import com.ebay.app.postAd.events.CategoryLoadRequestEvent;
import com.ebay.app.postAd.events.CategoryInvalidatedEvent;
import com.ebay.app.postAd.events.ValidationFailedEvent;
import com.ebay.app.postAd.events.StoragePermissionRequestEvent;
import com.ebay.app.postAd.fragments.dialogs.PostAdDraftSelectionDialog;
import com.ebay.app.postAd.models.DraftAd;
import com.ebay.app.postAd.PreviewAdManager;
import com.ebay.app.postAd.transmission.PostAdAnalytics;
import com.ebay.app.postAd.utils.AdDescriptionBuilder;
import com.ebay.app.postAd.utils.DescriptionLengthValidator;
import com.ebay.app.postAd.utils.PostAdValidator;
import com.ebay.app.postAd.utils.PostAttributeValidator;
import com.ebay.app.postAd.views.DetailsSpokeLabelView;
import com.ebay.app.postAd.views.PostAdLayout;
import com.ebay.app.postAd.views.LocationAndContactSpokeLabelView;
import com.ebay.app.postAd.views.PostAdBottomButtonBar;
import com.ebay.app.postAd.views.PostAdCategoryView;
import com.ebay.app.postAd.views.PostAdDescriptionView;
import com.ebay.app.postAd.views.PostAdImageScroller;
import com.ebay.app.postAd.views.PostAdTitleView;
import com.ebay.app.postAd.views.PricePropertyView;
import com.ebay.app.postAd.views.InvalidatableView;
import com.ebay.app.postAd.views.SpokeLabelView;
import com.ebay.app.userAccount.LoginDataStore;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.UserProfile;
import com.ebay.app.cache.sync.UserProfileManager;
import com.ebay.app.cache.events.ShareTmpClearedEvent;
import com.ebay.app.abTesting.VehicleValuationAbTest;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.drarotor.android.beta.R;
import app.logging.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the post ad flow.
 *
 */

public class PostAdFragment extends PostAdBaseFragment implements PostAdChildFragmentListener,
    PostAdDraftSelectionDialog.DraftSelectionListener, PermissionsChecker.PermissionsListener,
    FeatureManager.FeatureCallback {

  /**
   * Inflated layout for this screen. onDestroyView sets it to null, so callbacks posted to the
   * view, such as onMetadataLoaded, check it or isAdded before touching any views.
   */
  private View rootView;
  private View hubDetailsView;

  private PostAdImageScroller imageScroller;
  private PostAdLayout photoPreview;
  private ProgressBar categoryProgressBar;
  private LinearLayout addPhotoPrompt;
  private TextView feeText;
  private NestedScrollView scrollArea;
  private PostAdTitleView postAdTitleView;
  private PostAdDescriptionView descriptionView;
  private PricePropertyView pricePropertyView;
  private DetailsSpokeLabelView detailsSpokeView;
  /**
   * Fee feature last reported by FeatureManager, or null when no fee applies. onCreateView reads
   * it back from the saved bundle. When it is non-null at publish time, finalizeAndPublish posts
   * it as a sticky PendingPostListingFeeEvent.
   */
  private PurchasableFeature postingFeeFeature;
  private LocationAndContactSpokeLabelView locationContactSpokeView;
  private PostAdValidator postAdValidator;
  private View imagePreviewOverlay;
  private RationaleSnackbar permissionRequester;
  /**
   * Created once in the constructor and cleared in onPause. CompositeDisposable.clear disposes its
   * members but leaves the container usable, so it still works after a resume.
   */
  private io.reactivex.disposables.CompositeDisposable disposables;

  /**
   * Inputs of the last FeatureManager request. loadAttributes sends a new request only when the
   * location, category, email or attribute list differ from these; otherwise it reuses
   * postingFeeFeature.
   */
  private String lastEmail;
  private List<AttributeData> lastAttributes;
  private String lastLocationId;
  private String lastCategoryId;

  private static final String TAG = "r";

  /**
   * Only changed through setDraftFlag, so marking an ad as a draft also marks PostAdBegin as
   * already tracked.
   */
  private boolean isDraftAd = false;

  /**
   * True until restorePostingState has decided once how this posting starts (edit, draft, dialog
   * or new). Later restores only rerun finishPostingSetup. It also keeps onResume from checking
   * fees before that first decision.
   */
  private boolean firstPass = true;

  /**
   * Set while a metadata request is in flight. submitAd uses it together with categoryLoaded so
   * that it does not start a second request.
   */
  private boolean categoryLoading = false;

  /**
   * Part of isReadyToPost. Set by onMetadataLoaded or an edit-mode restore, and cleared by a new
   * request, a network error or CategoryInvalidatedEvent.
   */
  private boolean categoryLoaded = false;

  /**
   * Restored from saved state and scrolled to in onCreateView. A nonzero value on a retained
   * instance is also reapplied when the view is rebuilt without a bundle.
   */
  private int scrollPosition = 0;

  /**
   * Measured height of the active listing-type label in edit mode. The image scroller is shifted
   * down by this amount so the label does not cover it.
   */
  private int activeListingTypeHeight = 0;

  /**
   * Set when the user taps the image overlay. On a storage grant, onPermissionGranted then opens
   * the images step instead of only handling shared images, and resets this flag.
   */
  private boolean openImagesPending = false;

  /**
   * Keeps the PostAdBegin analytics event to at most one per fragment instance. Drafts set it up
   * front, so a resumed draft does not send the event.
   */
  private boolean postBeginTracked = false;

  /**
   * Set when a PictureAddedEvent arrives while the ad already holds the maximum number of
   * pictures, and reset at the start of each upload. The UploadCompleteEvent handler reads it to
   * show the limit toast.
   */
  private boolean maxPicturesReached;

  /**
   * Set by onActivityResult when the preview screen returns OK. onResume consumes it and
   * publishes, so publishing runs only after the fragment is resumed again.
   */
  private boolean pendingPostResult = false;

  /**
   * Set when the user picks a different category while no failed-post error is showing.
   * onMetadataLoaded reads it, through shouldShowDetailsFirst, to open the details spoke
   * automatically, then clears it.
   */
  private boolean showMoreDetailsOnMetadataLoad = false;

  /**
   * Set by findFirstInvalidPosition when the first invalid view is the category view. In edit mode
   * it makes submitAd post ValidationFailedEvent instead of showing the generic error toast.
   */
  private boolean categoryInvalid;

  /**
   * Text of the most recent ToggleEvent; it may become null. It is compared against new events and
   * used for the draft-eligibility check in shouldShowDetailsFirst.
   */
  private String selectedCategory = "";

  /**
   * Attached to the image preview overlay by setOverlayClickListener and removed in onPause and
   * onResume. Taps therefore only count once posting setup has run.
   */
  private final View.OnClickListener storagePermissionClick = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      onStoragePermissionClick();
    }
  };

  /**
   * Gates handleSharedImages. CREATE_NEW_AD turns it off while it cleans the shared temp images.
   * onResume and ShareTmpClearedEvent turn it back on.
   */
  private boolean shareIntentEnabled = true;

  /**
   * Summary views found from the configured default tab ids in onCreateView; updateSpokeViews
   * refreshes each of them.
   */
  private List<SpokeLabelView> spokeLabelViews = new ArrayList<>();

  /**
   * Set as soon as a fee request is issued, before any answer, or in edit mode for ads that are
   * not payable. Several event handlers start a fee check only while it is false. submitAd
   * requires it when the config demands a fee check.
   */
  private boolean haveCheckedForFees = false;

  /**
   * Set for every restore after the first, so that the next metadata load keeps the user's scroll
   * position instead of jumping down to the description.
   */
  private boolean suppressScroll = false;

  private boolean draftAdSelectionCompleted =  false;

  /**
   * Whether the category has attributes, or ad types where these are supported. It controls
   * whether the hub details section is shown; onMetadataLoaded computes it.
   */
  private boolean hasAttributeFields = false;

  private final EulaDialogHelper eulaHelper = new EulaDialogHelper();

  public PostAdFragment() {
    disposables = new io.reactivex.disposables.CompositeDisposable();
  }

  /**
   * Restores the flags written by onSaveInstanceState. The draft flag goes through setDraftFlag,
   * so a restored draft also keeps PostAdBegin suppressed.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (savedInstanceState != null) {
      firstPass = savedInstanceState.getBoolean("firstPass", false);
      setDraftFlag(savedInstanceState.getBoolean("isDraftAd", false));
      categoryLoaded = savedInstanceState.getBoolean("categoryLoaded", false);
      showMoreDetailsOnMetadataLoad = savedInstanceState.getBoolean("showMoreDetailsOnMetadataLoad", false);
      draftAdSelectionCompleted = savedInstanceState.getBoolean("draftAdSelectionCompleted", false);
      selectedCategory = savedInstanceState.getString("selectedCategory", "");
    }

    clearLastSelectedLocation();

  }

  /**
   * Finds and wires the form views. Order matters: feeText must be found before hideFeeText,
   * imageScroller before showActiveListingType (which translates it), and scrollArea before any
   * scrollToPosition call.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

    if (savedInstanceState != null) {
      postingFeeFeature = savedInstanceState.getParcelable("postingFeeFeature");
      haveCheckedForFees = savedInstanceState.getBoolean("haveCheckedForFees");
    }

    rootView = inflater.inflate(R.layout.post_ad_step_one, parent, false);

    // The profile is loaded asynchronously for a logged-in user with no cached profile. When it
    // arrives, the poster email is filled only if it is still empty, so a value set in the
    // meantime is kept.
    if (UserProfileManager.getInstance().getCurrentProfile() == null && UserAccountManager.getInstance().isLoggedIn()) {
      UserProfileManager.getInstance().loadCurrentProfile(userProfile -> {
        Ad postingAd = getPostingAd();
        if (TextUtils.isEmpty(postingAd.getPosterEmail())) {
          postingAd.setPosterEmail(getPrimaryContactEmail());
        }
      });
    }

    feeText = (TextView) rootView.findViewById(R.id.fee_text);
    hideFeeText();

    postAdTitleView = (PostAdTitleView) rootView.findViewById(R.id.post_ad_title);
    descriptionView = (PostAdDescriptionView) rootView.findViewById(R.id.post_ad_description);

    hubDetailsView = rootView.findViewById(R.id.post_ad_hub_details);
    setHubDetailsVisibility(hasAttributeFields);

    addPhotoPrompt = (LinearLayout) rootView.findViewById(R.id.add_photo_prompt);
    setPhotoPromptVisibility(View.VISIBLE);

    imageScroller = (PostAdImageScroller) rootView.findViewById(R.id.post_ad_image_scroller);
    imageScroller.setPostAdHost(this);

    photoPreview = (PostAdLayout) rootView.findViewById(R.id.postAdPhotoPreview);
    if (photoPreview != null) {
      photoPreview.setPostAdHost(this);
    }

    categoryProgressBar = (ProgressBar) rootView.findViewById(R.id.category_progress_bar);
    scrollArea = (NestedScrollView) rootView.findViewById(R.id.scroll_area);

    showActiveListingType(rootView, getPostingAd());

    imagePreviewOverlay = rootView.findViewById(R.id.postad_image_preview_overlay);

    locationContactSpokeView = (LocationAndContactSpokeLabelView) rootView.findViewById(R.id.post_ad_location_contact_spoke);
    // These three views start disabled. updateSpokeViews enables them once posting setup has run
    // and metadata is known.
    locationContactSpokeView.setEnabled(false);

    detailsSpokeView = (DetailsSpokeLabelView) rootView.findViewById(R.id.post_ad_required_details_spoke);
    detailsSpokeView.setEnabled(false);

    pricePropertyView = (PricePropertyView) rootView.findViewById(R.id.post_price);
    pricePropertyView.setEnabled(false);

    // A saved scroll offset takes precedence. Without a bundle, a nonzero offset kept by this same
    // instance is reapplied.
    if (savedInstanceState != null) {
      scrollPosition = savedInstanceState.getInt("scrollPosition");
      scrollToPosition(scrollPosition);
    } else if (scrollPosition > 0) {
      scrollToPosition(scrollPosition);
    }

    setupBottomButtons();

    // Shows the banner only when the arguments carry a failedPostErrorMessage.
    showGeneralApiError();

    for (Integer id : PostAdConfig.getInstance().getDefaultTabIds()) {
      View spokeView = rootView.findViewById(id);
      if (spokeView instanceof SpokeLabelView) {
        spokeLabelViews.add(((SpokeLabelView) spokeView));
      }
    }

    // ADJUST_PAN lets the window pan, rather than resize, when the keyboard opens over the form.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    return rootView;
  }

  /**
   * Drops every view reference. After this, methods that touch views without a null check, such as
   * setPhotoPromptVisibility or scrollToPosition, must not run until onCreateView runs again.
   */
  @Override
  public void onDestroyView() {
    rootView = null;
    feeText = null;
    scrollArea = null;

    postAdTitleView = null;
    descriptionView = null;
    imageScroller = null;
    photoPreview = null;
    locationContactSpokeView = null;
    hubDetailsView = null;
    pricePropertyView = null;
    hubDetailsView = null;
    imagePreviewOverlay = null;
    detailsSpokeView = null;
    categoryProgressBar = null;
    addPhotoPrompt = null;
    permissionRequester = null;

    super.onDestroyView();
  }

  /**
   * Like the PostAdStartedEvent and PostAdResetEvent handlers, this starts a fee check only if
   * none has been issued yet.
   */
  @Subscribe
  public void onEvent(ClearEvent event) {
    if (!haveCheckedForFees) {
      loadAttributesIfReady();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(StoragePermissionRequestEvent event) {
    onStoragePermissionClick();
  }

  @Override
  public void onPause() {
    super.onPause();
    // The overlay stops opening images while paused. onResume clears it as well, and
    // restorePostingState reattaches it through finishPostingSetup.
    clearOverlayClickListener();
    stopDisposables();
  }

  private void stopDisposables() {
    disposables.clear();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPostAdBeginEvent(PostCategoryEvent event) {
    trackPostAdBegin();
  }

  @Override
  public void onResume() {
    super.onResume();

    shareIntentEnabled = true;

    clearOverlayClickListener();

    // State is restored for an edit once its details are loaded, or for a new posting once the
    // activity is no longer showing progress. Otherwise the form waits for a RefreshPostAdEvent.
    if ((isEditMode() && getPostingAd().getDetailsLoaded()) ||
        (!isEditMode() && getPostAdActivity() != null && !getPostAdActivity().isProgressShown())) {
      restorePostingState();
    }

    // Clear the flag before publishing so a later resume cannot publish the same result twice.
    if (pendingPostResult) {
      pendingPostResult = false;
      finalizeAndPublish();
    }

    // Payable ads in edit mode get a fee check. Other edited ads count as checked so that submitAd
    // is not blocked.
    if (isEditMode()) {
      if (getPostingAd().isPayable()) {
        loadAttributesIfReady();
      } else {
        haveCheckedForFees = true;
      }
    } else {
      // On the first resume firstPass is still true, because restorePostingState does its work in
      // a posted runnable. New postings therefore check fees only on later resumes.
      if (AppConfig.getInstance().isPostingFeeCheckRequired() && ! haveCheckedForFees && ! firstPass) {
        loadAttributesIfReady();
      } else {
        hideFeeText();
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (outState != null) {
      outState.putBoolean("firstPass", firstPass);
      outState.putBoolean("isDraftAd", isDraftAd);
      outState.putInt("scrollPosition", scrollPosition);
      outState.putBoolean("categoryLoaded", categoryLoaded);
      outState.putBoolean("draftAdSelectionCompleted", draftAdSelectionCompleted);
      outState.putBoolean("showMoreDetailsOnMetadataLoad", showMoreDetailsOnMetadataLoad);
      outState.putString("selectedCategory", selectedCategory);

    }
  }

  /**
   * The isRegistered guard matters because uploadImages may already have registered this fragment.
   */
  @Override
  public void onStart() {
    super.onStart();
    PermissionsChecker.getInstance().addListener(this);

    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // While unregistered, sticky events such as PostMetadataFetchSuccessEvent and
    // NetworkErrorEvent stay stored, and they are delivered when onStart registers again.
    PermissionsChecker.getInstance().removeListener(this);

    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);

    }
  }

  /**
   * A failed fee request clears any fee shown before, so no stale amount stays on screen.
   */
  @Override
  public void onFailure() {
    clearPostingFee();
  }

  /**
   * Only the local fee and its label are cleared; the ad's listing-fee flag set in
   * onFeatureSelected is left as it is.
   */
  public void clearPostingFee() {
    postingFeeFeature = null;
    hideFeeText();
  }

  /**
   * Only logs the combined readiness; no state changes here.
   */
  @Override
  public void onLocationStateChanged(boolean isValid) {
    boolean isReady = isReadyToPost();
    Log.i(TAG, isReady ? "All child fragments are complete." :
        "Not all child fragments are complete.");
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(final PictureAddedEvent addEvent) {
    String uriStr = addEvent.getUrl();

    AdPictureList pictures = getPostingAd().getPictures();
    // The picture limit is the number of image grid columns. For example, with 5 columns and 5
    // pictures, a sixth picture is dropped and the limit toast is armed.
    if (pictures.size() >= PostAdConfig.getInstance().getImageGridColumns()) {
      maxPicturesReached = true;
      return;
    }

    // Blank URLs are ignored. The list is set back on the ad so that the ad sees the change.
    if (!StringUtils.isBlank(uriStr)) {
      pictures.add(new AdPicture(uriStr));
      getPostingAd().setPictures(pictures);
    }
  }

  @Subscribe
  public void onEvent(PostAdStartedEvent event) {
    if (!haveCheckedForFees) {
      loadAttributesIfReady();
    }
  }

  @Subscribe
  public void onEvent(PostAdResetEvent event) {
    if (!haveCheckedForFees) {
      loadAttributesIfReady();
    }
  }

  public void setPhotoPromptVisibility(int visibility) {
    addPhotoPrompt.setVisibility(visibility);
  }

  public void setImageScrollerVisibility(int visibility) {
    imageScroller.setVisibility(visibility);
  }

  @Subscribe
  public void onEvent(ToggleEvent toggleEvent) {
    // A category change opens the details spoke later only when the text is new and no failed-post
    // error is showing. For example, going from "" to any non-null text sets the flag.
    if (toggleEvent.getText() != null && ! toggleEvent.getText().equals(selectedCategory) &&
        ! hasErrorMessageArgument()) {
      showMoreDetailsOnMetadataLoad = true;
    }

    selectedCategory = toggleEvent.getText();

    // A null category drops the metadata; setMetadata still builds a validator with null.
    if (selectedCategory == null) {
      setMetadata(null);
    }

    // The reload uses the ad's own category id, not the event text.
    reloadCategory();

    updateSpokeViews();
  }

  /**
   * Keeps the metadata attributes that are not required to post, in metadata order.
   */
  private List<AttributeData> getOptionalAttributes(CategoryPostMetadata metadata) {

    List<AttributeData> list = new ArrayList<>();
    List<AttributeData> metaList = metadata.getAttributesList();

    for (AttributeData attr : metaList) {
      if (!attr.isRequiredToPost()) {
        list.add(attr);
      }
    }

    return list;
  }

  /**
   * Counts optional attributes the ad has answered, matched by name. Each matching ad entry with a
   * selected option adds one item, so an ad list holding the same name twice adds that attribute
   * twice.
   */
  private List<AttributeData> getFilledOptionalAttributes(CategoryPostMetadata metadata) {
    List<AttributeData> list = new ArrayList<>();
    List<AttributeData> metaList = getOptionalAttributes(metadata);

    for (AttributeData metadataAttribute : metaList) {
      for (AttributeData postingAdAttribute : getPostingAd().getAttributeDataList()) {
        if (metadataAttribute.getName().equals(postingAdAttribute.getName()) && postingAdAttribute.getSelectedOption() != null) {
          list.add(metadataAttribute);
        }
      }
    }

    return list;
  }

  @Override
  protected boolean computeLocationValid() {
    return false;
  }

  @Override
  public void setMetadata(CategoryPostMetadata metadata) {
    // The validator is rebuilt before the base class stores the metadata, so the two always
    // describe the same category.
    postAdValidator = new PostAdValidator(metadata);
    super.setMetadata(metadata);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(UploadCompleteEvent uploadCompleteEvent) {
    updateImageVisibility();
    hideProgressBar();
    // Removing EXTRA_STREAM stops handleSharedImages from uploading the same shared images again
    // on a later restore.
    getArguments().remove(Intent.EXTRA_STREAM);
    if (maxPicturesReached) {
      ViewUtils.showToast(String.format(getString(R.string.PostMaxUploadPhotos),
          PostAdConfig.getInstance().getImageGridColumns()), Toast.LENGTH_LONG);
    }
  }


  /**
   * The price is the currency label followed directly by the amount, with no separator. The text
   * is only replaced for the configured feature name; any other feature makes the label visible
   * with its previous text.
   */
  private void showListingFee(PurchasableFeature feature) {
    if (feeText != null) {
      feeText.setVisibility(View.VISIBLE);
      String price = feature.getCurrencyLabel() + feature.getAmount();
      if (feature.getName().equals(FeatureConstants.CONFIGURED_FEATURE_NAME)) {
        feeText.setText(String.format("%s: %s", getString(R.string.PromoteListingFee), price));
      }
    }
  }

  private void hideFeeText() {
    if (feeText != null) {
      feeText.setVisibility(View.GONE);
    }
  }



  /**
   * Wraps a single shared image so that it goes through the same upload path as a batch.
   */
  private void addImageUri(Uri imageUri) {
    List<Uri> uris = new ArrayList<>(1);
    uris.add(imageUri);
    uploadImages(uris);
  }

  /**
   * Registers here as well so that UploadCompleteEvent reaches the fragment even if the upload
   * starts outside onStart to onStop.
   */
  private void uploadImages(List<Uri> imageUris) {
    showProgressBar();
    maxPicturesReached = false;

    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    BackgroundTaskExecutor backgroundTaskExecutor = BackgroundTaskExecutor.getInstance();

    // Each non-null URI gets a background task, and expectMore is true for every position except
    // the last. For [a, b, null], both tasks have expectMore true and the trailing null posts
    // UploadCompleteEvent directly. For [a, b], only b has expectMore false. An empty list starts
    // no task and posts no event here.
    for (int index = 0; index < imageUris.size(); index++) {
      Uri uri = imageUris.get(index);

      if (index == imageUris.size() - 1 && uri == null) {
        EventBus.getDefault().post(new UploadCompleteEvent());
      } else if (uri != null) {
        final boolean expectMore = index < imageUris.size() - 1;
        backgroundTaskExecutor.execute(backgroundTaskExecutor.createUriTask(uri, expectMore));
      }
    }
  }

  private void loadCategory() {
    Ad ad = getPostingAd();
    // With no category, or with the category equal to CategoryCache.getRootCategoryId(), no
    // request is made and no progress is shown.
    if (TextUtils.isEmpty(ad.getCategoryId()) ||
        CategoryCache.getRootCategoryId().equals(ad.getCategoryId())) {
      return;
    }

    showCategoryProgress();
    // Both flags change before the request, so submitAd will not start a duplicate load while this
    // one runs.
    categoryLoading = true;
    categoryLoaded = false;
    CategoryPostMetadataCache.getInstance().requestMetadata(ad.getCategoryId());
  }

  private void reloadCategory() {
    loadCategory();
  }

  /**
   * As a sticky subscriber, this also receives metadata fetched before registration. Work is
   * deferred onto the view's message queue, and the event is removed so a later registration does
   * not apply it again. An event carrying null metadata is left in place.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEvent(final PostMetadataFetchSuccessEvent postMetadataFetchEvent) {
    if (!isAdded()) {
      return;
    }
    if (postMetadataFetchEvent.getPostMetadata() != null) {
      rootView.post(new Runnable() {
        @Override public void run() {
          onMetadataLoaded(postMetadataFetchEvent.getPostMetadata());
        }
      });

      EventBus.getDefault().removeStickyEvent(postMetadataFetchEvent);
    }
  }


  /**
   * Metadata is applied only if the CategoryLoadRequestEvent sticky is present. That event is
   * posted once the posting has actually started (new, draft, shortcut or edit), so metadata
   * arriving while the draft dialog is still open only clears the progress bar.
   */
  private void onMetadataLoaded(CategoryPostMetadata metadata) {
    if (rootView == null) {
      return;
    }

    hideCategoryProgress();

    categoryLoading = false;
    categoryLoaded = true;
    if (metadata != null &&
        EventBus.getDefault().getStickyEvent(CategoryLoadRequestEvent.class) != null) {
      Ad ad = getPostingAd();

      // The ad's attributes are reset for the new category before setMetadata and
      // PostCategoryChangeEvent, so listeners and validators see matching data.
      ad.setAttributesForNewCategory(metadata.getAttributesList());
      setMetadata(metadata);

      EventBus.getDefault().post(new PostCategoryChangeEvent(metadata));

      updateSpokeViews();

      // The click is posted so that it runs after updateSpokeViews has enabled the details spoke.
      // Otherwise the fee check runs now.
      if (shouldShowDetailsFirst(metadata, ad)) {
        detailsSpokeView.post(new Runnable() {
          @Override
          public void run() {
            clickSpokeView();
          }
        });
      } else {
        loadAttributesIfReady();
      }

      showMoreDetailsOnMetadataLoad = false;

      // For example, a category that supports ad types with 0 attributes and 2 ad types shows the
      // hub; without ad-type support, the same category hides it.
      if (metadata.isAdTypeSupported()) {
        hasAttributeFields = metadata.getAttributesList().size() > 0 || metadata.getAdTypes().size() > 0;
      } else {
        hasAttributeFields = metadata.getAttributesList().size() > 0;
      }

      setHubDetailsVisibility(hasAttributeFields);
    }

    // suppressScroll skips exactly one automatic scroll. Otherwise the form scrolls down to the
    // description's bottom edge only when the description is off screen and the current scroll is
    // above it.
    if (suppressScroll) {
      suppressScroll = false;
    } else if (hasDescriptionView()) {
      int currentScroll = scrollArea.getScrollY();
      int newScroll = descriptionView.getBottom();
      if (currentScroll < newScroll) {
        scrollToPosition(newScroll);
      }
    }
  }

  /**
   * Called before submitting, so a fee check that has not yet been issued starts first.
   */
  private void refreshIfNotSaved() {
    if (! haveCheckedForFees) {
      loadAttributesIfReady();
    }
  }


  /**
   * Opens details first only when all of these hold: a category change asked for it; the vehicle
   * test group B and draft eligibility do not both apply; the category has required attributes;
   * the ad's attributes are not yet valid; and the ad-type settings do not match the ad.
   */
  private boolean shouldShowDetailsFirst(CategoryPostMetadata metadata, Ad ad) {
    PostAttributeValidator metadataValidator = new PostAttributeValidator();

    return
        showMoreDetailsOnMetadataLoad &&
        (!new VehicleValuationAbTest().isVehicleGroupB() ||
          !PostAdConfig.getInstance().getDraftSettings().isEligible(selectedCategory)) &&
        metadataValidator.hasRequiredAttributes(metadata) &&
        !metadataValidator.hasValidAttributes(ad) &&
        !PostAdConfig.getInstance().getAdTypeSettings().matches(ad);
  }

  /**
   * Fees are only requested once every validated view, the price and the category are ready,
   * because the request depends on the ad's location, category and attributes.
   */
  private void loadAttributesIfReady() {
    if (isReadyToPost()) {
      loadAttributes();
    }
  }

  /**
   * Reuses the last fee answer when the request inputs have not changed; with no fee on record,
   * the label is hidden.
   */
  private void loadPostingFee() {
    if (postingFeeFeature == null) {
      clearPostingFee();
    } else {
        onFeatureSelected(postingFeeFeature);
    }
  }

  private void loadAttributes() {
    // Marked before any request is sent, and even when no email is found, so submitAd treats fees
    // as checked from this point.
    haveCheckedForFees = true;
    String email;
    Ad ad = getPostingAd();
    email = ad.getUserEmail();
    List<AttributeData> attributes = ad.getAttributeDataList();

    // Edits that carry the promoted feature, or run with listing fees disabled, pass the ad id in
    // the email slot of the request; edit mode always takes this branch.
    if (shouldCheckEditFee() || isEditingAd()) {
      email = ad.getId();
    } else if (TextUtils.isEmpty(email)) {
      // If no e mail has been set, use the logged in user's e mail (if they have one)
      email = ad.getUserEmail();
      if (email == null ||  email.equals("")) {
        email = UserAccountManager.getInstance().getUserInfoStore().getEmailAddress();
      }
    }

    // With no email at all, no request is sent and the previous fee state is left unchanged.
    if (!TextUtils.isEmpty(email)) {
      String locationId = ad.getLocationId();
      String categoryId = ad.getCategoryId();

      if (equalsNullSafe(lastLocationId, locationId) &&
            equalsNullSafe(lastCategoryId, categoryId) &&
            equalsNullSafe(lastEmail, email) &&
            sameAttributes(lastAttributes, attributes)) {
        loadPostingFee();
      } else {
        FeatureManager.getInstance().requestFeatures(locationId, categoryId, email,
            getPostingAd().getAttributeDataList(), this);
        lastEmail = email;
        lastAttributes = attributes;
        lastLocationId = locationId;
        lastCategoryId = categoryId;
      }
    }

  }

  /**
   * A null first argument counts as different, so the very first call, when all last values are
   * null, always sends a request.
   */
  private boolean equalsNullSafe(String a, String b) {
    return (a != null && a.equals(b));
  }

  /**
   * Same rule as equalsNullSafe: a null previous list never matches, and otherwise the lists are
   * compared with List.equals.
   */
  private boolean sameAttributes(List<AttributeData> a, List<AttributeData> b) {
    return (a != null && a.equals(b));
  }


  /**
   * Only applies in edit mode, when the ad already has the promoted feature or the listing fee is
   * disabled.
   */
  private boolean shouldCheckEditFee() {
    return isEditMode() &&
        (hasPromotedFeature() || ! isListingFeeEnabled());
  }

  private boolean hasPromotedFeature() {
    boolean retVal = false;
    for (String activeFeature : getPostingAd().getActiveFeatures()) {
      if (activeFeature.equals(FeatureConstants.CONFIGURED_FEATURE_NAME)) {
        retVal = true;
      }
    }
    return retVal;
  }

  private boolean isListingFeeEnabled() {
    return PostAdConfig.getInstance().isPriceVisible();
  }

  private boolean isEditingAd() {
    return isEditMode();
  }

  /**
   * Fills the preview display text for date and datetime attributes that have a value and no
   * preview text yet. For RANGE subtypes the value is "start,end": "a,b" becomes
   * refreshServerDate(a) + " - " + refreshServerDate(b). Parts after the second are ignored, and a
   * value with fewer than two parts is left without preview text.
   */
  private void formatDateAttributes(List<AttributeData> attributeDataList) {
    for (AttributeData attrData : attributeDataList) {
      if (attrData.getType() != AttributeData.AttributeType.DATE &&
          attrData.getType() != AttributeData.AttributeType.DATETIME) {
        continue;
      }
      String sdate = attrData.getSelectedOption();
      if (TextUtils.isEmpty(sdate)) {
        continue;
      }
      if (!TextUtils.isEmpty(attrData.getPreviewDateDisplayData())) {
        continue;
      }
      if ("RANGE".equals(attrData.getSubType())) {
        String[] sdRange = sdate.split(",");
        if (sdRange.length >= 2) {
          String start = sdRange[0];
          String end = sdRange[1];
          start = FormatUtils.refreshServerDate(start);
          end = FormatUtils.refreshServerDate(end);
          attrData.setPreviewDateDisplayData(start + " - " + end);
        }
        continue;
      }
      String previewDate = FormatUtils.refreshServerDate(sdate);
      attrData.setPreviewDateDisplayData(previewDate);
    }
  }

  /**
   * All three must hold. allViewsValid on a null view returns true, so without a view only the
   * category and price conditions decide.
   */
  public boolean isReadyToPost() {
    return categoryLoaded && isPriceValid() && allViewsValid(getView());
  }

  /**
   * Walks the whole view tree, showing the error on each invalid InvalidatableView and clearing it
   * on each valid one; used after a failed submit.
   */
  private void disableValidatedViews(View v) {
    if (v instanceof InvalidatableView) {
      InvalidatableView postAdView = (InvalidatableView) v;
      if (!postAdView.isValid()) {
        postAdView.showError();
      } else {
        postAdView.clearError();
      }
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        disableValidatedViews(((ViewGroup) v).getChildAt(i));
      }
    }
  }

  /**
   * Walks the tree and clears errors on valid views only. Invalid views keep any error already
   * shown.
   */
  private void enableValidatedViews(View v) {
    if (v instanceof InvalidatableView) {
      InvalidatableView postAdView = (InvalidatableView) v;
      if (postAdView.isValid()) {
        postAdView.clearError();
      }
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        enableValidatedViews(((ViewGroup) v).getChildAt(i));
      }
    }
  }

  /**
   * Visits every view with no short circuit. A view that is both InvalidatableView and ViewGroup
   * is checked itself as well as through its children.
   */
  private boolean allViewsValid(View v) {
    boolean retVal = true;

    if (v instanceof InvalidatableView) {
      InvalidatableView postAdView = (InvalidatableView) v;
      retVal = retVal && postAdView.isValid();
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        retVal &= allViewsValid(((ViewGroup) v).getChildAt(i));
      }
    }

    return retVal;
  }

  /**
   * Returns true when the description view is not visible on screen; onMetadataLoaded only scrolls
   * in that case.
   */
  private boolean hasDescriptionView() {
    return !ViewUtils.isVisibleOnScreen(descriptionView);
  }

  /**
   * The dialog cannot be cancelled, so the flow continues only through onSelected. Without a
   * dialog, the CategoryLoadRequestEvent gate opens here before the new posting starts.
   */
  private void showDraftSelectionOrStart() {
    if (shouldShowDraftSelection()) {
      trackDrawerStart();
      final PostAdDraftSelectionDialog dialog = PostAdDraftSelectionDialog.Companion.newInstance(this);
      dialog.setCancelable(false);

      dialog.show(getActivity(), getFragmentManager(), PostAdDraftSelectionDialog.class.getName());
    } else {
      EventBus.getDefault().postSticky(new CategoryLoadRequestEvent());
      startNewPosting();
    }
  }

  /**
   * The dialog appears when a draft exists or the create-post options are enabled.
   */
  private boolean shouldShowDraftSelection() {
    return DraftAd.getInstance().hasContent() || PostAdConfig.getInstance().createPostOptions().enabled();
  }

  private void trackDrawerStart() {
    if (PostAdConfig.getInstance().createPostOptions().enabled()) {
      new AnalyticsBuilder().sendEvent("PostAdDrawerStart");
    }
  }

  private void trackDrawerCarSuccess() {
    if (PostAdConfig.getInstance().createPostOptions().enabled()) {
      new AnalyticsBuilder().sendEvent("PostAdDrawerCarSuccess");
    }
  }

  private void trackDrawerSuccess() {
    if (PostAdConfig.getInstance().createPostOptions().enabled()) {
      new AnalyticsBuilder().sendEvent("PostAdDrawerSuccess");
    }
  }

  /**
   * Posts the sticky gate first, so metadata loads triggered by the branches below are applied by
   * onMetadataLoaded.
   */
  @Override
  public void onSelected(PostAdDraftSelectionDialog.Selection action) {
    setOverlayClickListener();
    EventBus.getDefault().postSticky(new CategoryLoadRequestEvent());
    switch (action) {
      case CREATE_NEW_AD:
        setDraftFlag(false);
        // Share intents pause while the temp images are cleaned. ShareTmpClearedEvent or the next
        // onResume turns them back on.
        shareIntentEnabled = false;
        TmpImageDirs.cleanShareTmpImages();
        startNewPosting();
        trackDrawerSuccess();
        break;
      // Discards both drafts, then selects the configured category through a ToggleEvent, which
      // leads to a metadata load for the ad's category.
      case CATEGORY_SHORTCUT:
        setDraftFlag(false);
        clearDraft();
        DraftAd.getInstance().clearDraft();

        String categoryId = PostAdConfig.getInstance().createPostOptions().getCategoryId();
        EventBus.getDefault().post(new ToggleEvent(categoryId, false));
        new PreviewAdManager().clearPreview();

        fillLocationAndContact();
        finishPostingSetup();
        trackDrawerCarSuccess();

        break;
      case SAVED_DRAFT:
        setDraftFlag(true);
        // The posting ad is only replaced when the stored draft has content; date attributes are
        // formatted before it is shown.
        if (DraftAd.getInstance().hasContent()) {
          final PostAdAnalytics analytics = new PostAdAnalytics();
          analytics.trackEventWithParams(getPostingAd(), "PostAdResume",
              "", 1,
              analytics.notifyOneDayParam("Notify-1Day-NotifiedToPost-OpenedFlow"));
          final Ad draftAd = DraftAd.getInstance().getDraft();
          formatDateAttributes(draftAd.getAttributeDataList());
          setPostingAd(draftAd);
        }
        finishPostingSetup();
        new PreviewAdManager().clearPreview();
        break;
      default:
        setDraftFlag(false);
    }
  }

  /**
   * Runs before a successful submit or postable preview: clears errors on views that are now
   * valid.
   */
  public void onBeforeSubmit() {
    enableValidatedViews(getView());
  }

  /**
   * Runs after a failed submit: shows errors on every invalid view.
   */
  public void onAfterSubmit() {
    disableValidatedViews(getView());
  }

  private boolean isPriceValid() {
    return pricePropertyView.isValid();
  }

  public void clearOverlayClickListener() {
    imagePreviewOverlay.setOnClickListener(null);
  }

  /**
   * The work runs in a runnable posted to the root view, so it happens after the view is attached,
   * and it stops if the fragment is detached by then. With no view, only the overlay listener is
   * set.
   */
  private void restorePostingState() {
    final View root = getView();

    final Runnable onPostAdReady;

    if (root != null) {
      onPostAdReady = new Runnable() {
        @Override
        public void run() {
          if(! isAdded())
          {
            return;
          }

            if (firstPass) {
              // isFreshStart consumes its argument, so the draft is cleared at most once per
              // FreshStart request.
              if (isFreshStart()) {
                clearDraft();
              }

              BasePostActivity activity = getPostAdActivity();
              // An edit starts directly from the loaded ad. It counts as category-loaded without a
              // metadata request here, and posts the sticky gate itself.
              if (isEditMode()) {
                fillLocationAndContact();
                formatDateAttributes(getPostingAd().getAttributeDataList());
                finishPostingSetup();
                categoryLoaded = true;
                EventBus.getDefault().postSticky(new CategoryLoadRequestEvent());
              } else if (activity != null && activity.isAdLoaded()) {
                onSelected(PostAdDraftSelectionDialog.Selection.SAVED_DRAFT);
              } else if (activity != null && activity.isRestartPending()) {
                onSelected(PostAdDraftSelectionDialog.Selection.SAVED_DRAFT);
                activity.clearRestart();
              } else {
                showDraftSelectionOrStart();
              }
              firstPass = false;
            } else {
              suppressScroll = true;
              finishPostingSetup();
            }

          // The saved screen name depends on whether this is an edit or a new posting.
          if (isEditMode())
            saveLocation("EditAdDetails");
          else
            saveLocation("PostAdDetails");

          ViewUtils.hideSoftInputForView(getActivity(), rootView, 2);
        }
      };

      root.post(onPostAdReady);
    } else {
      setOverlayClickListener();
    }
  }

  /**
   * A preview left over from another ad becomes the posting ad as a repost copy; otherwise the
   * cleared draft remains.
   */
  private void startNewPosting() {
    pricePropertyView.reset();
    clearDraft();

    PreviewAdManager previewAd = new PreviewAdManager();
    if(previewAd.hasPreview())
    {
      Ad repostAd = previewAd.makeRepostCopy();
      setPostingAd(repostAd);
    }
    fillLocationAndContact();
    finishPostingSetup();
  }

  /**
   * Values already on the ad win, and stored login and location values fill only blank fields. The
   * email differs: any ad email that is not a valid address, even if not blank, is replaced by the
   * logged-in user's email.
   */
  private void fillLocationAndContact() {

    Ad postingAd = getPostingAd();


    StateUtils userDataStore = new StateUtils();
    String savedStateLocation = userDataStore.getPostAdLocationId();
    String addressStore = new LoginDataStore().getAddress();
    String postalCodeStore = new LoginDataStore().getPostalCode();
    String latitudeStore = new LoginDataStore().getLatitude();
    String longitudeStore = new LoginDataStore().getLongitude();
    String loggedInEmailAddress = UserAccountManager.getInstance().getLoggedInAsUser();
    String phoneNumber = UserAccountManager.getInstance().getUserInfoStore().getPhoneNumber();

    String fullAddress = postingAd.getFullAddress();
    String zipCode = postingAd.getAddressZipCode();
    String latitude = postingAd.getAddressLatitude();
    String longitude = postingAd.getAddressLongitude();
    String savedLocation = postingAd.getLocationId();
    String savedEmail = postingAd.getUserEmail();
    String savedPhoneNumber = postingAd.getPhoneNumber();

    fullAddress = StringUtils.isBlank(fullAddress) ? addressStore : fullAddress;
    zipCode = StringUtils.isBlank(zipCode) ? postalCodeStore : zipCode;
    latitude = StringUtils.isBlank(latitude) ? latitudeStore : latitude;
    longitude = StringUtils.isBlank(longitude) ? longitudeStore : longitude;
    savedLocation = StringUtils.isBlank(savedLocation) ? savedStateLocation : savedLocation;
    savedEmail = FormatUtils.isValidEmail(savedEmail) ? savedEmail : loggedInEmailAddress;

    postingAd.setFullAddress(fullAddress);
    postingAd.setAddressZipCode(zipCode);
    postingAd.setAddressLatitude(latitude);
    postingAd.setAddressLongitude(longitude);
    postingAd.setLocationId(savedLocation);
    postingAd.setUserEmail(savedEmail);
    postingAd.setPosterEmail(getPrimaryContactEmail());

    // The radius takes one of two fixed values, depending on whether the full address is used for
    // the universal location.
    final String adRadius =  new StateUtils().isUniversalLocationUseFullAddress() ? "0" : "400";
    postingAd.setRadius(adRadius);

    // The phone number is filled only when phone contact is enabled, keeping a number already on
    // the ad.
    if(new StateUtils().isUsePhoneContact()){
      postingAd.setPhoneNumber(StringUtils.isBlank(savedPhoneNumber) ? phoneNumber : savedPhoneNumber);
    }

  }

  /**
   * Returns an empty string when email contact is turned off, so the poster email is blanked in
   * that case.
   */
  private String getPrimaryContactEmail() {
    return new StateUtils().isUseEmailContact() ? getProfileContactEmail() : "";
  }

  // Falls back to the ad's user e-mail when the profile has no primary contact e-mail
  private String getProfileContactEmail() {
    UserProfile profile = UserProfileManager.getInstance().getCurrentProfile();
    String primaryContactEmail;
    if (profile != null) {
      primaryContactEmail = profile.getPrimaryContactEmail();
    } else {
      primaryContactEmail = "";
    }
    if (!TextUtils.isEmpty(primaryContactEmail)) {
      return primaryContactEmail;
    }
    return getPostingAd().getUserEmail();
  }

  /**
   * Order matters: the overlay listener and shared images come first. Spoke views refresh before
   * the ad is published to the activity. The fee check runs only after views reflect the ad, and
   * price analysis runs last on the final ad.
   */
  private void finishPostingSetup() {
    setOverlayClickListener();
    handleSharedImages();
    EventBus.getDefault().post(new ReloadDetailsEvent());
    updateSpokeViews();
    getPostAdActivity().publishAd(getPostingAd());
    loadAttributesIfReady();
    updateImageVisibility();
    PriceAnalysisRepository.getInstance().analyze(getPostingAd());

  }

  /**
   * Exactly one of the scroller and the add-photo prompt is visible.
   */
  private void updateImageVisibility() {
    if (getPostingAd().getPictures().isEmpty()) {
      setImageScrollerVisibility(View.GONE);
      setPhotoPromptVisibility(View.VISIBLE);
    } else {
      setImageScrollerVisibility(View.VISIBLE);
      setPhotoPromptVisibility(View.GONE);
    }
  }

  public void setOverlayClickListener() {
    imagePreviewOverlay.setOnClickListener(storagePermissionClick);
  }

  private void clickSpokeView() {
    detailsSpokeView.performClick();
  }

  /**
   * Returns true at most once: the FreshStart argument is removed when read.
   */
  public boolean isFreshStart() {
    if (getArguments() != null && getArguments().getBoolean("FreshStart", false)) {
      getArguments().remove("FreshStart");
      return true;
    }
    return false;
  }

  private void scrollToPosition(int position) {
    scrollArea.smoothScrollTo(0, position);
  }

  /**
   * Only in edit mode for an ad with a paid listing type. The label is inflated from its stub and
   * measured with unspecified bounds, because it has not been laid out yet; the image scroller is
   * then shifted down by that height.
   */
  private void showActiveListingType(View root, Ad ad) {
    if (isAdded() && isEditMode() && ad.hasPaidListingType()) {
      ListingTypeLabelBinder binder = new ListingTypeLabelBinder();
      ViewStub stub = root.findViewById(R.id.edit_active_listing_type_stub);
      binder.bindLabel(root, stub, getActivity(), ad);
      View activeListingTypeContainer = root.findViewById(R.id.active_listing_type_container);
      if (activeListingTypeContainer != null) {
        activeListingTypeContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        activeListingTypeHeight = activeListingTypeContainer.getMeasuredHeight();
        imageScroller.setTranslationY(activeListingTypeHeight);
      }
    }
  }

  private void updateSpokeViews() {
    // Defaults are applied first, so that the summaries below show the defaulted ad type.
    applyAdTypeDefaults();
    locationContactSpokeView.setEnabled(true);
    locationContactSpokeView.refreshSummary();

    CategoryPostMetadata metadata = getMetadata();
    PostAttributeValidator metadataValidator = new PostAttributeValidator();
    // Details open only if the metadata has required or optional attributes. The price view is
    // enabled only when the metadata defines a price type.
    if(!metadataValidator.hasRequiredAttributes(metadata) && !metadataValidator.hasOptionalAttributes(metadata)) {
      detailsSpokeView.setEnabled(false);
    }
    else {
      detailsSpokeView.setEnabled(true);
    }

    boolean hasPriceType = metadataValidator.hasPriceType(metadata);
    pricePropertyView.setEnabled(hasPriceType);

    detailsSpokeView.refreshSummary();
    if (photoPreview != null) {
      photoPreview.refreshPostingAd();
    }

    for (SpokeLabelView spokeLabelView : spokeLabelViews) {
      spokeLabelView.refreshSummary();
    }
  }

  /**
   * When the category supports ad types, a blank ad type becomes "OFFERED"; an existing value is
   * kept.
   */
  private void applyAdTypeDefaults() {
    if (getMetadata().isAdTypeSupported()) {
      Ad postingAd = getPostingAd();
      String adType = postingAd.getAdType();
      adType = StringUtils.isBlank(adType) ? "OFFERED" : adType;
      postingAd.setAdType(adType);
    }
  }

  private void submitAd() {

    // Fees count as checked when the config does not require a check.
    boolean hasCheckedFees = haveCheckedForFees || ! AppConfig.getInstance().isPostingFeeCheckRequired();

    if (isReadyToPost() && hasCheckedFees) {
      onBeforeSubmit();

      savePhoneNumber(getPostingAd().getPhoneNumber());
      finalizeAndPublish();
    } else {
      // On failure, errors are shown, the form scrolls to the first invalid field, and a missing
      // category load is retried. findFirstInvalidPosition also updates categoryInvalid, which the
      // branch below reads.
      onAfterSubmit();
      scrollToInvalidField();
      if (!categoryLoaded && !categoryLoading) {
          loadCategory();
      }

      if (categoryInvalid && isEditMode()) {
        EventBus.getDefault().post(new ValidationFailedEvent());
      } else {
        ViewUtils.showToast(getString(R.string.PostHighlightErrorsToast), Toast.LENGTH_LONG);
      }
    }
  }

  /**
   * The preview screen reads the ad from the My Ads repository, so it is stored there before
   * either intent is built. A postable preview is offered only when submitAd would also succeed.
   * Request code 19 is the one onActivityResult checks.
   */
  private void openPreview() {

    boolean hasCheckedFees = haveCheckedForFees || ! AppConfig.getInstance().isPostingFeeCheckRequired();

    Intent intent;
    // The preview shows the ad it finds as My Ads' editing ad.
    MyAdsRepository.getInstance().setEditingAd(getPostingAd());
    if (isReadyToPost() && hasCheckedFees) {
      onBeforeSubmit();
      intent = PreviewAdDetailsActivity.createPostableIntent(getPostingAd().getId(), isEditMode());
    } else {
      intent = PreviewAdDetailsActivity.createPreviewOnlyIntent(getPostingAd().getId(), isEditMode());
    }
    startActivityForResult(intent, 19);
  }

  /**
   * The profile is updated only if it already has a phone number that differs from the ad's; a
   * profile with no number is left untouched.
   */
  private void savePhoneNumber(String phoneNumber) {
    String userId = UserAccountManager.getInstance().getUserId();
    UserProfile profile = UserProfileManager.getInstance().getProfile(userId);
    if (profile != null && profile.getPhoneNumber() != null && !TextUtils.equals(profile.getPhoneNumber(), phoneNumber)) {
      profile.setPhoneNumber(phoneNumber);
      UserProfileManager.getInstance().saveProfile(profile);
    }
  }


  private void scrollToInvalidField() {
    if(getView() != null)
    {
      int position = findFirstInvalidPosition(getView());
      scrollToPosition(position);
    }
  }

  /**
   * Depth-first search in view order. A view reporting an invalid offset returns that offset plus
   * its own top; for example, an offset of 30 in a view with top 200 gives 230. Otherwise its
   * children are searched, and -1 means nothing is invalid. categoryInvalid is only updated when
   * an invalid view is found.
   */
  private int findFirstInvalidPosition(View v) {
    if (v instanceof InvalidatableView) {
      InvalidatableView postAdView = (InvalidatableView) v;
      int pos = postAdView.getFirstInvalidViewPosition();

      if (pos >= 0) {
        categoryInvalid = (v instanceof PostAdCategoryView) && !((PostAdCategoryView) v).isValid();
        pos += v.getTop();
        return pos;
      }
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        int pos = findFirstInvalidPosition(((ViewGroup) v).getChildAt(i));
        if (pos >= 0) {
            return pos;
        }
      }
    }

    return -1;
  }

  private void trackPostAdBegin() {
    if (!postBeginTracked) {
      postBeginTracked = true;
      new PostAdAnalytics().trackEventWithCode(getPostingAd(), "PostAdBegin", "", 1);
    }
  }

  void setHubDetailsVisibility(boolean visible) {
    if (visible) {
      hubDetailsView.setVisibility(View.VISIBLE);
    } else {
      hubDetailsView.setVisibility(View.GONE);
    }
  }

  /**
   * A draft suppresses PostAdBegin for the rest of this instance; clearing the flag does not
   * re-enable it.
   */
  private void setDraftFlag(boolean isDraft) {
    isDraftAd = isDraft;
    if (isDraft) {
      postBeginTracked = true;
    }
  }

  private void showCategoryProgress() {
    categoryProgressBar.setVisibility(View.VISIBLE);
  }

  private void hideCategoryProgress() {
    categoryProgressBar.setVisibility(View.GONE);
  }

  /**
   * The id's hash is compared first and equals confirms it, so only "eulaDialog" maps to code 0.
   * Its result index goes to the EULA helper together with a callback that reruns
   * finalizeAndPublish.
   */
  @Override
  public void onClick(String id, int i, Bundle extras) {
    int dialogCode = -1;

    switch (id.hashCode()) {
      case 2088413133:
        if (id.equals("eulaDialog")) {
          dialogCode = 0;
        }
        break;
    }

    switch (dialogCode) {
      case 0:
        eulaHelper.handleEulaResult(i, () -> finalizeAndPublish());
        break;
      default:
        break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only sets a flag; the actual publish waits for onResume.
    if (requestCode == 19 && resultCode == Activity.RESULT_OK) {
      pendingPostResult = true;
    }
  }

  /**
   * Records PostAdBegin and the screen name, then pushes the pictures step with the edit flag in
   * its arguments.
   */
  private void openImagesStep() {
    trackPostAdBegin();

    saveLocation(isEditMode() ? "EditAdImages" : "PostAdImages");
    Bundle bundle = new Bundle();
    bundle.putBoolean("isEditAd", isEditMode());
    PostAdPicturesFragment imageFragment = new PostAdPicturesFragment();
    imageFragment.setArguments(bundle);
    pushToStack(imageFragment);
  }

  /**
   * Uses the application context for the intent, passes whether the ad is new, and finishes this
   * screen.
   */
  private void openPostInProgress() {
    Intent intent = new Intent();
    intent.setClass(CoreApplication.getInstance(), PostInProgressActivity.class);
    Bundle bundle = new Bundle();
    bundle.putBoolean("isNewAd", !isEditMode());
    intent.putExtra("args", bundle);
    startActivity(intent);
    finish();
  }

  /**
   * When the EULA still has to be accepted, publishing stops here and resumes from onClick.
   * Otherwise the order is: apply gender, adjust contact name and description, count optional
   * attributes, post the fee event, store the ad in My Ads, save the purchase order, and open the
   * in-progress screen.
   */
  void finalizeAndPublish() {
    if (eulaHelper.shouldShowEula()) {
      eulaHelper.showEula(PostAdFragment.class, getActivity());
      return;
    }

    Ad ad = getPostingAd();
    String desc = ad.getDescription();

    applyGenderFromEvent();

    if (!hasPosterContactName()) {
      ad.setPosterContactName(null);
    }

    // The description is padded or trimmed to the category's length limits from cached metadata
    // before the ad is stored.
    CategoryPostMetadata metadata = CategoryPostMetadataCache.getInstance().getMetadata(ad.getCategoryId());
    DescriptionLengthValidator descMinMaxValidator = new DescriptionLengthValidator();
    descMinMaxValidator.setMetadata(metadata);
    desc = buildDescription(ad, desc, descMinMaxValidator);
    ad.setDescription(desc);

    ad.setOptionalAttributesCount(getFilledOptionalAttributes(metadata).size());
    postFeatureEvent();

    MyAdsRepository.getInstance().addOrUpdateAd(ad);

    savePurchaseItemOrder();

    openPostInProgress();
  }

  private void postFeatureEvent() {
    if (postingFeeFeature != null) {
      EventBus.getDefault().postSticky(new PendingPostListingFeeEvent(postingFeeFeature));
    }
  }

  /**
   * Reads the gender from the sticky contract and applies it unless it is UNKNOWN, always marking
   * demographics updated. The sticky is removed either way, so it is used for one publish only.
   */
  private void applyGenderFromEvent() {
    PostActivityContract postActivityContract = EventBus.getDefault().getStickyEvent(PostActivityContract.class);

    if (postActivityContract != null) {
      UserProfile.Gender gender = postActivityContract.getGender();
      UserAccountManager manager = UserAccountManager.getInstance();
      if (gender != UserProfile.Gender.UNKNOWN) {
        manager.setGender(gender);
      }
      manager.markDemographicsUpdated();
    }
    EventBus.getDefault().removeStickyEvent(PostActivityContract.class);
  }

  /**
   * A non-null feature marks the ad as carrying a listing fee; the label is only shown while
   * attached. A null feature just replaces the stored value.
   */
  @Override
  public void onFeatureSelected(PurchasableFeature feature) {
    postingFeeFeature = feature;

    if (postingFeeFeature != null) {
      Log.d(TAG, "Posting fee required: " + postingFeeFeature.getAmount());
      getPostingAd().setAdHasListingFee(true);
      if (isAdded()) {
        showListingFee(postingFeeFeature);
      }
    }
  }

  @Override
  public void onPermissionGranted(PermissionsChecker.PermissionType permissionType) {
    // Runs 500 ms later on the base handler. Only storage grants matter: a pending overlay tap
    // opens the images step, otherwise shared images are handled, and the pending flag is reset in
    // both cases.
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (permissionType != PermissionsChecker.PermissionType.STORAGE) {
          return;
        }

        if (openImagesPending) {
          openImagesStep();
        } else {
          handleSharedImages();
        }

        openImagesPending = false;
      }
    }, 500);
  }

  @Override
  public void onPermissionDenied(PermissionsChecker.PermissionType permissionType) {
    // Only storage denials show the rationale, and only while attached to an activity.
    if (isAdded() && permissionType == PermissionsChecker.PermissionType.STORAGE) {
      getPermissionRequester().showRationale((BaseActivity) getActivity(), permissionType, false);
    }
  }

  @Override
  public void onPermissionRationaleChanged(PermissionsChecker.PermissionType permissionType,
                                           boolean showRationale) {
    if (isAdded() && permissionType == PermissionsChecker.PermissionType.STORAGE) {
      getPermissionRequester().showRationale((BaseActivity) getActivity(), permissionType, showRationale);
    }
  }

  /**
   * Created lazily; onDestroyView drops it, so a new one is made for the next view.
   */
  private RationaleSnackbar getPermissionRequester() {
    if (permissionRequester == null) {
      permissionRequester = new RationaleSnackbar();
    }

    return permissionRequester;
  }

  private void onStoragePermissionClick() {
    openImagesPending = true;
    requestStoragePermission(true);
  }

  /**
   * With reiteration, the checker first checks and then requests. Without it, the permission is
   * requested directly, which handleSharedImages uses.
   */
  private void requestStoragePermission(boolean allowReiteration) {
    if (allowReiteration) {
      PermissionsChecker.getInstance().checkAndRequestPermission(getActivity(), PermissionsChecker.PermissionType.STORAGE);
    } else {
      PermissionsChecker.getInstance().requestPermission(getActivity(), PermissionsChecker.PermissionType.STORAGE);
    }
  }

  /**
   * Needs a shared stream in the arguments and share handling turned on. The ACTION_SEND and
   * ACTION_SEND_MULTIPLE argument keys choose between a single URI and a list. When storage is not
   * yet held and was never requested, this only requests it, and the grant callback calls this
   * method again.
   */
  private void handleSharedImages() {
    final boolean hasPendingImage = getArguments() != null
        && getArguments().containsKey(Intent.EXTRA_STREAM);

    if (!shareIntentEnabled || !hasPendingImage) {
      return;
    }

    if(isStoragePermanentlyDenied()) {
      requestStoragePermission(false);
      return;
    }

    if (getArguments().containsKey(Intent.ACTION_SEND)) {
      addImageUri((Uri) getArguments().getParcelable(Intent.EXTRA_STREAM));
    } else if (getArguments().containsKey(Intent.ACTION_SEND_MULTIPLE)) {
      uploadImages(getArguments().<Uri>getParcelableArrayList(Intent.EXTRA_STREAM));
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(RefreshPostAdEvent refreshPostAdEvent) {
    restorePostingState();
  }

  /**
   * Sticky, so a failure during a gap in registration is still reported. Loading flags reset so
   * submitAd can retry. Network failures show a snackbar, other errors a dialog, and the event is
   * removed afterwards. While detached, it stays stored.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEvent(NetworkErrorEvent event) {
    if (!isAdded() || event.getError() == null)  {
      return;
    }

    categoryLoading = false;
    categoryLoaded = false;
    hideCategoryProgress();

    if (event.getError().getErrorCode() == ApiErrorCode.NETWORK_FAILURE_ERROR) {
      showNoNetworkSnackBar();
    } else {
      showErrorDialog(event.getError(), null, null, null);
    }

    EventBus.getDefault().removeStickyEvent(event);
  }

  /**
   * Shows the failed-post message as HTML. The dismiss button, or the 4000 ms timer, hides the
   * banner and removes the argument, so hasErrorMessageArgument turns false afterwards.
   */
  private void showGeneralApiError() {
    if (!hasErrorMessageArgument()) {
      return;
    }

    final View rootLayout = rootView.findViewById(R.id.postGeneralApiError);
    final View.OnClickListener onClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        rootLayout.setVisibility(View.GONE);
        clearErrorMessage();
      }
    };

    rootLayout.setVisibility(View.VISIBLE);

    TextView errorMessage = (TextView) rootView.findViewById(R.id.postGeneralApiErrorText);
    ViewUtils.setHtmlText(getErrorMessage(), errorMessage);

    rootView.findViewById(R.id.postGeneralApiErrorDismiss)
        .setOnClickListener(onClickListener);

    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        rootLayout.setVisibility(View.GONE);
        clearErrorMessage();
      }
    }, 4000);
  }

  private void clearErrorMessage() {
    if (getArguments() != null) {
      getArguments().remove("failedPostErrorMessage");
    }
  }

  /**
   * Returns "" without arguments, and null when the arguments lack the key.
   */
  private String getErrorMessage() {
    String retVal = "";
    if (getArguments() != null) {
      retVal = getArguments().getString("failedPostErrorMessage");
    }
    return retVal;
  }

  private Boolean hasErrorMessageArgument() {
    String message = "";
    if (getArguments() != null) {
      message = getArguments().getString("failedPostErrorMessage");
    }
    return !TextUtils.isEmpty(message);
  }

  /**
   * Post: take focus, start a fee check if none has been issued, then submit. Preview: take focus,
   * disable both buttons, then open the preview.
   */
  private void setupBottomButtons() {
    final PostAdBottomButtonBar buttons = (PostAdBottomButtonBar) rootView.findViewById(R.id.bottom_button_bar_shown);

    buttons.showBothButtons();
    buttons.setPostAdButtonClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        focusButtonBar(buttons);
        refreshIfNotSaved();
        submitAd();
      }
    });

    buttons.setPreviewAdButtonClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        focusButtonBar(buttons);
        buttons.disableButtons();
        openPreview();
      }
    });
    buttons.show();
  }

  public void focusButtonBar(PostAdBottomButtonBar buttons) {
    buttons.requestFocus();
  }

  @Subscribe
  public void onEvent(CategoryInvalidatedEvent event) {
    categoryLoaded = false;
  }

  /**
   * The order is stored as JSON in the "PostAdPrefs" preferences under "PostPurchaseItemOrder".
   * apply writes asynchronously, and a serialization failure leaves any earlier value in place.
   */
  private void savePurchaseItemOrder() {
    PurchasableItemOrder itemOrder = buildPurchaseItemOrder();
    try {
      Gson gson = new Gson();
      String serializedPurchaseItemOrder = gson.toJson(itemOrder);

      SharedPreferences prefs =
          CoreApplication.getInstance().getSharedPreferences("PostAdPrefs", Context.MODE_PRIVATE);

      SharedPreferences.Editor editor = prefs.edit();
      editor.putString("PostPurchaseItemOrder", serializedPurchaseItemOrder);
      editor.apply();
    } catch (JsonIOException e) {
      // The order is not stored if it cannot be serialized
    }
  }

  /**
   * The selling point and the new or edited flags all follow edit mode, and the contextual
   * features come from the base class.
   */
  private PurchasableItemOrder buildPurchaseItemOrder() {
    String adId = getPostingAd().getId();
    FeatureConstants.SellingPoint sellingPoint = isEditMode() ?
        FeatureConstants.SellingPoint.EDIT_AD : FeatureConstants.SellingPoint.POST_AD;

    PurchasableItemOrder itemOrder = new PurchasableItemOrder(adId, sellingPoint);
    itemOrder.setIsNewAd(!isEditMode());
    itemOrder.setIsEditedAd(isEditMode());
    itemOrder.addToContextualFeatureList(getContextualFeatures());

    return itemOrder;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(ShareTmpClearedEvent tmpClearedEvent) {
    // Shared images set aside during temp-image cleanup are retried once the cleanup finishes.
    shareIntentEnabled = true;
    handleSharedImages();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LinkClickedEvent event) {
    new PostAdAnalytics().trackEventName(getPostingAd(), "JobBannerLinkoutClick");
  }

  /**
   * In word-count mode the description is returned untouched. Otherwise a valid description is
   * truncated to the maximum. A description below the minimum gets generated text appended, joined
   * by a space after any existing text, until it reaches the minimum. For example, an empty
   * description and generated text "Bike" give "Bike", then "Bike Bike" if that is still too
   * short.
   */
  private String buildDescription(Ad ad, String description, DescriptionLengthValidator descMinLengthValidator) {

    if (!descMinLengthValidator.isWordCountMode()) {
      boolean isDescriptionValid = descMinLengthValidator.isValid(description == null ? "" : description);
      if (isDescriptionValid) {
        return descMinLengthValidator.truncateToMaxLength(description == null ? "" : description);
      } else {
        new PostAdAnalytics().trackEventName(ad, "DefaultDescriptionEntered");
        StringBuilder buffer = new StringBuilder(description == null ? "" : description);
        while (descMinLengthValidator.belowMinLength(buffer.toString())) {
          if(!buffer.toString().isEmpty()) {
            buffer.append(" ");
          }
          buffer.append(new AdDescriptionBuilder().buildDescription(ad));
        }

        return buffer.toString();
      }
    }

    return description;
  }

  /**
   * True when storage is neither granted nor requested before.
   */
  private boolean isStoragePermanentlyDenied() {
    return !PermissionsChecker.getInstance().hasPermission(PermissionsChecker.PermissionType.STORAGE) &&
          !PermissionsChecker.getInstance().wasRequested(PermissionsChecker.PermissionType.STORAGE);
  }
}
