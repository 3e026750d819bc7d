/*
 * Carries a mixed list of content items together with the response fields inherited from
 * ResponseModel. Gson hands deserialization to MixedContentDeserializer through @JsonAdapter.
 * Because the constructor is private, other code builds instances through the Builder, whose
 * setters write directly into one instance that build then returns.
 */
package tv.caldelio.threeready.data.claro.generic.model;

import com.google.gson.annotations.JsonAdapter;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.api.generic.model.BaseContentItem;

@JsonAdapter(MixedContentDeserializer.class)
public class ClaroMixedListResponse extends ResponseModel {
    /**
     * Starts as an empty list, but setItemsList can replace it with any list, including null.
     */
    private List<BaseContentItem> list = new ArrayList<>();

    private ClaroMixedListResponse() {
    }

    public List<BaseContentItem> getList() {
        return list;
    }

    public static class Builder {
        private ClaroMixedListResponse item = new ClaroMixedListResponse();

        public Builder setSuccess(boolean success) {
            item.success = success;
            return this;
        }

        public Builder setErr(ResponseError err) {
            item.mErr = err;
            return this;
        }

        public Builder setTransactionId(String transactionId) {
            item.mTransactionId = transactionId;
            return this;
        }

        /**
         * The value passed as startTime is stored as the server time.
         */
        public Builder setServerTime(Long startTime) {
            item.mServerTime = startTime;
            return this;
        }

        public Builder setItemsList(List<BaseContentItem> listItems) {
            item.list = listItems;
            return this;
        }

        public ClaroMixedListResponse build() {
            return item;
        }

    }
}
