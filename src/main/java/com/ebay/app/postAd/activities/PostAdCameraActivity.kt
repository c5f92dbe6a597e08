package com.ebay.app.postAd.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.drarotor.android.beta.R
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.adapters.animation.ChangeAnimator
import com.ebay.app.common.glide.GlideApp
import com.ebay.app.common.utils.Utils
import com.ebay.app.common.views.RoundedImageView
import com.ebay.app.imagepicker.image_library.Image
import com.ebay.app.imagepicker.ImagePickerBuilder
import com.ebay.app.postAd.activities.adapter.SelectedImagesAdapter
import com.ebay.app.postAd.activities.presenters.PostImagesPresenter
import io.fotoapparat.Fotoapparat
import io.fotoapparat.selector.back
import io.fotoapparat.view.CameraView
import java.io.File

/**
 * Screen for taking or picking ad photos. It implements the presenter's view, and the presenter
 * gets the camera in its constructor.
 */
class PostAdCameraActivity: BaseActivity(), PostImagesPresenter.PostImagesView{

    private lateinit var camera: Fotoapparat

    private lateinit var presenter: PostImagesPresenter

    private lateinit var adapter: SelectedImagesAdapter

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /*
     * Folder named after the app, handed to the presenter
     */
    private val imageFolder: File?
        get() = Utils.getExternalDir(getString(R.string.app_name))

    /*
     * Toolbar
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.action_bar_done, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var result = true
        when (item.itemId) {
            R.id.done -> presenter.submitPaths()
            android.R.id.home -> finish()
            else -> result = super.onOptionsItemSelected(item)
        }
        return result
    }

    /*
     * Enabling the camera
     */
    override fun onStart() {
        super.onStart()
        camera.start()
        // Listeners are set again on every start. They look up the presenter only when clicked,
        // and it already exists after onCreate.
        setupClickListeners()
    }

    override fun onStop() {
        super.onStop()
        disposables.clear()
        camera.stop()
    }

    /*
     * Setup base views
     */
    private fun setupToolbar(){
        findViewById<Toolbar>(R.id.toolbar)!!.title = ""
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupRecyclerView(){
        // The removal callback reads presenter only when it runs, so the adapter can be built
        // before initPresenter.
        adapter = SelectedImagesAdapter(ArrayList(), { presenter.removePath(it) })
        findViewById<RecyclerView>(R.id.selectedImages)!!.adapter = adapter
        findViewById<ViewGroup>(R.id.selectedImages)!!.overScrollMode = View.OVER_SCROLL_NEVER
        findViewById<RecyclerView>(R.id.selectedImages)!!.itemAnimator = ChangeAnimator()
        findViewById<RecyclerView>(R.id.selectedImages)!!.layoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.selectedImages)!!.isNestedScrollingEnabled = false
    }

    private fun setupClickListeners(){
        findViewById<RoundedImageView>(R.id.gallery)!!.setOnClickListener(GalleryClickListener(this))
        findViewById<ImageView>(R.id.cameraCapture)!!.setOnClickListener(CaptureClickListener(this))
        findViewById<ImageView>(R.id.flashControl)!!.setOnClickListener(FlashClickListener(this))
        findViewById<ImageView>(R.id.flipCamera)!!.setOnClickListener(FlipCameraClickListener(this))
    }

    private fun initPresenter(){
        // With no "imageCount" extra, the limit defaults to 1.
        val imageCount = intent.getIntExtra("imageCount", 1)
        presenter = PostImagesPresenter(this, camera, imageFolder, imageCount)

        // Right after construction, the presenter is given the camera folder's thumbnail path.
        presenter.onPhotoSaved(Utils.getCameraFolderImageThumbnailPath(baseContext))
    }

    /*
     * Controlling the view
     */
    override fun showNoCamera() {
        val toast = Toast.makeText(this, getString(R.string.NoSDCardError), Toast.LENGTH_SHORT)
        toast.show()
    }

    override fun showRemaining(images: Int) {
        // Request code 4 must match the check in onActivityResult.
        ImagePickerBuilder().apply {
            setLimit(images)
            setSelectedImages(emptyList())
            setMultiSelect(true)
        }.start(this, 4)
    }

    override fun selectItem(index: Int) {
        findViewById<RecyclerView>(R.id.selectedImages)!!.scrollToPosition(index)
    }

    override fun showPaths(list: List<String>) {
        adapter.updateItems(list)
        adapter.notifyDataSetChanged()
    }

    override fun setAddEnabled(enabled: Boolean) {
        findViewById<ImageView>(R.id.cameraCapture)!!.apply {
            isEnabled = enabled
            if(enabled){
                clearColorFilter()
            }else{
                // A disabled capture button is tinted gray, and enabling it clears the tint.
                setColorFilter(ContextCompat.getColor(baseContext, R.color.gray55))
            }
        }
    }

    override fun showThumbnail(path: String) {
        val request = GlideApp.with(findViewById<RoundedImageView>(R.id.gallery)!!).load(File(path))
        request.centerCrop()
        request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        request.into(findViewById<RoundedImageView>(R.id.gallery)!!)
    }

    override fun onPathsSubmitted(paths: List<String>) {
        // putStringArrayListExtra takes an ArrayList, so the list is copied into one.
        val intent = Intent().putStringArrayListExtra("selectedImages", ArrayList(paths))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun getRootView(): View {
        return findViewById(R.id.postAdCameraRootView)!!
    }

    /*
     * Blinks the camera preview
     */
    override fun showLoading() {
        // Fades from opaque to transparent in 150 ms, then one reversed repeat fades it back. The
        // blink lasts 300 ms in total.
        val anim = AlphaAnimation(1.0f, 0.0f)
        anim.duration = 150
        anim.repeatCount = 1
        anim.repeatMode = Animation.REVERSE
        findViewById<CameraView>(R.id.cameraTextureView)!!.startAnimation(anim)
    }

    /*
     * Results of the image picker
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode is not checked, so any result from request 4 that carries the extra is added.
        // The cast is unchecked, and a value that is not an ArrayList throws.
        if(requestCode == 4 && data != null && data.hasExtra("SELECTED_IMAGES")){
            presenter.addImages(data.getSerializableExtra("SELECTED_IMAGES") as ArrayList<Image>)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.post_ad_camera_activity)
        setupToolbar()
        setupRecyclerView()
        // The camera must be assigned before initPresenter, which passes it to the presenter.
        // Reading the lateinit earlier throws.
        camera = Fotoapparat(baseContext, findViewById<CameraView>(R.id.cameraTextureView)!!, lensPosition = back())
        initPresenter()
    }

    /**
     * presenter is lateinit, so calling this before initPresenter has run throws.
     */
    companion object {
        // Gives the click listeners access to the presenter
        fun getPresenter(activity: PostAdCameraActivity) = activity.presenter
    }

}
