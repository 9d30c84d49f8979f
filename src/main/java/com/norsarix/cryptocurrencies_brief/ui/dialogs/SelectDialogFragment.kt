package com.norsarix.cryptocurrencies_brief.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.norsarix.cryptocurrencies_brief.R

/**
 * Диалоговое окно выбора элемента, которое возможно будет применять в нескольких местах.
 */
class SelectDialogFragment : DialogFragment() {

    // Существующие варианты окна выбора элемента.
    enum class Type {
        // Нет выбора.
        WITHOUT_SELECT,
        // Должен быть выбран одно значение.
        ONE_SELECT,
        // Могут быть выбраны несколько значений.
        MULTI_SELECT,
    }

    /**
     * Обсервер. Вызываемый при выборе значения.
     */
    fun interface OnClickDialogListener {
        /**
         * The list holds exactly one position for the single and no-select types, and any number
         * of positions, possibly none, for the multi-select type.
         */
        fun onSelect(positions: List<Int>)
    }

    /**
     * Объявляем обсервер.
     */
    private var listener: OnClickDialogListener? = null

    /**
     * A dialog restored after its activity is recreated has lost the listener, so it closes rather
     * than ignore the pick.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (listener == null) dismiss()
    }

    /**
     * Создаем диалоговое окно.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Получаем данные из параметров.
        val title = arguments?.getString(PARAM_TITLE)
        // Missing items give an empty list rather than a crash.
        val items = arguments?.getStringArray(PARAM_ITEMS).orEmpty()
        // A missing or foreign type falls back to a plain list with no check marks.
        val type = (arguments?.getSerializable(PARAM_TYPE) as? Type) ?: Type.WITHOUT_SELECT
        // getInt returns 0 when the key is absent, so the multi-select launch, which never sets
        // it, gets 0 here unused.
        val selectedItem = arguments?.getInt(PARAM_SELECTED_ITEM) ?: 0
        val selectedItems = arguments?.getIntArray(PARAM_SELECTED_ITEMS)?.toMutableList()
            ?: mutableListOf()
        // Формируем диалоговое окно.
        val builder = AlertDialog.Builder(requireActivity())
        if (title != null) builder.setTitle(title)
        // Установка параметров диалогового окна в зависимости от типа.
        when (type) {
            // A plain item list closes the dialog itself after the click.
            Type.WITHOUT_SELECT -> builder.setItems(items) { _, position ->
                listener?.onSelect(listOf(position))
            }
            // A single-choice list does not close on click, hence the dismiss flag in launch. A
            // value of -1 leaves nothing checked.
            Type.ONE_SELECT -> builder.setSingleChoiceItems(items, selectedItem) { _, position ->
                listener?.onSelect(listOf(position))
            }
            // Toggles change selectedItems in place. OK returns them in toggle order, not sorted,
            // and Cancel drops them. remove takes a value here, not an index.
            Type.MULTI_SELECT -> builder
                .setMultiChoiceItems(
                    items,
                    items.mapIndexed { index, _ ->
                        index in selectedItems
                    }.toBooleanArray()
                ) { _, position, checked ->
                    if (checked) selectedItems.add(position)
                    else selectedItems.remove(position)
                }
                .setPositiveButton(R.string.message_ok) { _, _ ->
                    listener?.onSelect(selectedItems)
                }
                .setNegativeButton(R.string.message_cancel) { _, _ -> }
        }
        return builder.create()
    }

    companion object {

        /**
         * Тег.
         */
        private const val PARAM_TAG = "select_item"

        /**
         * Параметры.
         */
        private const val PARAM_TITLE = "title"
        private const val PARAM_ITEMS = "items"
        private const val PARAM_TYPE = "type"
        private const val PARAM_SELECTED_ITEM = "selected_item"
        private const val PARAM_SELECTED_ITEMS = "selected_items"

        /**
         * Запуск диалогового окна.
         *
         * Данный диалог имеет функцию выбора только одного элемента,
         * поэтому далее функция возвращает значение позиций, а не список позиций.
         *
         * @param onSelect обсервер. Вызываемый при выборе значения.
         */
        fun launch(
            activity: FragmentActivity,
            title: String?,
            items: Array<String>,
            selected: Int,
            dismiss: Boolean,
            onSelect: (position: Int) -> Unit
        ) {
            // Задаем параметры для создаваемого диалогового окна.
            val args = Bundle()
            args.putString(PARAM_TITLE, title)
            args.putStringArray(PARAM_ITEMS, items)
            args.putInt(PARAM_SELECTED_ITEM, selected)
            args.putSerializable(PARAM_TYPE, Type.ONE_SELECT)
            // Создаем диалоговое окно.
            val dialog = SelectDialogFragment()
            dialog.arguments = args
            // it.first() is safe because the single-choice callback always sends one position.
            dialog.listener = OnClickDialogListener { onSelect(it.first()); if (dismiss) dialog.dismiss() }
            // Открываем диалоговое окно.
            dialog.show(activity.supportFragmentManager, PARAM_TAG)
        }

        /**
         * Запуск диалогового окна.
         *
         * Данный диалог имеет функцию выбора нескольких элементов.
         *
         * @param onSelect обсервер. Вызываемый при выборе значения.
         */
        fun launch(
            activity: FragmentActivity,
            title: String?,
            items: Array<String>,
            selected: List<Int>,
            onSelect: (positions: List<Int>) -> Unit
        ) {
            // Задаем параметры для создаваемого диалогового окна.
            val args = Bundle()
            args.putString(PARAM_TITLE, title)
            args.putStringArray(PARAM_ITEMS, items)
            args.putIntArray(PARAM_SELECTED_ITEMS, selected.toIntArray())
            args.putSerializable(PARAM_TYPE, Type.MULTI_SELECT)
            // Создаем диалоговое окно.
            val dialog = SelectDialogFragment()
            dialog.arguments = args
            dialog.listener = OnClickDialogListener { onSelect(it) }
            // Открываем диалоговое окно.
            dialog.show(activity.supportFragmentManager, PARAM_TAG)
        }
    }
}
