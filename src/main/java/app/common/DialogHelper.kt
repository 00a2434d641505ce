/*
 * Builds and shows two dialogs: a message prompt on the custom AlertDialog and an album-name input
 * on a plain Dialog. The message confirm button dismisses and then calls back. The input confirm
 * button hands the dialog and the text to the callback, leaving dismissal to it. Both cancel
 * buttons only dismiss.
 */
package app.common

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.views.AlertDialog
import kotlin.jvm.internal.Ref

/**
 * 提示框工具类
 */
object DialogHelper {

    /**
     * 创建一个提示信息弹窗
     */
    fun showMessageDialog(
            activity: Activity,
            message: String,
            positiveText: String = "确定",
            negative: String = "取消",
            callback: () -> Unit
    ) {
        // 弹窗
        val dialogRef = Ref.ObjectRef<Dialog>()
        // The dialog is stored in a Ref holder, and the listeners read it from there when clicked.
        val dialog = AlertDialog(activity)
        dialogRef.element = dialog
        // create() runs before the message and button views are read. The ?. calls skip any view
        // that is null.
        dialog.create()

        // 初始化文字
        dialog.messageView?.text = message
        // 成功按钮
        dialog.positiveButton?.text = positiveText
        dialog.positiveButton?.setOnClickListener(DismissCallbackListener(dialogRef, callback))
        // 取消
        dialog.negativeButton?.text = negative
        dialog.negativeButton?.setOnClickListener(DismissListener(dialogRef))

        //展示弹框
        dialog.show()
    }

    /**
     * 创建相册名称输入弹窗
     */
    fun showAlbumAddDialog(
            activity: Activity,
            title: String,
            text: String = "",
            positiveText: String = "确定",
            negativeText: String = "取消",
            cancelable: Boolean = false,
            callback: (Dialog, String) -> Unit
    ) {
        //初始化弹窗
        val dialog = Dialog(activity, R.style.DialogStyle)
        dialog.setContentView(R.layout.dialog_album_add)
        // With the default false, the back key and outside touches don't close the dialog; only
        // the buttons do.
        dialog.setCancelable(cancelable)
        // create() runs before findViewById so the layout's children can be found. Because the
        // views are given non-null types, a missing id throws.
        dialog.create()

        // 确认按钮
        val positiveButton: Button = dialog.findViewById(android.R.id.button1)
        // 取消按钮
        val negativeButton: Button = dialog.findViewById(android.R.id.button2)
        // 标题
        val titleView: TextView = dialog.findViewById(android.R.id.title)
        // 相册名称输入框
        val nameField: EditText = dialog.findViewById(R.id.etAlbumName)

        // 初始化文字
        positiveButton.text = positiveText
        negativeButton.text = negativeText
        // Focus goes to the name field, then the preset text is set with the cursor at its end;
        // for example, "Trip" puts it at 4.
        nameField.requestFocus()
        nameField.setText(text)
        nameField.setSelection(text.length)
        titleView.text = title
        // 成功按钮
        positiveButton.setOnClickListener(AlbumNameConfirmListener(callback, dialog, nameField))
        // 取消
        negativeButton.setOnClickListener(DismissDialogListener(dialog))

        // 展示弹框
        dialog.show()
    }
}
