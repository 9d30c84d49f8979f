/*
 * A rounded icon view that inflates a layout holding an ImageView and a TextView of fallback
 * letters. load(Int) sets a drawable and clears the letters. load(url, title, position) sets the
 * letters first. When the URL is blank it shows a green placeholder; otherwise it fetches the
 * image with Coil and clears the letters only when that fetch succeeds. A missing or failed image
 * therefore leaves the letters over the green colour.
 */
package com.norsarix.cryptocurrencies_brief.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import coil.EventListener
import coil.ImageLoader
import coil.decode.SvgDecoder
import coil.load
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.norsarix.cryptocurrencies_brief.MainApplication
import com.norsarix.cryptocurrencies_brief.R

class RoundedImageView : FrameLayout {

    private var imgIcon: ImageView
    private var txtLetters: TextView

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.view_rounded_icon, this)
        imgIcon = findViewById(R.id.img_icon_rounded)
        txtLetters = findViewById(R.id.txt_letters)
    }

    /**
     * A local resource cannot fail to load, so the letters are cleared at once.
     */
    fun load(icon: Int) {
        txtLetters.text = ""

        imgIcon.setImageResource(icon)
    }

    fun load(url: String?, title: String?, position: Int) {
        // Example: title "Bitcoin Cash" keeps "Bitco" and shows "BITCO"; a null title sets the
        // text to null.
        txtLetters.text = title?.getIconLetters()?.uppercase()

        if (url.isNullOrBlank()) {
            // Null data sends Coil straight to the error drawable, so the view shows the plain
            // green colour with the letters.
            imgIcon.load(null) {
                crossfade(false)
                placeholder(R.color.light_green)
                error(R.color.light_green)
            }
        } else {
            // A new loader with an SVG decoder is built on each call so SVG icons decode. Its
            // listener clears the letters once the image arrives. It fetches through the app's
            // HTTP client, so the api.url setting reaches the icons too.
            ImageLoader.Builder(context)
                .okHttpClient(MainApplication.injection.okHttpClient)
                .components { add(SvgDecoder.Factory()) }
                .eventListener(object : EventListener {
                    override fun onSuccess(
                        request: ImageRequest,
                        result: SuccessResult
                    ) {
                        // Letters are cleared only on success, so after an error they stay
                        // visible.
                        txtLetters.text = ""
                    }

                    override fun onError(
                        request: ImageRequest,
                        result: ErrorResult
                    ) {
                    }
                })
                .build().let { imageLoader ->
                    ImageRequest.Builder(imgIcon.context).data(url).target(imgIcon).crossfade(true)
                        .placeholder(R.color.light_green)
                        .error(R.color.light_green)
                        .build().let { imageRequest ->
                            imageLoader.enqueue(imageRequest)
                        }
                }
        }
    }

    private fun String.getIconLetters(): String {
        var iconText = ""
        var charsCount = 0
        this.forEach { char ->
            if (charsCount++ < 5) {
                if (char.isLetterOrDigit()) {
                    iconText += char
                }
            }
        }
        return iconText
    }

    private fun getRandomColor(position: Int): Int {
        return listOf(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent).let {
            // The position, modulo three, picks a colour: position 4 gives index 1,
            // colorPrimaryDark.
            it[position % it.size]
        }
    }
}
