/*
 * A strip of ad statistics: rank, page, views, replies and favourites. Each is an AdStat, and each
 * except favourites has a divider. bind passes the ad to an AdStatsPresenter created in the
 * constructor, and that presenter calls the setters. Each setter reveals only its own stat and
 * divider, and the strip itself starts GONE.
 */
package com.ebay.app.common.views.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.common.views.ad.presenters.AdStatsPresenter;
import com.drarotor.android.beta.R;

public class AdStats extends LinearLayout {

    private AdStat rankStat;
    private View rankDivider;
    private AdStat pageStat;
    private View pageDivider;
    private AdStat viewsStat;
    private View viewsDivider;
    private AdStat repliesStat;
    private View repliesDivider;
    private AdStat favoritesStat;
    private AdStatsPresenter presenter;

    public AdStats(Context context) {
        this(context, null);
    }

    public AdStats(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdStats(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Subclasses choose the layout through getAdStatsLayoutResId, which is called here during
        // construction. The override must therefore not read subclass fields.
        LayoutInflater.from(context).inflate(getAdStatsLayoutResId(), this, true);
        rankStat = this.findViewById(R.id.rank_stat);
        rankDivider = this.findViewById(R.id.rank_stat_divider);
        pageStat = this.findViewById(R.id.page_stat);
        pageDivider = this.findViewById(R.id.page_stat_divider);
        viewsStat = this.findViewById(R.id.views_stat);
        viewsDivider = this.findViewById(R.id.views_stat_divider);
        repliesStat = this.findViewById(R.id.replies_stat);
        repliesDivider = this.findViewById(R.id.replies_stat_divider);
        favoritesStat = this.findViewById(R.id.favorites_stat);
        setVisibility(View.GONE);
        // The presenter is created after all stat and divider lookups, so it receives a fully
        // wired view.
        presenter = new AdStatsPresenter(this);
    }

    protected int getAdStatsLayoutResId() {
        return R.layout.ad_stats_home;
    }

    public void bind(Ad ad) {
        presenter.bindAd(ad);
    }


    public void setAdRank(String adRank) {
        rankStat.setVisibility(View.VISIBLE);
        rankStat.setValueText(adRank);
        // The divider is revealed together with the stat it belongs to.
        ViewUtils.setVisibility(rankDivider, View.VISIBLE);
    }

    public void setAdReplyCount(String replyCount) {
        repliesStat.setVisibility(View.VISIBLE);
        repliesStat.setValueText(replyCount);
        ViewUtils.setVisibility(repliesDivider, View.VISIBLE);
    }

    public void setAdViewCount(String viewCount) {
        viewsStat.setVisibility(View.VISIBLE);
        viewsStat.setValueText(viewCount);
        ViewUtils.setVisibility(viewsDivider, View.VISIBLE);
    }

    public void setFavoritesCount(String favoriteCount) {
        // Unlike the other setters, this one reveals no divider.
        favoritesStat.setVisibility(View.VISIBLE);
        favoritesStat.setValueText(favoriteCount);
    }

    public void setPageNumber(String pageNumber) {
        pageStat.setVisibility(View.VISIBLE);
        pageStat.setValueText(pageNumber);
        ViewUtils.setVisibility(pageDivider, View.VISIBLE);
    }
}
