/*
 * Contract model filled from JSON using the Gson names on its fields; its raw type string is
 * mapped to a ContractType each time it is read.
 */
package tv.caldelio.threeready.api.account.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class Contract {

    @SerializedName("id")
    private String id;

    @SerializedName("description")
    private String description;

    @SerializedName("type")
    private String type;

    @SerializedName("subtype")
    private String subtype;

    private boolean isActive;

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Mapped on every call, so an unrecognised or null type gives UNKNOWN, never null.
     */
    public ContractType getContractType() {
        return ContractType.fromString(type);
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isActive() {
        return isActive;
    }

    @Override
    public String toString() {
        // The active flag is printed under the label isSelected.
        return "Contract{" +
                "id='" + id + '\'' +
                ", description='" + description + '\'' +
                ", type='" + type + '\'' +
                ", subtype='" + subtype + '\'' +
                ", isSelected=" + isActive +
                '}';
    }

    /**
     * Each constant holds the backend type string it stands for.
     */
    public enum ContractType {
        RESIDENTIAL("NET"),
        MOBILE("CLARO_MOVEL_CTL"),
        PROSPECT("PROSPECT"),
        UNKNOWN("");

        private final String value;

        ContractType(String value) {
            this.value = value;
        }

        /**
         * Exact, case-sensitive match in declaration order; for example "NET" gives RESIDENTIAL,
         * while "net" or null falls back to UNKNOWN.
         */
        public static ContractType fromString(String type) {
            return Arrays.stream(ContractType.values())
                    .filter(contractType -> contractType.value.equals(type))
                    .findFirst()
                    .orElse(UNKNOWN);
        }
    }
}
