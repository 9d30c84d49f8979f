package com.norsarix.cryptocurrencies_brief.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.norsarix.cryptocurrencies_brief.R

/**
 * Диалоговое окно с информацией, которое возможно будет применять в нескольких местах.
 */
class InfoDialogFragment : DialogFragment() {

    /**
     * Обсервер. Вызываемый при закрытии диалогового окна.
     */
    fun interface OnCloseDialogListener {
        /**
         * Called once per destruction of the fragment, with no result; it does not tell apart the
         * close button from any other way the dialog goes away.
         */
        fun onClose()
    }

    /**
     * Объявляем обсервер.
     */
    private var listener: OnCloseDialogListener? = null

    /**
     * Создаем диалоговое окно.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Получаем данные из параметров.
        val message = arguments?.getString(PARAM_MESSAGE)
        // Формируем диалоговое окно.
        val builder = AlertDialog.Builder(requireActivity())
        // Установка параметров диалогового окна.
        builder
            .setMessage(message)
            .setPositiveButton(R.string.message_close, null)
        return builder.create()
    }

    /**
     * Настройка скрипта после закрытия диалогового окна.
     */
    override fun onDestroy() {
        // Runs on every destruction, not only after the close button. The listener lives only in
        // this instance, so a fragment recreated by the system has none and calls nothing.
        listener?.onClose()
        super.onDestroy()
    }

    companion object {

        /**
         * Тег.
         */
        private const val PARAM_TAG = "info_item"

        /**
         * Параметры.
         */
        private const val PARAM_MESSAGE = "message"

        /**
         * Запуск диалогового окна.
         *
         * @param onClose обсервер. Вызываемый при закрытии диалогового окна.
         */
        fun launch(
            activity: FragmentActivity,
            message: String?,
            onClose: () -> Unit = {}
        ) {
            // Задаем параметры для создаваемого диалогового окна.
            val args = Bundle()
            // A null message is kept as null and shows a dialog with no text.
            args.putString(PARAM_MESSAGE, message)
            // Создаем диалоговое окно.
            val dialog = InfoDialogFragment()
            dialog.arguments = args
            // The listener is set on the instance rather than in the arguments, because a lambda
            // cannot be put into a Bundle.
            dialog.listener = OnCloseDialogListener { onClose() }
            // Открываем диалоговое окно.
            dialog.show(activity.supportFragmentManager, PARAM_TAG)
        }
    }
}
