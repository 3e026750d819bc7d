/*
 * Generic envelope that Gson fills from a backend reply: a success flag, a typed data payload, an
 * err block, transaction_id and servertime. It exposes the transaction id and the error through
 * IResponseModel, which FlavoredRetrofitAdapter.assertSuccessfulResponse reads when a call fails.
 */
package tv.caldelio.threeready.data.claro.generic.model;

import com.google.gson.annotations.SerializedName;

import tv.caldelio.threeready.api.generic.model.IResponseError;
import tv.caldelio.threeready.api.generic.model.IResponseModel;

/**
 * Common response item for Claro backend services.
 * {"success":false, "data":{}, "err":{"code":"17","message":"Invalid Json"}}<br>
 * {"success":true, "data":{"reference_id":"ssa","user_id":"ssaa","context_name":"userproject","listener":"ssda"}}<br>
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class ResponseModel<T> implements IResponseModel {

    // Boxed types stay null when a key is missing, which keeps an absent value distinct from false
    // or zero.
    @SerializedName("success")
    protected Boolean success;
    @SerializedName("data")
    protected T mData;
    @SerializedName("err")
    protected ResponseError mErr;
    @SerializedName("transaction_id")
    protected String mTransactionId;
    @SerializedName("servertime")
    protected Long mServerTime;

    public Boolean getSuccess() {
        return success;
    }

    public T getData() {
        return mData;
    }

    public ResponseError getErr() {
        return mErr;
    }

    @Override
    public String getTransactionId() {
        return mTransactionId;
    }

    // Returns the same object as getErr, typed as the interface.
    @Override
    public IResponseError getResponseError() {
        return mErr;
    }
}
