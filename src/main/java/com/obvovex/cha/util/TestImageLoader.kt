/*
 * Implements the preview library's loader with Glide. Still images load as bitmaps, and GIFs load
 * as GifDrawable with the source data kept on disk. Both report ready or failed to the
 * MySimpleTarget. A long press on a still image opens a bottom sheet from R.menu.save_img, and
 * picking the save item hands the path to Tools.downloadAndSaveImg. onStop and clearMemory pass
 * the host's lifecycle and memory events on to Glide.
 */
package com.obvovex.cha.util

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.cocosw.bottomsheet.BottomSheet
import com.previewlibrary.loader.IZoomMediaLoader
import com.previewlibrary.loader.MySimpleTarget
import com.obvovex.cha.R

class TestImageLoader : IZoomMediaLoader {
    override fun displayImage(context: Fragment, path: String, imageView: ImageView, simpleTarget: MySimpleTarget) {
        // The listener is set on every displayImage call and replaces any earlier one on the same
        // view.
        imageView.setOnLongClickListener {
            BottomSheet.Builder(context.activity!!).sheet(R.menu.save_img).listener { _, which ->
                if (which == R.id.save) {
                    Tools.downloadAndSaveImg(context.activity!!, path)
                }
            }.show()
            // Returning false leaves the long press unconsumed.
            false
        }
        Glide.with(context).load(path).asBitmap()
                .listener(object : RequestListener<String, Bitmap> {
                    override fun onResourceReady(resource: Bitmap, model: String, target: Target<Bitmap>, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                        simpleTarget.onResourceReady()
                        // Returning false lets Glide still put the bitmap into the ImageView after
                        // the target is notified.
                        return false
                    }

                    override fun onException(e: Exception, model: String, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                        // Returning false keeps Glide's normal failure handling after the target
                        // is told.
                        simpleTarget.onLoadFailed(null)
                        return false
                    }
                }).into(imageView)
    }

    override fun displayGifImage(context: Fragment, path: String, imageView: ImageView, simpleTarget: MySimpleTarget) {
        // SOURCE keeps the downloaded original on disk, and dontAnimate turns off the fade-in.
        Glide.with(context).load(path).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate()
                .listener(object : RequestListener<String, GifDrawable> {
                    override fun onResourceReady(resource: GifDrawable, model: String, target: Target<GifDrawable>, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                        simpleTarget.onResourceReady()
                        return false
                    }

                    override fun onException(e: Exception, model: String, target: Target<GifDrawable>, isFirstResource: Boolean): Boolean {
                        simpleTarget.onLoadFailed(null)
                        return false
                    }
                })
                .into(imageView)
    }

    override fun onStop(context: Fragment) {
        // Pauses the Glide requests tied to this fragment.
        Glide.with(context).onStop()
    }

    override fun clearMemory(c: Context) {
        // Glide requires this call on the main thread.
        Glide.get(c).clearMemory()
    }
}
