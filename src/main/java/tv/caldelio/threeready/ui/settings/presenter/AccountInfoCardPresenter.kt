/*
 * Renders an account info item as a card showing an icon, a title and a description. The presenter
 * inflates my_account_info. Each bind copies the item's three fields into views that the holder
 * looks up once, and sets both texts to the regular font.
 */
package tv.caldelio.threeready.ui.settings.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.leanback.widget.Presenter

import tv.caldelio.threeready.api.config.model.local.FontType
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter
import tv.caldelio.threeready.ui.generic.view.FontTextView
import tv.caldelio.threeready.ui.settings.model.AccountInfoItem

/**
 * Presenter for my account info item.
 *
 */
class AccountInfoCardPresenter(context: Context) : BasePresenter<AccountInfoCardPresenter.ViewHolder, AccountInfoItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.my_account_info, parent, false)
        return ViewHolder(view)
    }

    /**
     * Binding is delegated entirely to the holder, and this class adds no unbind step of its own.
     */
    override fun onBindHolder(holder: ViewHolder, myAccountInfo: AccountInfoItem) {
        holder.bind(myAccountInfo)
    }

    class ViewHolder(view: View) : Presenter.ViewHolder(view) {
        /**
         * Views are looked up once when the holder is created and then reused for every item bound
         * to it.
         */
        private val iconView : ImageView = view.findViewById(R.id.my_account_info_icon)
        private val titleView : FontTextView = view.findViewById(R.id.my_account_info_title)
        private val descriptionView : FontTextView = view.findViewById(R.id.my_account_info_description)

        fun bind(myAccountInfo: AccountInfoItem) {
            // Int.MIN_VALUE means the item has no icon. In that case the image view is cleared,
            // so a recycled holder does not show the previous item's icon.
            if (myAccountInfo.iconId != Int.MIN_VALUE) {
                iconView.setImageResource(myAccountInfo.iconId)
            } else {
                iconView.setImageDrawable(null)
            }
            // Title and description are overwritten on every bind, so recycled holders never keep
            // old text.
            titleView.setText(myAccountInfo.title)
            // The font type is applied again on each bind, so every card uses REGULAR whatever
            // state a recycled view was in.
            titleView.setFontType(FontType.REGULAR)
            descriptionView.setText(myAccountInfo.description)
            descriptionView.setFontType(FontType.REGULAR)
        }
    }
}
