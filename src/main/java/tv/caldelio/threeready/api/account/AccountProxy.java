package tv.caldelio.threeready.api.account;

import java.io.IOException;

import okhttp3.RequestBody;

import tv.caldelio.lib.di.Component;

/**
 * Component interface used to handle the sso and the crm account backend requests.
 */
public interface AccountProxy extends FlavoredAccountProxy, Component {

    /**
     * The caller builds the request body; request failures surface as IOException.
     */
    void logout(RequestBody requestBody) throws IOException;
}
