/*
 * Maps a subscription id to a package image drawable by looking it up in a fixed table of id
 * pairs. The public method rejects null or empty ids. It then walks the enum in declaration order
 * and loads the drawable of the first entry whose id pair contains the given id. The Context is
 * needed only to resolve that drawable resource.
 */
package tv.caldelio.threeready.ui.account

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import tv.caldelio.threeready.ui.R

object SubscriptionImageProvider {
    /**
     * Returns the package image whose pre-production or production subscription id
     * matches the given id, or null if none matches.
     */
    @JvmStatic
    fun getSubscriptionImage(subscriptionId: String?, context: Context): Drawable? {
        // Null and empty ids return null before the table is searched.
        if (subscriptionId == null || subscriptionId.isEmpty()) {
            return null
        }
        // The scan returns on the first match, so if two entries shared an id, the earlier entry
        // would win.
        for (image in SubscriptionImage.values()) {
            // Matching is exact string equality: "1231915" matches TOP_STREAMING through its
            // production id, and "800191" matches it through its pre-production id.
            if (subscriptionId == image.preProdSubscriptionId
                || subscriptionId == image.prodSubscriptionId) {
                return ContextCompat.getDrawable(context, image.imageId)
            }
        }
        return null
    }

    /**
     * Each entry pairs a pre-production id and a production id with a drawable resource. Many
     * entries repeat one id in both fields, so either environment resolves to the same image.
     */
    private enum class SubscriptionImage constructor(
        val preProdSubscriptionId: String,
        val prodSubscriptionId: String,
        val imageId: Int
    ) {
        TOP_STREAMING("800191", "1231915", R.drawable.package_image_claro_tv),
        BOX_BRAZIL_PLAY("751656", "785779", R.drawable.package_image_brazil_play),
        CURTA_ON("693360", "693719", R.drawable.package_image_curta_on),
        CONMBELO_TV("630637", "646694", R.drawable.package_image_conmebol_tv),
        STARTZ_PLAY("541629", "371154", R.drawable.package_image_starzplay),
        CLARO_MUSICA_PLAY("258140", "213648", R.drawable.package_image_claro_musica_play),
        LOOKE("126432", "126432", R.drawable.package_image_looke),
        PARAMOUNT_PLUS("90616", "90616", R.drawable.package_image_paramount_plus),
        STAR_PREMIUM("63088", "63088", R.drawable.package_image_star_premium),
        COMBATE("23079", "23079", R.drawable.package_image_combate),
        HBO("21156", "21156", R.drawable.package_image_hbo),
        PREMIERE("22807", "22807", R.drawable.package_image_premiere),
        MEDIALAND_PLAY("2062925", "2062925", R.drawable.package_image_medialand_play),
        CINE_BRASIL_JA("2062926", "2062926", R.drawable.package_image_cinebrasil),
        EUROPA_MAIS("2062921", "2062921", R.drawable.package_image_europa_mais),
        CINDIE("1516998", "1516998", R.drawable.package_image_cindie),
        ADRENALINA_PURA("1516906", "1516906", R.drawable.package_image_adrenalina_pura),
        STRINGRAY_CLASSICA("1516903", "1516903", R.drawable.package_image_stingray_classica),
        CANAL_MEZO_LIVE_HD("1315928", "1315928", R.drawable.package_image_mezzo_live_hd),
        DOG_TV("145426", "145426", R.drawable.package_image_dog_tv),
        STRINGRAY_KARAOKE("1516785", "1516785", R.drawable.package_image_stingray_karaoke),
        TELECINE("22934", "22934", R.drawable.package_image_tele_cine),
    }
}
