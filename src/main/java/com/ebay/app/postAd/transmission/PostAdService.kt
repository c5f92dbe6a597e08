/*
 * Background service that feeds post-ad events into a PostAdQueue and stops itself when the queue
 * reports that it is empty. PostAdLauncher posts a sticky EventBus event and then starts the
 * service. onCreate takes any waiting sticky event before it starts the queue and registers, and
 * later events arrive through onEventAsync. A partial wake lock is used only when the WAKE_LOCK
 * permission is granted.
 */
package com.ebay.app.postAd.transmission

import android.Manifest
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.IBinder
import android.os.PowerManager
import android.os.PowerManager.WakeLock
import com.ebay.app.common.models.AdPictureList
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.DefaultAppInstance
import app.logging.AppLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * This service hands post ad events to the PostAdQueue.
 * The service will shut down once the work queue is empty.
 *
 */
class PostAdService : Service(), PostAdQueue.PostAdQueueListener {

    /**
     * The queue is created with this service as its listener, so its callbacks land in shutdown
     * and setWakeLockHeld.
     */
    private var postQueue = PostAdQueue(this)
    private var wakeLock : WakeLock? = null

    companion object {
        val TAG : String = AppLog.tagFor(PostAdService::class.java)
    }

    private fun hasWakeLockPermission()
            = DefaultAppInstance.getInstance().packageManager.checkPermission(Manifest.permission.WAKE_LOCK,
                                                                                         packageName) == PackageManager.PERMISSION_GRANTED

    override fun onCreate() {
        super.onCreate()

        AppLog.debug(TAG, "onCreate")
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager

        //wake lock used in this app requires a permission. Therefore it's aquiring depends on whether its present
        if(hasWakeLockPermission()) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG)
        }

        // Removing the sticky event before register stops the queue from receiving the same post a
        // second time when registration redelivers sticky events.
        val sticky = EventBus.getDefault().getStickyEvent(PostAdEvent::class.java)
        sticky?.let {
            EventBus.getDefault().removeStickyEvent(it)
            postQueue.addPost(it)
        }

        postQueue.start()

        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        AppLog.debug(TAG, "onDestroy")
        EventBus.getDefault().unregister(this)
        postQueue.stop()
        DefaultAppInstance.getInstance().watchObject(this)
        super.onDestroy()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    fun onEventAsync(eventData: PostAdEvent) {
        AppLog.debug(TAG, "Received event $eventData")
        // Removing the sticky copy stops the same post from being delivered again to a later
        // instance of the service.
        EventBus.getDefault().removeStickyEvent(eventData)
        postQueue.addPost(eventData)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Every start, including the first one from PostAdLauncher, asks the queue to retry a failed
     * post, and the key defaults to empty when the extra is absent. START_STICKY asks the system
     * to restart the service if it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val postAdImages = intent?.extras?.getParcelable<AdPictureList?>("failedPostImages")
        val failedPostKey = intent?.extras?.getString("failedPostKey") ?: ""
        postQueue.retryFailedPost(failedPostKey, postAdImages)
        return START_STICKY
    }

    /**
     * The queue calls this once its work is empty. It leaves foreground state without removing the
     * notification, releases the wake lock, and then stops the service.
     */
    override fun shutdown() {
        AppLog.debug(TAG, "Work queue empty, shutting down")
        stopForeground(false)
        setWakeLockHeld(false)
        stopSelf()
    }

    override fun setWakeLockHeld(held: Boolean) {
           // The permission is checked again on every call. A held lock is released only when held
           // is false; acquire happens only when the lock is free and held is true.
           wakeLock?.takeIf { hasWakeLockPermission() }?.apply {
               if (isHeld && !held) {
                   release()
               } else if (!isHeld && held) {
                   acquire()
               }
           }
    }

    class PostAdLauncher {
        fun startPost(postAd: Ad){
            AppLog.debug(PostAdService.TAG, "startPost $postAd")
            EventBus.getDefault().postSticky(PostAdEvent(postAd))
            DefaultAppInstance.getInstance().startService(Intent(DefaultAppInstance.getInstance(), PostAdService::class.java))
        }
    }
}
