/*
 * Base implementation of the API AccountListItem that stores title, selection, action, run state,
 * focus and a move-right flag, and reports the SIMPLE item type. Subclasses override getType to
 * choose their row kind, and they extend equals and hashCode with their own fields. Callers can
 * change isSelected and needToMoveRight directly, while state changes only through setState.
 */
package tv.caldelio.threeready.ui.settings.model

import java.util.Objects

/**
 * Basic UI class for Account list items to
 * handle click actions in a unified way.
 *
 */
open class AccountListItem(
    title: String?,
    isSelected: Boolean = false,
    action: tv.caldelio.threeready.api.settings.model.AccountAction? = null,
    state: tv.caldelio.threeready.api.settings.model.AccountAction.State = tv.caldelio.threeready.api.settings.model.AccountAction.State.Stopped,
    isFocused: Boolean = false,
    needToMoveRight: Boolean = false
) : tv.caldelio.threeready.api.settings.model.AccountListItem {

    private var title: String?
    override var isSelected: Boolean = isSelected
    private val action: tv.caldelio.threeready.api.settings.model.AccountAction?
    private var isFocused: Boolean
    override var needToMoveRight: Boolean = needToMoveRight
    private var state: tv.caldelio.threeready.api.settings.model.AccountAction.State

    override fun getTitle(): String? {
        return title
    }

    override fun getType(): tv.caldelio.threeready.api.settings.model.AccountListItem.ItemType {
        return tv.caldelio.threeready.api.settings.model.AccountListItem.ItemType.SIMPLE
    }

    override fun isFocused(): Boolean {
        return isFocused
    }

    override fun getAction(): tv.caldelio.threeready.api.settings.model.AccountAction? {
        return action
    }

    open fun getState(): tv.caldelio.threeready.api.settings.model.AccountAction.State {
        return state
    }

    override fun setState(state: tv.caldelio.threeready.api.settings.model.AccountAction.State) {
        this.state = state
    }

    /**
     * Accepts any API AccountListItem, not only this class, and leaves out state, so a row whose
     * state changes stays equal to its earlier self and keeps its hash.
     */
    override fun equals(other: Any?): Boolean {
        return other is tv.caldelio.threeready.api.settings.model.AccountListItem &&
                getTitle() == other.getTitle() &&
                isSelected == other.isSelected &&
                getAction() == other.getAction() &&
                isFocused() == other.isFocused() &&
                needToMoveRight == other.needToMoveRight
    }

    override fun hashCode(): Int {
        return Objects.hash(getTitle(), isSelected, getAction(), isFocused(), needToMoveRight)
    }

    /**
     * Runs after the property initializers above, so isSelected and needToMoveRight are assigned a
     * second time with the same values, while title, action, state and isFocused get their only
     * values here.
     */
    init {
        this.title = title
        this.isSelected = isSelected
        this.action = action
        this.state = state
        this.isFocused = isFocused
        this.needToMoveRight = needToMoveRight
    }
}
