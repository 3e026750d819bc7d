package tv.caldelio.threeready.api.config.model.menu

import java.io.Serializable

/**
 * An entry of a menu: the id of the page it opens and its title.
 */
open class MenuItem(var id: String?, var title: String?) : Serializable
