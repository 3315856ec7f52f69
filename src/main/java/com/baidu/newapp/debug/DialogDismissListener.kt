/*
 * On a click, dismisses whatever dialog the reference holds at that moment, so it may be set after
 * construction; an empty reference does nothing.
 */
package com.baidu.newapp.debug

import android.view.View
import com.baidu.android.ext.widget.dialog.BdAlertDialog
import kotlin.jvm.internal.Ref

class DialogDismissListener(
    private val dialogRef: Ref.ObjectRef<BdAlertDialog>
) : BdAlertDialog.OnButtonClickListener {
    override fun onClick(view: View) {
        dialogRef.element?.dismiss()
    }
}
