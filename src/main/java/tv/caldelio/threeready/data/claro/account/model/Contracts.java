/*
 * Holds the customer's contract list and default contract id as parsed by Gson. The class shares
 * its simple name with the interface it implements, so the interface is written fully qualified
 * there.
 */
package tv.caldelio.threeready.data.claro.account.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tv.caldelio.threeready.api.account.model.Contract;

/**
 * Customer contracts and the default contract id.
 *
 */
public class Contracts implements tv.caldelio.threeready.api.account.model.Contracts {
    @SerializedName("default_contract_id")
    String defaultContractId;
    @SerializedName("contracts")
    List<Contract> contractList;

    @Override
    public String getDefaultContractId() {
        return this.defaultContractId;
    }

    @Override
    public List<Contract> getContractList() {
        return this.contractList;
    }
}
