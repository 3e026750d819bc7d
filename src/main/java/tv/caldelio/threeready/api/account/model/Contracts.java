package tv.caldelio.threeready.api.account.model;

import java.util.List;

/**
 * The contracts of the customer and which of them is the default one.
 */
public interface Contracts {

    String getDefaultContractId();

    List<Contract> getContractList();
}
