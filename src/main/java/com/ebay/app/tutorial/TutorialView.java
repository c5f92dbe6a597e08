/*
 * Renders a tutorial as a swipeable image pager with indicator dots, text fields, a main button,
 * an exit button and next and previous buttons. The constructor inflates the layout, wires the
 * listeners, attaches the adapter, builds the dots and colors them for page 0. After that, the
 * pager's page-change listener updates currentPage and recolors the dots. The package-visible
 * currentPage field is shared with the listeners, which read it to work out the next page, the
 * previous page and the tracked cancel screen.
 */
package com.ebay.app.tutorial;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.ViewUtils;
import com.drarotor.android.beta.R;

/**
 * A view to render a tutorial image gallery with a text, a button and an exit button.
 */
public class TutorialView extends RelativeLayout {

    private MaterialTutorial tutorial;

    private TextView primaryText;
    private TextView secondaryText;
    private TextView subText;
    private LinearLayout pageIndicator;
    private ViewPager viewPager;
    private ImageButton nextButton;
    private ImageButton previousButton;
    private TextView button;

    private TutorialPagerAdapter adapter;
    int currentPage;
    private Context context;

    public TutorialView(Context context, MaterialTutorial tutorial) {
        this(context, null, tutorial);
    }

    public TutorialView(Context context, AttributeSet attrs, MaterialTutorial tutorial) {

        this(context, attrs, 0, tutorial);
    }

    public TutorialView(Context context, AttributeSet attrs, int defStyleAttr, MaterialTutorial tutorial) {
        super(context, attrs, defStyleAttr);
        // A null tutorial is rejected before anything is inflated.
        if (tutorial == null) {
            throw new UnsupportedOperationException("MaterialTutorialView must be instantiated with a " +
                    "MaterialTutorial object");
        }
        this.context = context;
        // Lets the system adjust this view's padding for system bars.
        this.setFitsSystemWindows(true);

        LayoutInflater.from(context).inflate(R.layout.material_tutorial_layout, this, true);

        primaryText = findViewById(R.id.tutorialPrimaryText);
        secondaryText = findViewById(R.id.tutorialSecondaryText);
        subText = findViewById(R.id.tutorialSubText);
        pageIndicator = findViewById(R.id.tutorialPageIndicator);
        nextButton = findViewById(R.id.nextPageButton);
        previousButton = findViewById(R.id.previousPageButton);

        ImageButton exitButton = findViewById(R.id.tutorialExitButton);
        exitButton.setOnClickListener(new ExitClickListener(this, context));
        button = findViewById(R.id.tutorialButton);
        button.setOnClickListener(new ButtonClickListener(this));

        viewPager = findViewById(R.id.tutorialViewPager);
        adapter = new TutorialPagerAdapter();
        // The adapter must be set before rebuildPageIndicator reads its page count.
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));

        // Order matters here: the dots must exist before setContentForPage runs, because it only
        // recolors dots that already exist.
        setTutorial(tutorial);
        rebuildPageIndicator();

        // Set the initial content
        setContentForPage(0);
    }

    /**
     * Recolors every existing dot against the given page. Each dot's tag holds its page index, so
     * the result does not depend on child order. For page 2 of 4, the dot tagged 2 gets the accent
     * color and the other three get the disabled color.
     */
    final void setContentForPage(int page) {

        tutorial.getPages();

        // Adjust the indicator dots
        for (int i = 0; i < pageIndicator.getChildCount(); i++) {
            ImageView indicator = (ImageView) pageIndicator.getChildAt(i);
            // Unboxes the Integer tag set in rebuildPageIndicator.
            int position = (int) indicator.getTag();
            updateIndicatorDot(page, position, indicator);
        }
    }

    /**
     * Replaces all dots with one per adapter page, but adds none when there is one page or none,
     * so a single-page tutorial shows no indicator. Margins are 4dp horizontally and 8dp
     * vertically, converted to pixels for this device.
     */
    private void rebuildPageIndicator() {

        pageIndicator.removeAllViews();

        int horizontalMarginValue = ViewUtils.dpToPx(context, 4);
        int verticalMarginValue = ViewUtils.dpToPx(context, 8);
        LinearLayout.LayoutParams indicatorParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParams.setMargins(horizontalMarginValue, verticalMarginValue, horizontalMarginValue, verticalMarginValue);

        int pageCount = adapter.getCount();
        if (pageCount > 1) {
            for (int i = 0; i < pageCount; i++) {
                ImageView indicator = new ImageView(context);
                // Colored against currentPage when built; setContentForPage recolors the dots
                // later.
                updateIndicatorDot(currentPage, i, indicator);

                indicator.setTag(i);
                // All dots share the same params object and so get identical margins.
                pageIndicator.addView(indicator, indicatorParams);
            }
        }
    }

    private void updateIndicatorDot(int selectedPage, int index, ImageView indicator) {
        if (index == selectedPage) {
            indicator.setImageDrawable(ViewUtils.getTintedDrawableWithColor(R.drawable.ic_dot, R.color.accentSecondary));
        } else {
            indicator.setImageDrawable(
                    ViewUtils.getTintedDrawableWithColor(R.drawable.ic_dot, R.color.date_picker_text_disabled));
        }
    }

    /**
     * ViewPager clamps the index to its page range, so on the last page this call stays put. A
     * real page change reaches PageChangeListener, which updates currentPage.
     */
    final void nextPage() {
        viewPager.setCurrentItem(currentPage + 1);
    }

    final void previousPage() {
        viewPager.setCurrentItem(currentPage - 1);
    }


    private void setPrimaryText(String text) {
        primaryText.setText(text);
    }

    private void setSecondaryText(String text) {
        secondaryText.setText(text);
    }

    /**
     * Null or empty text leaves the previous subtext in place. Otherwise the text is rendered as
     * HTML, and LinkMovementMethod makes its links tappable.
     */
    private void setSubText(String text) {
        if (!TextUtils.isEmpty(text)) {
            subText.setText(FormatUtils.fromHtml(text));
            subText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void setButtonText(String text) {
        button.setText(text);
    }

    public void setTutorial(MaterialTutorial tutorial) {
        this.tutorial = tutorial;

        tutorial.getTitle();
    }

    /**
     * When enabled, next is shown and previous hidden, and fresh listeners are attached to both on
     * each call.
     */
    private void setNavigationButtonsEnabled(boolean enabled) {
        if (enabled) {
            nextButton.setVisibility(VISIBLE);
            nextButton.setOnClickListener(new NextPageListener(this));
            previousButton.setVisibility(GONE);
            previousButton.setOnClickListener(new PreviousPageListener(this));
        } else {
            nextButton.setVisibility(GONE);
            previousButton.setVisibility(GONE);
        }
    }

    /**
     * Only records the cancel analytics event; finishing the screen is left to the caller.
     */
    public void cancel() {
        trackCancel();
    }

    /**
     * For example, a cancel on currentPage 2 sends the label screen=3.
     */
    final void trackCancel() {
        // Tracked screen numbers start at 1
        int page = currentPage + 1;
        AnalyticsBuilder builder = new AnalyticsBuilder();
        builder.withPageName("P2PPaymentLinkPrimer");
        builder.withLabel("screen=" + page);
        builder.sendEvent("P2PPaymentLinkCancel");
    }

}
