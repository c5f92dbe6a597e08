/*
 * Shared static helpers for file handling, unwrapping a Context to its Activity, Parcel reads and
 * writes of maps, sets and enums, number and price text, input validation, and API date
 * conversion. The number helpers share static state: numberFormat, currencyFormat and the
 * groupingSeparator and decimalSeparator strings. initFormats sets this state from the configured
 * app name and the default locale. formatPrice, formatNumberString, formatNumberWithAbbrev and
 * formatFloat call initFormats lazily when a formatter is still null, and refreshLocaleFormats
 * rebuilds the state when the default locale changes. The Parcel writers put a count and then
 * strings, which the readers consume in the same order. Date patterns always come from AppConfig.
 */
package com.ebay.app.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.FragmentActivity;

import app.logging.AppLog;
import app.logging.StringUtils;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.cache.sync.HierarchicalCache;
import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.config.Constants;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.SupportedValue;
import com.drarotor.android.beta.R;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static, so the formatter fields are shared by all callers in the process.
 */
public class FormatUtils {

	private final static String logTag = "Fa";

	/**
	 * Deletes depth first, because File.delete fails on a directory that still has children. A
	 * null or missing path counts as success, and true means everything under the path is gone.
	 */
	public static boolean deleteRecursively(String path) {
		if (path == null) {
			return true;
		}
		File file = new File(path);
		if (!file.exists()) {
			return true;
		}
		boolean ret = true;
		if (file.isDirectory()) {
			// list() returns null when the directory cannot be read. The directory delete is then
			// attempted directly.
			String[] children = file.list();
			if (children != null) {
				for (String child : children) {
					// Once ret is false, && short-circuits, so the remaining children are not
					// visited and the directory is kept.
					ret = ret && deleteRecursively(file.getPath() + File.separator + child);
				}
			}
			if (!ret) return false;
			return file.delete();
		} else {
			return file.delete();
		}
	}

	public static String defaultIfNull(String str,String defaultValue) {
		return (str == null) ? defaultValue : str;
		
	}

	/*
	 *  Returns the number of millis since midnight today
	 */
	public static long getMillisOfDay() {
		// The result uses the default time zone. For example, at 01:30:00.000 it returns
		// 5,400,000.
		Calendar cal = Calendar.getInstance();
		long nowMillis = cal.getTimeInMillis();
		// The fields are reset on the same Calendar, so the date and zone stay those of now and
		// only the time of day is cleared.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		long midnightMillis = cal.getTimeInMillis();
		return nowMillis - midnightMillis;
	}

    /**
     * Returns null when the context chain holds no Activity, or when that Activity is not a
     * BaseDrawerActivity.
     */
    public static BaseDrawerActivity getBaseActivity(Context context) {
        Activity act = getActivity(context);
        if (act instanceof BaseDrawerActivity)
            return (BaseDrawerActivity)act;
        else
            return null;
    }

