/*
 * A shared, stateless BiFunction for reactive chains that hands a ProductService and a details Map
 * to ClaroFlavoredAccountHandler.applySubscriptionDetails.
 */
package tv.caldelio.threeready.data.claro.account;

import io.reactivex.functions.BiFunction;

import java.util.Map;

import tv.caldelio.threeready.api.account.model.ProductService;

/**
 * Applies the details map to the product service and returns the same service.
 */
public final class ClaroSubscriptionDetailsFunction implements BiFunction {
    public static final ClaroSubscriptionDetailsFunction INSTANCE = new ClaroSubscriptionDetailsFunction();

    private ClaroSubscriptionDetailsFunction() {}

    @Override
    public final Object apply(Object first, Object second) throws Exception {
        // Raw types: wrong argument types throw ClassCastException. The updated service is
        // returned so the stream carries it on.
        ProductService service = (ProductService) first;
        ClaroFlavoredAccountHandler.applySubscriptionDetails(service, (Map) second);
        return service;
    }
}
