/*
 * Fetches a page's Open Graph meta tags and fills the link preview with them. fetchResult makes
 * the request and returns the matching elements, and onComplete hands them to onResult, which
 * builds an OgMetadata and sets the preview's views. When tags are found, it shows the title, URL,
 * description and image, using the URL in place of a missing title. When none are found, it hides
 * the preview block and shows the bare URL. A present image is loaded by Picasso, which reports to
 * a LinkImageCallback.
 */
package app.menu

import android.view.View
import app.chat.message.CoroutineTask
import animation.ImageUtil
import animation.PortraitLoadAction
import animation.PortraitSuccessAction
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import java.io.IOException
import org.jsoup.Jsoup
import org.jsoup.select.Elements
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

class OgMetadataLoader(val view: LinkPreviewView) : CoroutineTask.TaskHost<Any?> {
  override fun onStart() {}

  override fun fetchResult(): Any? {
    return try {
      // Keeps only meta tags whose property starts with "og:", with a 2000 ms timeout. An
      // IOException yields no elements, which onResult treats like a page with no tags.
      Jsoup.connect(view.url).timeout(2000).get().select("meta[property^=og:]")
    } catch (e: IOException) {
      e.printStackTrace()
      return Elements()
    }
  }

  override fun onComplete(result: Any?) = onResult(result)

  fun onResult(taskResult: Any?) {
    var metadata: LinkPreviewView.OgMetadata? = null

    // The cast expects fetchResult's Elements; a null or empty result leaves metadata null and
    // takes the bare-URL branch.
    val element = taskResult as Elements?
    if (element != null && element.isNotEmpty()) {
      metadata = LinkPreviewView.OgMetadata()
      for (i in 0 until element.size) {
        val metaObj = element[i]
        val property = metaObj.attr("property")
        val content = metaObj.attr("content")

        // Other og: properties are ignored, and if a property repeats, the last one wins.
        when (property) {
          "og:title" -> metadata.title = content
          "og:description" -> metadata.description = content
          "og:image" -> metadata.imageUrl = content
        }
      }
    }

    val url = view.url
    if (metadata != null) {
      view.previewLayout?.visibility = View.VISIBLE
      view.urlView?.visibility = View.GONE
      // For example, a page with only og:image shows the URL as its title, and domainView shows
      // the whole URL too.
      view.titleView?.text = metadata.title ?: url
      view.domainView?.text = url
      val description = metadata.description
      if (description == null) {
        // With no description, the title is set to exactly three lines and the description view is
        // removed.
        view.titleView?.setLines(3)
        view.descriptionView?.visibility = View.GONE
      } else {
        view.descriptionView?.text = description
      }
      val imageUrl = metadata.imageUrl
      val imageView = view.imageView
      if (imageUrl == null) {
        view.hideLoading()
        imageView?.visibility = View.GONE
      } else {
        // Hides the loading icon when Picasso finishes, and hides the image view on error.
        val listener = LinkImageCallback(view)
        try {
          Picasso.get().load(imageUrl).also {
            // These policies make Picasso neither read this image from its memory cache nor store
            // it there.
            it.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
            it.placeholder(R.drawable.common_null)
            it.into(
              imageView,
              ImageUtil.Companion.SuccessErrorCallback(
                PortraitSuccessAction(listener),
                PortraitLoadAction(imageUrl, R.drawable.common_null, imageView, listener)
              )
            )
          }
        } catch (e1: Exception) {
          // If building or starting the request throws, the loading icon stops and the placeholder
          // is shown instead.
          view.hideLoading()
          if (imageView != null) {
            imageView.setImageResource(R.drawable.common_null)
          }
        }
      }
    } else {
      view.hideLoading()
      view.previewLayout?.visibility = View.GONE
      view.urlView?.visibility = View.VISIBLE
      view.urlView?.text = url
    }
  }
}
