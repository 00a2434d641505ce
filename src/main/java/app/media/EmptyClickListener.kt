/*
 * Click listener whose onClick does nothing, so clicks are ignored.
 */
package app.media

import android.view.View

object EmptyClickListener : View.OnClickListener {
	override fun onClick(v: View?) {
	}

}
