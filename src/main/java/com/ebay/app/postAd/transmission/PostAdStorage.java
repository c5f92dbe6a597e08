/*
 * Keeps queued post-ad events as JSON files so uploads survive restarts. Queued events sit in
 * postAds under random names, the event being uploaded is current_upload.json, and failed events
 * go to a separate failures directory. The singleton builds its state once from the directory
 * contents. An in-memory cache keyed by filename lets loads skip reading files this instance
 * wrote. Queue operations share one static lock, and dequeueNext moves the head of the pending
 * list into current_upload.json.
 */
package com.ebay.app.postAd.transmission;

import app.logging.AppLog;
import com.ebay.app.common.analytics.CrashlyticsTracker;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.postAd.models.DraftAd;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Class used to store PostAdEvent objects that need to be posted to the server.
 */
public class PostAdStorage {
	/**
	 * Guards currentAd, pendingFiles and adCache in the methods that synchronize on it.
	 */
	private static final Object lock = new Object();

	/**
	 * Events keyed by filename, so loadAd can return them without reading from disk.
	 */
	private final Map<String, PostAdEvent> adCache = new HashMap<>();
	/**
	 * Filenames in queue order; dequeueNext always takes the first entry.
	 */
	private final List<String> pendingFiles = new ArrayList<>();
	private PostAdEvent currentAd;
	private static PostAdStorage instance;

	private static final String TAG = AppLog.tagFor(PostAdStorage.class);

	/**
	 * Package-private; other callers go through getInstance, so the directory is scanned once.
	 */
	PostAdStorage() {
		ensureDirectories();

		// If directory has files, populate the list
		File directory = getPostAdsDirectory();
		if (directory.listFiles() != null) {
			for (File file : directory.listFiles()) {
				// Every other file in the directory becomes pending, in whatever order listFiles
				// returns.
				if (file.getName().equalsIgnoreCase("current_upload.json")) {
					// This file is a currently active ad post/edit action
					currentAd = readAdFile("postAds/", "current_upload.json");
				} else {
					pendingFiles.add(file.getName());
				}
			}
		}
	}

	/**
	 * The files dir string and path are joined directly, so path must carry its own separators.
	 */
	static File fileIn(String path, String filename) {
		return new File(CoreApplication.getInstance().getFilesDir() + path, filename);
	}

	static File postAdFile(String filename) {
		return fileIn("postAds/", filename);
	}

	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public synchronized static PostAdStorage getInstance() {
		if (instance == null) {
			instance = new PostAdStorage();
		}
		return instance;
	}

	private void clearDirectory() {
		File directory = getPostAdsDirectory();
		if (directory.listFiles() != null) {
			for (File file : directory.listFiles()) {
				file.delete();
			}
		}
	}

	private void ensureDirectories() {
		File directory = getPostAdsDirectory();
		if (!directory.exists()) {
			try {
				directory.mkdirs();
			} catch (Exception e) {
				AppLog.error(TAG, "Could not create directory to hold post files", e);
			}
		}
		File failuresDirectory = getFailuresDirectory();
		if (!failuresDirectory.exists()) {
			try {
				failuresDirectory.mkdirs();
			} catch (Exception e) {
				AppLog.error(TAG, "Could not create directory to hold failed post files", e);
			}
		}
	}

	private File getPostAdsDirectory() {
		return new File(CoreApplication.getInstance().getFilesDir() + "postAds/");
	}

	private File getFailuresDirectory() {
		return new File(CoreApplication.getInstance().getFilesDir() + "postAd_failures/");
	}

	/**
	 * Keeps the field and current_upload.json in step: null deletes the file, and any other event
	 * rewrites it.
	 */
	public void setCurrentAd(PostAdEvent ad) {
		synchronized (lock) {
			currentAd = ad;
			if (ad == null) {
				deletePendingFile("current_upload.json");
			} else {
				writeFile("postAds/", "current_upload.json", serializeAd(ad));
			}
		}
	}

	public PostAdEvent dequeueNext(){
		synchronized (lock) {
			// Callers must check pendingCount first, since get(0) on an empty list throws
			// IndexOutOfBoundsException.
			String filename = pendingFiles.get(0);
			pendingFiles.remove(0);
			
			// Loading happens before the rename because, when the event is not cached, loadAd
			// reads the file under its queued name.
			currentAd = loadAd("postAds/", filename);
			adCache.remove(filename);
			renameFile(filename, "current_upload.json");

			return currentAd;
		}
	}

	public int pendingCount() {
		synchronized (lock) {
			return pendingFiles.size();
		}
	}

	public void enqueue(PostAdEvent event) {
		synchronized (lock) {
			String filename = "ad" + UUID.randomUUID().toString() + ".json";
			// The name is queued only when the write succeeds, but the event is cached either way.
			if (writeFile("postAds/", filename, serializeAd(event))) {
				pendingFiles.add(filename);
			}
			adCache.put(filename, event);
		}
	}

	public PostAdEvent getCurrentAd() {
		synchronized (lock) {
			return currentAd;
		}
	}

