/*
 * Shows one photo page in a SubsamplingScaleImageView. The Medium from the "data" argument goes
 * through ExifOrientationFunction on an Rx chain whose threads are set by ScheduleTransformer, and
 * ShowImageConsumer or ImageLoadErrorConsumer receives the outcome. The subscription is kept in
 * loadDisposable so onDestroyView can cancel it before the view is recycled. A tap on the image
 * calls refresh on the optional clickListener.
 */
package com.calvelin.gallery.android.ui.photo

import android.os.Bundle
import android.view.View
import com.bagua.zmalbum.R
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.dorromex.baselib.base.BaseFragment
import app.common.DataRefreshCallback
import app.common.ScheduleTransformer
import app.gallery.media.Medium
import photo.callbacks.ExifOrientationFunction
import photo.callbacks.ImageLoadErrorConsumer
import photo.callbacks.ShowImageConsumer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions

class PhotoItemFragment : BaseFragment() {

    var clickListener: DataRefreshCallback? = null

    var loadDisposable: Disposable? = null

    override fun onDestroyView() {
        // Disposing first stops a load that is still running from delivering into a view that is
        // about to be recycled.
        loadDisposable?.dispose()
        val oldView = view?.findViewById<SubsamplingScaleImageView>(R.id.subsamplingView)
        oldView?.apply {
            recycle()
        }
        super.onDestroyView()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_photo_item
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        val medium = arguments?.getParcelable<Medium>("data")
        if (medium != null) {
            // Any earlier load is cancelled, so only one subscription is live when the view is
            // created again.
            loadDisposable?.dispose()
            loadDisposable = Observable.just(medium)
                .map(ExifOrientationFunction(this))
                .compose(ScheduleTransformer.applySchedulers())
                .subscribe(ShowImageConsumer(this, medium),
                    ImageLoadErrorConsumer(this, medium),
                    Functions.EMPTY_ACTION
                )
        }

        requireView().findViewById<SubsamplingScaleImageView>(R.id.subsamplingView).setOnClickListener {
            clickListener?.refresh()
        }

    }
}
