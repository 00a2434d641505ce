/*
 * A shared click listener that ignores every click it receives.
 */
package app.upload

import android.view.View

object NoOpClickListener : View.OnClickListener {

    override fun onClick(view: View) {}
}
