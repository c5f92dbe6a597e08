/*
 * Rewrites image URLs on the configured image host so they ask for a stored size variant close to
 * the display size. optimizeUrl takes the larger of width and height and looks up the best size
 * option in a static cache shared by all instances. On a miss it computes the option with
 * findClosestOption, then hands the option's id to UrlBuilder. Only URLs that contain the host and
 * a '$' are rewritten; all others come back unchanged.
 */
package com.ebay.app.common.utils;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class EbayImageUrlOptimizer {
    /**
     * Keyed by requested pixel size; every read and write happens inside synchronized(sizeCache).
     */
    private static final SparseArray<ImageSizeOption> sizeCache = new SparseArray<>();

    private final List<ImageSizeOption> zoomOptions;
    private Pattern urlPattern;

    public EbayImageUrlOptimizer() {
        this(ZoomImageOptions.get());
    }

    private Pattern getUrlPattern() {
        // Compiled once per instance on first use, with the host string treated as a regular
        // expression; a later host change is not seen here, although isOptimizableUrl reads the
        // host on every call.
        if (urlPattern == null) {
            urlPattern = Pattern.compile(getImageHost());
        }

        return urlPattern;
    }

    public String optimizeUrl(String url, int width, int height) {
        if (isOptimizableUrl(url) || matchesImageHost(url)) {
            int size = width;
            if (width < height) {
                size = height;
            }

            ImageSizeOption imageSize;
            synchronized (sizeCache) {
                if (sizeCache.indexOfKey(size) < 0) {
                    ImageSizeOption bestMatch = findClosestOption(size);
                    sizeCache.put(size, bestMatch);
                }

                imageSize = sizeCache.get(size);
            }
            // A URL that matched only the host pattern, with no '$', still fills the cache but is
            // returned unchanged.
            return isOptimizableUrl(url) ? buildUrl(url, imageSize.getId()) : url;
        }
        return url;
    }

    EbayImageUrlOptimizer(List<ImageSizeOption> zoomOptions) {
        this.zoomOptions = zoomOptions;
    }

    boolean matchesImageHost(String url) {
        return getUrlPattern().matcher(url).find();
    }

    public static boolean isOptimizableUrl(String url) {
        return url.contains(getImageHost()) && url.contains("$");
    }

    private static String getImageHost() {
        return AppSettingsImpl.getInstance().getConfig().getImageHost();
    }

    /**
     * Above the requested size the cost is the plain overshoot; below it the shortfall counts ten
     * times, so larger options are favoured. For size 250, option 225 costs 250 and option 300
     * costs 50, so 300 wins. Ties keep the earlier option, and with the default list any size
     * beyond 1600 picks 1600.
     */
    private ImageSizeOption findClosestOption(Integer size) {
        int sizeDifference = Integer.MAX_VALUE;
        ImageSizeOption bestMatch = null;

        for (ImageSizeOption option : zoomOptions) {
            int difference = option.getWidth() - size;
            if (difference < 0) {
                difference = (-10 * difference);
            }

            if (difference < sizeDifference) {
                bestMatch = option;
                sizeDifference = difference;
            }
        }

        return bestMatch;
    }

    private String buildUrl(String baseUrl, int sizeId) {
        UrlBuilder builder = new UrlBuilder(baseUrl);
        return builder.getImageUrl(sizeId);
    }

    /**
     * Default size options in ascending width; this order decides ties in findClosestOption.
     */
    private static class ZoomImageOptions extends ArrayList<ImageSizeOption> {
        private static ZoomImageOptions instance = new ZoomImageOptions();

        private ZoomImageOptions() {
            add(new ImageSizeOption(14, 64, 64));
            add(new ImageSizeOption(0, 96, 96));
            add(new ImageSizeOption(26, 140, 140));
            add(new ImageSizeOption(2, 200, 200));
            add(new ImageSizeOption(62, 225, 225));
            add(new ImageSizeOption(35, 300, 300));
            add(new ImageSizeOption(1, 400, 400));
            add(new ImageSizeOption(12, 500, 500));
            add(new ImageSizeOption(58, 640, 640));
            add(new ImageSizeOption(59, 960, 960));
            add(new ImageSizeOption(45, 1200, 1200));
            add(new ImageSizeOption(57, 1600, 1600));
        }

        public static ZoomImageOptions get() {
            return instance;
        }
    }

    static class ImageSizeOption {
        private final int id;
        private final int width;
        private final int height;

        ImageSizeOption(int id, int width, int height) {
            this.id = id;
            this.width = width;
            this.height = height;
        }

        int getId() {
            return id;
        }

        public int getWidth() {
            return width;
        }
    }
}
