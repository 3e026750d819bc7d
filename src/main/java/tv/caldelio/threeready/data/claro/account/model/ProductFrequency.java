package tv.caldelio.threeready.data.claro.account.model;

/**
 * A product frequency definition.
 *
 */
enum ProductFrequency {

    /**
     * Gson maps this constant by its name, DAY. The constructor argument is not stored.
     */
    DAY("DAY");

    ProductFrequency(String value) {
    }

}