	/**
	 * Returns null on any read or parse error, after reporting it to Crashlytics.
	 */
	private PostAdEvent readAdFile(String directory, String filename){
		PostAdEvent result = null;
		try {
			File file = fileIn(directory, filename);
			BufferedReader br = new BufferedReader(new FileReader(file));
			Gson gson = new GsonBuilder().create();
			result = gson.fromJson(br, PostAdEvent.class);
		} catch (Exception e) {
			CrashlyticsTracker.INSTANCE.logException(e);
			AppLog.error(TAG, "Error reading PostAdEvent from file " + filename, e);
		}
		return result;
	}

	/**
	 * Returns the generated filename, which callers later pass to takeFailedAd or recoverFailedAd.
	 */
	public String saveFailure(PostAdEvent postAdEvent) {
		String filename = "ad" + UUID.randomUUID().toString() + ".json";
		adCache.put(filename, postAdEvent);
		writeFile("postAd_failures/", filename, serializeAd(postAdEvent));
		return filename;
	}

	/**
	 * The current upload comes first, then pending ads in queue order; pending entries that fail
	 * to load are left out.
	 */
	public List<Ad> getPendingAds() {
		synchronized (lock) {
			List<Ad> result = new ArrayList<>();
			if (currentAd != null) {
				result.add(currentAd.getAd());
			}
			for(String filename : pendingFiles) {
				PostAdEvent pendingAd = loadAd("postAds/", filename);
				if (pendingAd != null) {
					result.add(pendingAd.getAd());
				}
			}
			return result;
		}
	}

	private void deleteFile(String directory, String filename) {
		AppLog.debug(TAG, "Deleting file " + directory + filename);
		if (!fileIn(directory, filename).delete()) {
			AppLog.error(TAG, "Could not delete file " + filename);
		}
	}

	private void deletePendingFile(String filename) {
		deleteFile("postAds/", filename);
	}

	public void clearAll() {
		synchronized (lock) {
			currentAd = null;
			pendingFiles.clear();
			adCache.clear();
			clearDirectory();
		}
	}

	/**
	 * Returns "" on failure, and writeFile still writes that out.
	 */
	private String serializeAd(PostAdEvent ad) {
		try {
			Gson gson = new GsonBuilder().create();
			return gson.toJson(ad, PostAdEvent.class);
		} catch (Exception e) {
			AppLog.error(TAG, "Error when serializing ad to json", e);
		}
		return "";
	}


	private void renameFile(String oldFilename, String newFilename) {
		File targetFile = postAdFile(newFilename);
		// Deletes any existing target first so renameTo can take its place.
		targetFile.delete();

		boolean result = postAdFile(oldFilename).renameTo(postAdFile(newFilename));
		
		if (!result) {
			AppLog.error(TAG, "Could not rename file " + oldFilename + " to " + newFilename);
		}
	}

	/**
	 * Drops the failure from cache and disk after loading it, so a given filename can be taken
	 * only once.
	 */
	public PostAdEvent takeFailedAd(String filename) {
		AppLog.debug(TAG, "Getting failed event for filename " + filename);
		PostAdEvent event = loadAd("postAd_failures/", filename);
		adCache.remove(filename);
		deleteFile("postAd_failures/", filename);
		return event;
	}

	private PostAdEvent loadAd(String directory, String filename) {
		if (adCache.containsKey(filename)) {
			return adCache.get(filename);
		} else {
			return readAdFile(directory, filename);
		}
	}

	/**
	 * Returns true only if the write call completed; the writer is closed in finally in both
	 * cases.
	 */
	private boolean writeFile(String directory, String filename, String content) {
		boolean result = false;
		FileWriter fr = null;
		try {
			try {
				File file = fileIn(directory, filename);
				fr = new FileWriter(file);
				fr.write(content);
				result = true;
				AppLog.debug(TAG, "File " + directory + filename + " written");
			} catch(Exception e){
				AppLog.error(TAG, "Error saving file " + filename);
			}
		} finally {
			if (fr != null) {
				try {
					fr.close();
				} catch (Exception e) {
					AppLog.error(TAG, "Error closing file stream for file " + filename);
				}
			}
		}
		return result;
	}

	/**
	 * A failure goes back into the draft only when the draft is empty and the ad has no id. If the
	 * draft has content, nothing is loaded and null is returned. The failure file is deleted in
	 * every case.
	 */
	public PostAdEvent recoverFailedAd(String filename) {
		AppLog.debug(TAG, "Removing failed event for filename " + filename);
		PostAdEvent event = null;

		if(!DraftAd.getInstance().hasContent()) {
			event = loadAd("postAd_failures/", filename);
			if(event != null && !event.getAd().hasId()) {
				// If event hadn't been posted before, and draft had no content, failed ad becomes now the draft
				AppLog.debug(TAG, "Failed event is post and draft was empty, failed event has become draft");
				DraftAd.getInstance().updateDraft(event.getAd());
			}
		}
		if (adCache.containsKey(filename)) {
			adCache.remove(filename);
		}
		deleteFile("postAd_failures/", filename);

		return event;
	}
}
