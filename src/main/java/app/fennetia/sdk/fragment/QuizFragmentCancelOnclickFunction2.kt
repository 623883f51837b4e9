/*
 * A click listener singleton; its onClick takes no action on any click.
 */
package app.fennetia.sdk.fragment

import android.view.View

internal object QuizFragmentCancelOnclickFunction2 : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