	/**
	 * Unwraps ContextWrapper layers through getBaseContext until an Activity appears. The loop
	 * ends at the first base context that is not a wrapper, which gives null for an application
	 * context.
	 */
	public static Activity getActivity(Context context) {
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper)context).getBaseContext();
		}
		return null;
	}
	
	public static FragmentActivity getFragmentActivity(Context context) {
		Activity act = getActivity(context);
		
		if (act instanceof FragmentActivity) {
			return (FragmentActivity)act;
		}
		
		return null;
	}
	
	/**
	 * A context that leads to no Activity is treated as gone, the same as a finishing or destroyed
	 * one.
	 */
	public static boolean isActivityGone(Context context){
		Activity activity = getActivity(context);
		return (activity == null || activity.isFinishing() || activity.isDestroyed());
	}

	/**
	 * Decimal separator text picked by initFormats. formatWithDecimals and formatFileSize read it,
	 * and it stays "." until initFormats runs.
	 */
	private static String decimalSeparator = ".";
	
	/**
	 * Logs at error level, one line per frame, starting with the thread id. The top frames are the
	 * stack-capture calls and this method itself.
	 */
	public static void dumpStackTrace(String tag) {
		Thread t = Thread.currentThread();
		StackTraceElement[] elements = t.getStackTrace();
		AppLog.error(tag, "dumpStackTrace: thread " + t.getId());
		for (StackTraceElement e : elements) {
			AppLog.error(tag, "dumpStackTrace: " + e.getClassName() + "." + e.getMethodName()
							+ "(" + e.getFileName() + ":" + e.getLineNumber() + ")");
		}
	}

	/**
	 * On API 24 and later the two-argument form is required, and FROM_HTML_MODE_LEGACY keeps the
	 * block spacing of the older single-argument call.
	 */
	public static Spanned fromHtml(String html) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html);
	}

	/**
	 * Read from app resources, so the value follows the resource set chosen for the current device
	 * configuration.
	 */
	public static boolean isTablet() {
		return CoreApplication.getInstance().getResources().getBoolean(R.bool.tablet);
	}
	
	public static boolean isSmallScreen() {
		return CoreApplication.getInstance().getResources().getBoolean(R.bool.small_screen);
	}

	/**
	 * Width in pixels of the default display, as reported by Display.getSize.
	 */
	public static int getScreenWidth(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return size.x;
	}

	/**
	 * Default locale string captured by the last initFormats run. refreshLocaleFormats compares
	 * against it.
	 */
	private static String currentLocale;

	/**
	 * The nearby title fills the new slot and the resolved names fill the old slot in double
	 * brackets. For example, ids naming A and B give newLocName=[<nearby title>];oldLocName=[[A,
	 * B]];
	 */
	public static String describeNearbyFromIds(List<String> newIds) {
		return "newLocName=["
				+ CoreApplication.getInstance().getString(R.string.stripe_nearby_title)
				+ "];" + "oldLocName=" + "["
				+ "[" + joinLocationNames(toLocations(newIds)) + "]" + "]"
				+ ";";
	}


	/**
	 * When the old ids are the "-1" marker, describeLocations puts the nearby title in the old
	 * slot. Otherwise both lists are resolved and both sets of names are written.
	 */
	public static String describeLocationChangeFromIds(List<String> newIds,
			List<String> oldIds) {
		String ret = null;
		if (isAnyLocation(oldIds)) {
			List<Location> newLocs = toLocations(newIds);
			ret = describeLocations(newLocs);
		} else {
			List<Location> newLocs = toLocations(newIds);
			List<Location> oldLocs = toLocations(oldIds);
			ret = describeLocationChange(newLocs, oldLocs);
		}
		return ret;
	}

	/**
	 * Only the first id is checked, and it must equal "-1" exactly. An empty or null list returns
	 * false.
	 */
	private static boolean isAnyLocation(List<String> newIds) {
		return (newIds != null && newIds.size() > 0 && newIds.get(0).equals("-1"));
	}

	/**
	 * Returns one cache lookup per id, in input order. A null list gives an empty list rather than
	 * null.
	 */
	public static List<Location> toLocations(List<String> locIds) {
		List<Location> locs = new ArrayList<Location>();
		if (locIds != null) {
			HierarchicalCache<Location> cache = LocationCache.getInstance();
			for (String id : locIds) {
				locs.add(cache.getItem(id));
			}
		}
		return locs;
	}

	/**
	 * Output has the form newLocName=[names];oldLocName=[[names]]; with the old side in double
	 * brackets, matching describeNearbyFromIds.
	 */
	public static String describeLocationChange(List<Location> newIds,
			List<Location> oldIds) {
		
		String oldLocationName = null;
		if(oldIds.size() > 0 && oldIds.get(0).equals("-1")){
			oldLocationName = CoreApplication.getInstance().getString(R.string.stripe_nearby_title);
		}
		else{
			oldLocationName = joinLocationNames(oldIds);
		}
		String newLocName = joinLocationNames(newIds);
		return "newLocName=[" + newLocName
				+ "];oldLocName=" + "["
				+ "[" + oldLocationName + "]" + "]"
				+ ";";
	}

	/**
	 * Joins with ", " in list order. An empty list gives "".
	 */
	public static String joinLocationNames(List<Location> locIds) {
		List<String> locStrs = new ArrayList<String>();
		for (Location loc : locIds) {
			locStrs.add(loc.getName());
		}
		return TextUtils.join(", ", locStrs);
	}

	public static String describeLocations(List<Location> ids) {
		return "newLocName=["
				+ joinLocationNames(ids)
				+ "];" + "oldLocName=" + "["
				+ "[" + CoreApplication.getInstance().getString(R.string.stripe_nearby_title) + "]" + "]"
				+ ";";
	}

    /**
     * Creates the directory, with any missing parents, under the external storage root. Returns
     * null only when mkdirs fails. An existing path is returned as is.
     */
    public static File getExternalDir(String dirname) {
		File dir = new File(Environment.getExternalStorageDirectory(), dirname);
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				AppLog.debug(logTag, "failed to create external storage directory '" + dirname + "'");
				dir = null;
			}
		}
		return dir;
	}

	/**
	 * Expects a count followed by key and value strings, the layout writeMap uses when no value is
	 * a Collection. LinkedHashMap keeps parcel order, and a repeated key keeps its last value.
	 */
	public static Map<String, String> readStringMap(Parcel p) {
		int size = p.readInt();
		Map<String, String> strMap = new LinkedHashMap<String, String>(size);
		for (int i = 0; i < size; ++i) {
			String key = p.readString();
			String val = p.readString();
			strMap.put(key, val);
		}
		return strMap;
	}

	public static Hashtable<String, String> readHashtable(Parcel p) {
		int size = p.readInt();
		// writeMap stores nulls as the text "null" via String.valueOf, so Hashtable.put, which
		// rejects null, does not see one from that writer.
		Hashtable<String, String> strMap = new Hashtable<String, String>(size);
		for (int i = 0; i < size; ++i) {
			String key = p.readString();
			String val = p.readString();
			strMap.put(key, val);
		}
		return strMap;
	}

	/**
	 * A negative ordinal decodes to null. Any other value must be below values().length, and the
	 * enum's constant order must not change, since ordinals are what is stored.
	 */
	public static Ad.SpecialAdType readSpecialAdType(Parcel p) {
		int ordinal = p.readInt();
		return (ordinal >= 0) ? Ad.SpecialAdType.values()[ordinal] : null;
	}

	/**
	 * A null map is written as count 0, so it reads back as an empty map, not null. Keys and
	 * values are stored as String.valueOf text.
	 */
	public static void writeMap(Parcel p, Map<?, ?> map) {
		if (map == null) {
			p.writeInt(0);
		} else {
			p.writeInt(map.size());
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				p.writeString(String.valueOf(entry.getKey()));
				Object entryVal = entry.getValue();
				// A Collection value is written as its own count followed by each item. The map
				// readers here read exactly one string per value, so they expect maps without such
				// values.
				if (entryVal instanceof Collection<?>) {
                    Collection<?> entries = (Collection<?>) entryVal;
                    p.writeInt(entries.size());
                    for (Object e : entries)
                        p.writeString(String.valueOf(e));
                }
				else
				    p.writeString(String.valueOf(entry.getValue()));
			}
		}
	}

	/**
	 * Same count-then-strings layout that readStringSet reads. A null collection is written as 0
	 * and reads back as an empty set.
	 */
	public static void writeCollection(Parcel p, Collection<?> collection) {
		if (collection == null) {
			p.writeInt(0);
		} else {
			p.writeInt(collection.size());
			for (Object o : collection) {
				p.writeString(String.valueOf(o));
			}
		}
	}

	/**
	 * Keys go through Ad.ContactMethod.fromString. Boolean.valueOf turns any text other than
	 * "true" (any case) into false.
	 */
	public static Map<Ad.ContactMethod, Boolean> readContactMethodMap(Parcel p) {
		int size = p.readInt();
		Map<Ad.ContactMethod, Boolean> strMap = new HashMap<Ad.ContactMethod, Boolean>(size);
		for (int i = 0; i < size; ++i) {
			String key = p.readString();
			String val = p.readString();
			strMap.put(Ad.ContactMethod.fromString(key),
					Boolean.valueOf(val));
		}
		return strMap;
	}

	/**
	 * Repeated strings collapse, so the set can be smaller than the stored count.
	 */
	public static Set<String> readStringSet(Parcel p) {
		int size = p.readInt();
		Set<String> strSet = new HashSet<String>();
		if (size == 0) {
			return strSet;
		}
		for (int i = 0; i < size; ++i) {
			String val = p.readString();
			strSet.add(val);
		}
		return strSet;
	}

	/**
	 * Shallow copy, so the keys and values are the same objects. Null in gives null out.
	 */
	public static <T> HashMap<T, T> toHashMap(Hashtable<T, T> table) {
		if (table == null) {
			return null;
		}
		HashMap<T, T> map = new HashMap<T, T>();
		for (T key : table.keySet()) {
			map.put(key, table.get(key));
		}
		return map;
	}

	/**
	 * Shallow copy. A null key or value in the map makes Hashtable.put throw NullPointerException.
	 */
	public static <T> Hashtable<T, T> toHashtable(HashMap<T, T> map) {
		if (map == null) {
			return null;
		}
		Hashtable<T, T> table = new Hashtable<T, T>();
		for (T key : map.keySet()) {
			table.put(key, map.get(key));
		}
		return table;
	}

	/**
	 * Creates a new single-thread executor on each call and passes it to execute, which submits
	 * one AppTeardownTask.
	 */
	public static void initExecutor() {
		Executor configurationService = Executors.newSingleThreadExecutor();
		execute(configurationService);
	}

	public static void execute(Executor executor) {
		executor.execute(new AppTeardownTask());
	}

	/**
	 * Filled on the first hasCameraApp call and never refreshed afterwards.
	 */
	private static List<ResolveInfo> cameraActivities;

	/**
	 * Because of the cache, only the first call queries PackageManager, and later calls reuse that
	 * answer for the life of the process.
	 */
	public static boolean hasCameraApp(Context context) {
		if (cameraActivities == null) {
			PackageManager packageManager = context.getPackageManager();
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraActivities = packageManager.queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
		}
		return (cameraActivities.size() > 0);
	}

	/**
	 * MATCH_DEFAULT_ONLY limits results to activities declaring CATEGORY_DEFAULT, which are the
	 * ones an implicit startActivity can reach.
	 */
	public static boolean isIntentResolvable(Context context, Intent intent) {
		return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
	}

	/**
	 * numberFormat formats plain and abbreviated numbers. currencyFormat is fixed at two fraction
	 * digits.
	 */
	private static NumberFormat numberFormat;
	private static NumberFormat currencyFormat;
	private static String groupingSeparator = ",";

	public static void initFormats() {
		// numberFormat formats plain numbers, currencyFormat formats amounts
		// with exactly two fraction digits.
		NumberFormat decimalNumberFormat;
		// The app name from AppConfig is compared against country names. A default locale starting
		// with "fr_" is used only when no country matches.
		String locale = AppConfig.getInstance().getAppName();
		// Saved so that refreshLocaleFormats can detect a later change of default locale.
		currentLocale = Locale.getDefault().toString();
		// The numberFormat chain and the currencyFormat chain below group the names differently.
		// Peru, for example, gets "." grouping in numberFormat but no grouping and a "." decimal
		// in currencyFormat.
		if ("Italy".equals(locale)) {
			decimalNumberFormat = NumberFormat.getInstance(Locale.ITALIAN);
			numberFormat = decimalNumberFormat;

		} else if ("Germany".equals(locale)) {
			decimalNumberFormat = NumberFormat.getInstance(Locale.GERMAN);
			numberFormat = decimalNumberFormat;
		} else if ("Poland".equals(locale)) {
			decimalNumberFormat = NumberFormat.getInstance(new Locale("en_US"));
			DecimalFormat df = (DecimalFormat) decimalNumberFormat;
			DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
			symbols.setGroupingSeparator((char) 160);
			symbols.setDecimalSeparator(',');
			// getDecimalFormatSymbols returns a copy, so the edited symbols only take effect once
			// they are set back on the formatter.
			df.setDecimalFormatSymbols(symbols);
			numberFormat = decimalNumberFormat;
		} else if ("Argentina".equals(locale) || "Brazil".equals(locale)
				|| "Chile".equals(locale) || "Colombia".equals(locale)
				|| "Costa Rica".equals(locale) || "Ecuador".equals(locale)
				|| "Spain".equals(locale) || "Peru".equals(locale)
				|| "Uruguay".equals(locale)) {
			// use "." as grouping separator and "," as decimal separator
			decimalNumberFormat = NumberFormat
					.getInstance(new Locale("en_US"));
			DecimalFormat df = (DecimalFormat) decimalNumberFormat;
			DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
			symbols.setGroupingSeparator('.');
			symbols.setDecimalSeparator(',');
			df.setDecimalFormatSymbols(symbols);
			numberFormat = decimalNumberFormat;
		} else if (currentLocale.startsWith("fr_")) {
			decimalNumberFormat = NumberFormat.getInstance(Locale.CANADA_FRENCH);
			numberFormat = decimalNumberFormat;
		} else {
			decimalNumberFormat = NumberFormat.getInstance(Locale.ENGLISH);
			numberFormat = decimalNumberFormat;
		}
		if ("Italy".equals(locale)) {
			currencyFormat = NumberFormat.getInstance(Locale.ITALIAN);
			groupingSeparator = ".";
			decimalSeparator = ",";
		} else if ("Germany".equals(locale)) {
			currencyFormat = NumberFormat.getInstance(Locale.GERMAN);
			groupingSeparator = ".";
			decimalSeparator = ",";
		} else if ("Poland".equals(locale)) {
			currencyFormat = DecimalFormat.getInstance(); // Using the default
															// locale for Poland
			DecimalFormat df = (DecimalFormat) currencyFormat;
			DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
			symbols.setGroupingSeparator(' ');
			symbols.setDecimalSeparator(',');
			df.setDecimalFormatSymbols(symbols);
			groupingSeparator = " ";
			decimalSeparator = ",";
		} else if ("Costa Rica".equals(locale)) {
			currencyFormat = DecimalFormat.getInstance(); // Using the default
															// locale for CR
			DecimalFormat df = (DecimalFormat) currencyFormat;
			DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
			symbols.setGroupingSeparator(' ');
			symbols.setDecimalSeparator(',');
			df.setDecimalFormatSymbols(symbols);
			groupingSeparator = " ";
			decimalSeparator = ",";
		} else if ("Argentina".equals(locale) || "Brazil".equals(locale)) {
			currencyFormat = DecimalFormat.getInstance(new Locale("en_US"));
			DecimalFormat df = (DecimalFormat) currencyFormat;
			DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
			symbols.setGroupingSeparator('.');
			symbols.setDecimalSeparator(',');
			df.setDecimalFormatSymbols(symbols);
			groupingSeparator = ".";
			decimalSeparator = ",";
		} else if ("Chile".equals(locale) ||
				("Colombia".equals(locale)) ||
				("Ecuador".equals(locale)) ||
				("Spain".equals(locale)) ||
				("Uruguay".equals(locale))) {
			currencyFormat = DecimalFormat.getInstance();
			// With grouping off, 1234567 is printed as "1234567,00". The groupingSeparator string
			// is still set to ".".
			currencyFormat.setGroupingUsed(false);
			DecimalFormat df = (DecimalFormat) currencyFormat;
			DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
			symbols.setDecimalSeparator(',');
			df.setDecimalFormatSymbols(symbols);
			groupingSeparator = ".";
			decimalSeparator = ",";
		} else if ("Peru".equals(locale)) {
			currencyFormat = DecimalFormat.getInstance();
			currencyFormat.setGroupingUsed(false);

			DecimalFormat df = (DecimalFormat) currencyFormat;
			DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
			symbols.setDecimalSeparator('.');
			df.setDecimalFormatSymbols(symbols);
			// This branch leaves groupingSeparator at whatever value it already held.
			decimalSeparator = ".";
		} else if (currentLocale.startsWith("fr_")) {
			currencyFormat = DecimalFormat.getInstance();
			DecimalFormat df = (DecimalFormat) currencyFormat;
			DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
			symbols.setGroupingSeparator(' ');
			symbols.setDecimalSeparator(',');
			df.setDecimalFormatSymbols(symbols);
			groupingSeparator = " ";
			decimalSeparator = ",";
		} else {
			currencyFormat = NumberFormat.getInstance(Locale.ENGLISH);
			groupingSeparator = ",";
			decimalSeparator = ".";
		}

		// Applies to every branch. The English formatter prints 1234.5 as "1,234.50" and 7 as
		// "7.00".
		currencyFormat.setMaximumFractionDigits(2);
		currencyFormat.setMinimumFractionDigits(2);
	}

	/**
	 * Null gives "". Text that BigDecimal cannot parse after normalizePrice throws
	 * NumberFormatException, which is not caught here.
	 */
	public static String formatPrice(String price) {
		if (price == null) {
			return "";
		}
		// The check is on numberFormat, but initFormats sets numberFormat and currencyFormat
		// together.
		if (numberFormat == null) {
			initFormats();
		}
		String normalized = normalizePrice(price);
		return formatWithDecimals(currencyFormat.format(new BigDecimal(normalized)), true);
	}

	// Treats the last three characters as the decimal part and drops every
	// other space, comma or dot.
	private static String normalizePrice(String price) {
		String decimal;
		// For "1.234,56" the tail ",56" becomes ".56" and the head "1.234" becomes "1234", giving
		// "1234.56". For "1234" the tail "234" stays digits, giving "1" + "234". Input of two
		// characters or fewer is only stripped of separators.
		if (price.length() > 2) {
			decimal = price.substring(price.length() - 3);
		} else {
			decimal = "";
		}
		if (decimal.length() > 0) {
			decimal = decimal.replaceAll("[ ,.]", ".");
			price = price.substring(0, price.length() - 3);
		}
		return price.replaceAll("[ ,.]", "") + decimal;
	}

	/**
	 * With alwaysIncDecimals set, it appends decimalSeparator plus "00" when neither that
	 * separator nor "." appears. Otherwise it cuts the text at decimalSeparator, so English
	 * "1,234.50" becomes "1,234".
	 */
	public static String formatWithDecimals(String ret, boolean alwaysIncDecimals) {
		if (alwaysIncDecimals) {
			if (!ret.contains(decimalSeparator) && !ret.contains(".")) {
				ret = ret + decimalSeparator + "00";
			}
		} else {
			if (ret.contains(decimalSeparator) || ret.contains(".")) {
				ret = ret.substring(0, ret.indexOf(decimalSeparator));
			}
		}
		return ret;
	}

	/**
	 * Gives 0.00. UNNECESSARY never throws here, because raising the scale of zero needs no
	 * rounding.
	 */
	public static BigDecimal zeroAmount() {
		return BigDecimal.ZERO.setScale(getRoundingScale(), RoundingMode.UNNECESSARY);
	}

	/**
	 * numberStr must not be null, since endsWith runs outside the try. Unparsable text is returned
	 * unchanged.
	 */
	public static String formatNumberString(String numberStr) {
		if (currencyFormat == null) {
			initFormats();
		}
		if(numberStr.endsWith(".00")){
			// replace removes every ".00" in the text, not only the trailing one. For example,
			// "100.00" becomes "100".
			numberStr = numberStr.replace(".00", "");
		}
		else if(numberStr.endsWith(".0")){
			numberStr = numberStr.replace(".0", "");
		}
		try {
			if (numberStr.contains(decimalSeparator) || numberStr.contains(".")) {
				return formatWithDecimals(currencyFormat.format(Float.parseFloat(numberStr)), false);
			} else {
				// "1500" is formatted as "1,500.00" in English, and formatWithDecimals(false) then
				// cuts it to "1,500".
				return formatWithDecimals(currencyFormat.format(Integer.parseInt(numberStr)), false);
			}
		} catch (Exception e) {
			return numberStr;
		}
	}

	/**
	 * Matches the two fraction digits that initFormats fixes on currencyFormat.
	 */
	public static int getRoundingScale() {
		return 2;
	}

	public static String formatDecimal(BigDecimal value) {
		return formatDecimalPlain(value, true);
	}

	/**
	 * Any exception returns the input unchanged. A null input gives "".
	 */
	public static String formatNumberWithAbbrev(String numberStr,
			boolean hasDecimal, boolean formatAbbr) {
		if (numberStr == null) {
			return "";
		}
		try {
			if (numberFormat == null) {
				initFormats();
			}

			if (formatAbbr) {
				String integerpart = numberStr;
				int index = -1;
				if ((index = numberStr.indexOf(".")) != -1) {
					integerpart = numberStr.substring(0, index);
				}

				// The integer part is counted in characters before the first ".". For example,
				// "12345678" has 8, which exceeds 6, so it becomes 12.345678 and then "12.3
				// <millionAbbrev>".
				if (integerpart.length() > 9) {
					return formatAbbreviated(integerpart, 9, CoreApplication.getInstance()
							.getString(R.string.billionAbbrev));
				} else if (integerpart.length() > 6) {
					return formatAbbreviated(integerpart, 6, CoreApplication.getInstance()
							.getString(R.string.millionAbbrev));
				}
			}

			// hasDecimal decides whether the two fraction digits stay, through formatWithDecimals.
			return formatWithDecimals(currencyFormat.format(new BigDecimal (numberStr)), hasDecimal);
		} catch (Exception e) {
			return numberStr;
		}
	}

	/**
	 * toPlainString avoids exponent text such as "1E+7", which would break the digit count used
	 * for abbreviation.
	 */
	public static String formatDecimalPlain(BigDecimal amount, boolean formatAbbr) {
		return formatNumberWithAbbrev(amount.toPlainString(), true, formatAbbr);
	}

	public static String formatAmountDefault(String numberStr) {
		return formatAmount(numberStr, true);
	}

	/**
	 * Decimals are kept only when the fraction is above zero. "12.50" gives .50 and keeps them,
	 * while "12.00" drops them.
	 */
	public static String formatAmount(String numberStr, boolean formatAbbr) {
		boolean hasDecimal = false;
		if (numberStr != null && numberStr.contains(".")) {
			try {
				hasDecimal = (new BigDecimal(numberStr.substring(numberStr
						.indexOf("."))).compareTo(BigDecimal.ZERO) > 0);
			} catch (Exception e) {
				hasDecimal = false;
			}
		}
		return formatNumberWithAbbrev(numberStr, hasDecimal, formatAbbr);
	}

	/**
	 * Uses numberFormat, whose default maximum is three fraction digits, so "1234.5678" prints as
	 * "1,234.568" in English. Null gives "", and other unparsable text is returned unchanged.
	 */
	public static String formatFloat(String numberStr) {
		if (numberFormat == null) {
			initFormats();
		}
		try {
			return numberFormat.format(Float.parseFloat(numberStr));
		} catch (Exception e) {
			if (numberStr == null) {
				return "";
			}
		}
		return numberStr;
	}

	public static String formatRangeString(String rangeString) {
		if (rangeString == null || rangeString.isEmpty()) {
			return formatRangeInts(-1, -1);
		}
		// Expects "min,max". "10," splits to one part, giving "more than 10". ",20" gives an empty
		// min, giving "less than 20". An unparsable part stays -1.
		String[] range = rangeString.split(",");
		// This happens for "," alone, because split drops trailing empty strings.
		if (range.length == 0) {
			return formatRangeInts(-1, -1);
		}
		int min = -1;
		int max = -1;
		try {
			min = Integer.parseInt(range[0]);
		} catch (NumberFormatException ex) {
		}
		if (range.length >= 2) {
			try {
				max = Integer.parseInt(range[1]);
			} catch (NumberFormatException ex) {
			}
		}
		return formatRangeInts(min, max);
	}

	/**
	 * Any value of -1 or below counts as no bound. Both absent gives the "any" string.
	 */
	public static String formatRangeInts(int min, int max) {
		if (min > -1 && max > -1) {
			return String.format("%d - %d", min, max);
		} else if (min > -1 && max <= -1) {
			return String.format("%s %d", CoreApplication.getInstance().getString(
					R.string.more_than), min);
		} else if (min <= -1 && max > -1) {
			return String.format("%s %d", CoreApplication.getInstance().getString(
					R.string.less_than), max);
		} else {
			return CoreApplication.getInstance().getString(R.string.any);
		}
	}

	private static String formatAbbreviated(String integerpart, int exponent,
			String symbol) {
		// Moves the decimal point exponent places left. For example, "1250000000" with exponent 9
		// gives 1.25, which HALF_EVEN rounds to 1.2, producing "1.2 <billionAbbrev>".
		Double resultDouble = Double.parseDouble(integerpart.substring(0,
				integerpart.length() - exponent) + "."
				+ integerpart.substring(integerpart.length() - exponent));

		BigDecimal big = new BigDecimal(resultDouble);
		big = big.setScale(1, RoundingMode.HALF_EVEN);
		resultDouble = big.doubleValue();

		return numberFormat.format(resultDouble) + " " + symbol;
	}

	/**
	 * Trims first. matches() requires the whole string to fit Patterns.EMAIL_ADDRESS.
	 */
	public static boolean isValidEmail(String emailAddress) {
		if (emailAddress == null) {
			return false;
		}
		emailAddress = emailAddress.trim();
		Pattern pattern = Patterns.EMAIL_ADDRESS;
		Matcher matcher = pattern.matcher(emailAddress);
		return matcher.matches();
	}

	public static boolean isValidPhone(String phoneNumber) {
		// When validation is disabled in config, every input passes, including null.
		if(AppConfig.getInstance().isPhoneValidationDisabled()){
			return true;
		}else if (phoneNumber == null) {
			return false;
		}
		phoneNumber = phoneNumber.trim();
		Pattern pattern = AppConfig.getInstance().getPhoneNumberPattern();
		Matcher matcher = pattern.matcher(phoneNumber);
		return matcher.matches();
	}

	/**
	 * Both bounds come from AppConfig and are inclusive.
	 */
	public static boolean isWithinTitleRange(String title) {
		return (
			title != null &&
			title.length() >= AppConfig.getInstance().getMinTitleLength() &&
			title.length() <= AppConfig.getInstance().getMaxTitleLength()
			);
	}

	public static boolean isWithinDescriptionRange(String description) {
		return (
			description != null &&
			description.length() >= AppConfig.getInstance().getMinDescriptionLength() &&
			description.length() <= AppConfig.getInstance().getMaxDescriptionLength()
			);
	}

	/**
	 * A package with no launcher activity has no launch intent, so it reports false even when
	 * installed.
	 */
	public static boolean isPackageInstalled(String targetPackage) {
		PackageManager pm = CoreApplication.getInstance().getPackageManager();
		Intent appStartIntent = pm.getLaunchIntentForPackage(targetPackage);
		if (null == appStartIntent)
			return false;
		List<ResolveInfo> resolveInfo = pm.queryIntentActivities(
				appStartIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if (resolveInfo.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

    /**
     * Counts each match of a format-specifier pattern. The conversion group accepts any letter or
     * "%", so "%%" and "%n" are counted. For example, "%1$s of %d" gives 2.
     */
    public static int countFormatSpecifiers(String str) {
        int count = 0;
        Pattern formatPattern = Pattern
                .compile("%(\\d+\\$)?([-#+ 0,(\\<]*)?(\\d+)?(\\.\\d+)?([tT])?([a-zA-Z%])");
        Matcher formatMatcher = formatPattern.matcher(str);
        while (formatMatcher.find())
            ++count;
        return count;
    }

    /**
     * Scans words in order and, for each word, values in order, and returns the first matching
     * value index, or -1 if none matches. A word pair is compared only when the label has a space
     * or dash, the word is not the last, and the word has no dash. For "red Sea Blue" and label
     * "Sea Blue", the pair at the second word matches.
     */
    public static int indexOfSupportedValue(String asset, List<SupportedValue> vals) {
        String[] words = asset.split(" ");
        // Labels with a space or a dash are compared against two consecutive words.
        for (int wi = 0; wi < words.length; ++wi) {
            String word = words[wi];
            if (vals != null) {
                for (int vi = 0; vi < vals.size(); ++vi) {
                    SupportedValue value = vals.get(vi);
                    String label = value.localizedLabel;
                    if (!TextUtils.isEmpty(label) && (!label.contains(" ")
                            && !label.contains("-")
                            || wi == words.length - 1 || word.contains("-")
                        ? word : word + " " + words[wi + 1])
                            .equalsIgnoreCase(label)) {
                        return vi;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Uses decimal units of 1000 with one fraction digit, rounded HALF_UP. 1536 gives "1.5 kB".
     * The 999950 threshold makes sizes that would round up to "1000 kB" appear as "1 MB" instead.
     */
    public static String formatFileSize(long size) {
        StringBuilder sb = new StringBuilder();
        DecimalFormat df = new DecimalFormat("#.#");
        df.setRoundingMode(RoundingMode.HALF_UP);
        if (size >= 999950L) {
            sb.append(df.format(size / 1e6).replace(".",decimalSeparator));
            sb.append(" MB");
        } else if (size >= 1000L) {
            sb.append(df.format(size / 1000.0).replace(".", decimalSeparator));
            sb.append(" kB");
        } else {
            sb.append(size);
            sb.append(" B");
        }
        return sb.toString();
    }

    /**
     * Only when the config flag is set, "a.b.c" becomes "c". Text without a dot is returned
     * unchanged.
     */
    public static String lastSegment(String str) {
        if (str != null && AppConfig.getInstance().showLastSegmentOnly()) {
            String[] parts = str.split("\\.");
            if (parts.length > 1)
            str = parts[parts.length-1];
        }
        return str;
    }

    /**
     * Takes the text after the last dot, lowercased. A name without a dot is used whole as the
     * extension. MimeTypeMap returns null for an unknown extension.
     */
    public static String getMimeType(String fileName) {
        String[] parts = fileName.split("\\.");
        String extension = parts[parts.length - 1];
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

	public static String getFilePath(Context context, Uri uri) {
		String filePath = null;
		String scheme = uri.getScheme();
		// A URI with no scheme or a file scheme already carries the path.
		if (scheme == null || scheme.equals("file")) {
			filePath = uri.getPath();
		}
		else {
			Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
			try {
				if(cursor != null && cursor.moveToFirst())
				{
					// getColumnIndexOrThrow throws IllegalArgumentException when the provider has
					// no DATA column. The finally block still closes the cursor.
					String contentPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
					filePath = Uri.parse(contentPath).getPath();
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return filePath;
	}

	/**
	 * Newest image by datetaken. Returns "" when the query gives no row or a null cursor.
	 */
	public static String getLatestImagePath(Context context) {
		String imagePath = "";
		String[] projection = new String[]{MediaStore.Images.ImageColumns.DATA};
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "datetaken DESC");
		if(cursor != null && cursor.moveToFirst())
		{
			imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
		}
		if (cursor != null) {
			cursor.close();
		}
		return imagePath;
	}

	/**
	 * Only builds the path, with the name prefix + epoch millis + ".jpg", and does not create the
	 * file. Returns null when the directory cannot be made.
	 */
	public static File createImageFile(String externalDir, String prefix) {
		File albumF = getExternalDir(externalDir);
		File imageF = null;
		if (albumF != null) {
			String timeStamp = Long.toString(new Date().getTime());
			String imageFileName = prefix + timeStamp;
			imageF = new File(albumF.getPath() + File.separator + imageFileName + ".jpg");
		}
		return imageF;
	}

	/**
	 * True for http and https URIs and for content URIs from the listed gallery provider
	 * authorities.
	 */
	public static boolean isGalleryUri(Uri selectedImageUri) {
		boolean isUri = false;
		String scheme = selectedImageUri.getScheme();
		if ((scheme != null && (scheme.equals("http") || scheme.equals("https")))
				|| selectedImageUri.toString().startsWith("content://com.android.gallery3d")
				|| selectedImageUri.toString().startsWith("content://com.google.android.gallery3d.provider")
				|| selectedImageUri.toString().startsWith("content://com.android.sec.gallery3d.provider")) {
			isUri = true;
		}
		return isUri;
	}

	/**
	 * A null userId, or one equal to CategoryCache.getRootCategoryId(), uses the root category's name.
	 * That name is title-cased only when capitalizeUserNames is set.
	 */
	public static String getUserDisplayName(String userId, String username){
		// Any other id title-cases the given username whatever the capitalizeUserNames flag says.
		if(userId != null && !userId.equals(CategoryCache.getRootCategoryId())){
			username = StringUtils.toTitleCase(username);
		} else {
			username = CategoryCache.getInstance().getRoot().getName();
			if(AppConfig.getInstance().capitalizeUserNames()){
				username = StringUtils.toTitleCase(username);
			}
		}
		return username;
	}


	/**
	 * Null, empty, or the Optional or Required placeholder text gives the current time. When both
	 * the primary and the alternate pattern fail, the Calendar keeps the current time from
	 * getInstance.
	 */
	public static Calendar parseApiDate(String date) {
		Calendar calendar = Calendar.getInstance();

		if (date != null && date.length() > 0 && !date.equals(CoreApplication.getInstance().getString(R.string.Optional)) && !date.equals(CoreApplication.getInstance().getString(R.string.Required))) {
			SimpleDateFormat formatter = new SimpleDateFormat(AppConfig.getInstance().getApiDateFormat(), Locale.US);
			Date startDate = null;

			try {
				startDate = formatter.parse(date);
			} catch (Exception err) {
				AppLog.debug(logTag, "convertAPIDateStringToCalendar failed with first date format, trying format #2");

				formatter = new SimpleDateFormat(AppConfig.getInstance().getAlternateApiDateFormat(), Locale.US);
				try {
					startDate = formatter.parse(date);
				} catch (Exception e) {

				}
			}
			if (startDate != null) {
				calendar.setTime(startDate);
			}
		} else {
			calendar.setTime(new Date());
		}
		return calendar;
	}

	/**
	 * month is 1-based, so 1 maps to Calendar.JANUARY. The time fields are zeroed, so a pattern
	 * with time prints midnight. Out-of-range days roll over because the Calendar is lenient.
	 */
	public static String formatApiDateParts(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.DAY_OF_MONTH, day);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		Date calDate = cal.getTime();
		SimpleDateFormat output = new SimpleDateFormat(AppConfig.getInstance().getApiDateFormat(), Locale.US);

		return output.format(calDate);
	}


	/**
	 * A partial day counts as a whole one. For example, 25 hours leaves 1 hour extra, which is
	 * padded by 23 hours, giving 2. A negative difference leaves a negative remainder, so no
	 * padding is added and toDays truncates toward zero.
	 */
	public static long daysBetween(Calendar startDate, Calendar endDate) {
		long endMillis = endDate.getTimeInMillis();
		long startMillis = startDate.getTimeInMillis();
		long oneDayInMillisec = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);
		long extraMillis = (endMillis - startMillis) % oneDayInMillisec;
		// a partial day counts as a whole one
		if (extraMillis > 0) {
			endMillis = endMillis + (oneDayInMillisec - extraMillis);
        }
		long diffInDays = TimeUnit.MILLISECONDS.toDays(endMillis - startMillis);

		return diffInDays;
	}

	/**
	 * Hour and minute keep the current time, and the local pattern uses the default locale.
	 */
	public static String formatDateFromParts(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.DAY_OF_MONTH, day);
		Date calDate = cal.getTime();
		SimpleDateFormat output = new SimpleDateFormat(AppConfig.getInstance().getLocalDateFormat());
		return output.format(calDate);
	}

	/**
	 * Shows a date in the API date format (as formatApiDateParts writes it) in the local date
	 * format. Input that does not parse exactly is returned unchanged.
	 */
	public static String formatDateStrict(String date) {
		if (StringUtils.isEmpty(date)) {
			return date;
		}
		SimpleDateFormat input = new SimpleDateFormat(AppConfig.getInstance().getApiDateFormat(), Locale.US);
		// Strict parsing rejects values such as month 13 instead of rolling them into the next
		// year.
		input.setLenient(false);
		try {
			return new SimpleDateFormat(AppConfig.getInstance().getLocalDateFormat()).format(input.parse(date));
		} catch (Exception e) {
			return date;
		}
	}

	/**
	 * Empty input, and any input that fails to parse, is returned unchanged. Failures are logged
	 * with the exception.
	 */
	public static String formatDateString(String date, String inputFormat, String outputFormat) {
		if (!StringUtils.isEmpty(date)) {
			try {
				// toGmtDate turns a trailing "Z" into "GMT", so a pattern zone field that reads
				// names such as GMT can parse it.
				Date value = new SimpleDateFormat(inputFormat, Locale.getDefault()).parse(toGmtDate(date));
				return new SimpleDateFormat(outputFormat, Locale.getDefault()).format(value);
			} catch (Exception e) {
				Log.w("formatDateString", "Failed to format date: " + date + "\nException", e);
				return date;
			}
		}
		return date;
	}

    public static List<String> splitToList(String str) {
    	// Splits on commas and trims the spaces around them. Arrays.asList is fixed-size, so add
    	// and remove throw UnsupportedOperationException, whereas the empty-input list is a
    	// mutable ArrayList.
    	return TextUtils.isEmpty(str) ? new ArrayList<String>() :
    			Arrays.asList(str.split("\\s*,\\s*"));
    }

    public static Set<String> splitToSet(String str) {
    	return TextUtils.isEmpty(str) ? new HashSet<String>() :
    			new HashSet<String>(Arrays.asList(str.split("\\s*,\\s*")));
    }

    /**
     * Unlike Collections.singletonList, the result is a mutable ArrayList.
     */
    public static List<String> singletonList(String str) {
    	List<String> strArrayList =
                new ArrayList<String>(Arrays.asList(str));
        return strArrayList;
    }

    public static String toGmtDate(String date) {
        return date.replaceAll("Z$", "GMT");
    }

    public static String stripTrailingDecimal(String str) {
        // Removes a trailing separator run followed by one or two digits. "12,50" becomes "12" and
        // "1.5" becomes "1", while "1.234" stays as is because three digits follow.
        return str.replaceAll("([\\.\\,])+\\d(|\\d)$", "");
    }

	public static String buildExternalPath(String subdir, String fileName) {
		return String.format("%s/%s/%s", Environment.getExternalStorageDirectory(), subdir, fileName);
	}

	public static String convertDateFormat(String date) {
		if (date != null && date.length() != 0) {
			SimpleDateFormat output = new SimpleDateFormat(AppConfig.getInstance().getApiDateFormat(), Locale.US);
			Date value = null;
			try {
				// This parse is lenient, unlike refreshServerDate, so out-of-range fields roll
				// over instead of failing.
				value = output.parse(date);
			} catch (Exception e) {
				return date;
			}
			if((AppConfig.getInstance().getAppLocale() == Constants.AppLocale.LocaleCA &&
					com.ebay.app.userAccount.registration.UserAccountUtils.INSTANCE.getAccountType(CoreApplication.getInstance()).contains("Old"))
					|| AppConfig.getInstance().getAppLocale() == Constants.AppLocale.LocaleTW){
				// "Old" accounts on CA and the TW app display the date one month earlier
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(value);
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);

				// The Date(int,int,int) constructor counts years from 1900. A month of -1 rolls
				// back into December of the previous year, and the time of day is dropped.
				value = new Date(year - 1900, month - 1, day);
			}
			return new SimpleDateFormat(AppConfig.getInstance().getDisplayDateFormat(), Locale.US).format(value);
		}
    	return date;
    }

	/**
	 * Parses the API date strictly and rewrites it in the local pattern. Unparsable input is
	 * returned unchanged, and null or empty input is passed through.
	 */
	public static String refreshServerDate(String date) {
		if (date != null && date.length() != 0) {
			SimpleDateFormat output = new SimpleDateFormat(AppConfig.getInstance().getApiDateFormat(), Locale.US);
			output.setLenient(false);
			Date value = null;
			try {
				value = output.parse(date);
			} catch (Exception e) {
				return date;
			}
			return (new SimpleDateFormat(AppConfig.getInstance().getLocalDateFormat())).format(value);
		}
		return date;
	}

    public static void refreshLocaleFormats(){
        // Rebuilds only when initFormats never ran or the default locale string has changed. A
        // change of app name alone does not trigger it.
        if (currentLocale == null || !currentLocale.equals(Locale.getDefault().toString())) {
            initFormats();
        }
    }



}
