/*
 * Turns a module config's data source into an AccountHandler Observable. It builds a URI with the
 * source's service as authority and its request method as path, then matches that URI against six
 * paths registered under the ACCOUNT authority and calls the matching handler method. Guests get
 * an empty Observable without the config being read. An unknown method or a different service
 * returns null, so callers must check for it. The Observable is raw because each branch emits a
 * different element type.
 */
package tv.caldelio.threeready.data.account.resolver;

import android.content.UriMatcher;
import android.net.Uri;

import com.google.android.gms.common.util.CollectionUtils;

import io.reactivex.Observable;

import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService;
import tv.caldelio.threeready.api.config.model.module.datasource.ListModuleDataSource;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.vod.model.VodItem;

/**
 * DataSource for AccountHandler api.
 */
public class AccountDataSourceResolver implements Component {
    private static final String TAG = LogTag.makeTag(AccountDataSourceResolver.class);

    /**
     * Resolved once per resolver instance.
     */
    private final AccountHandler accountHandler = Components.get(AccountHandler.class);
    // Define different URIs by method name
    private static final int CODE_BOOKMARKS = 100;
    /**
     * These codes only need to be distinct from each other and from UriMatcher.NO_MATCH, which the
     * root is given.
     */
    private static final int CODE_NOT_SUBSCRIBED_PACKAGES = 101;
    private static final int CODE_DEVICE_LIST = 102;
    private static final int CODE_CONTRACT_LIST = 103;
    private static final int CODE_FAVOURITE_LIST = 104;
    private static final int CODE_ONE_CLICK_BUY = 105;

    private final UriMatcher uriMatcher;

    {
        // This instance initializer runs on every construction, so each resolver builds its own
        // matcher. A request matches only if its service string equals ACCOUNT.toString() and its
        // method equals one of these single path segments exactly.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(ModuleDataSourceService.ACCOUNT.toString(), "bookmark", CODE_BOOKMARKS);
        uriMatcher.addURI(ModuleDataSourceService.ACCOUNT.toString(), "subscription_packages", CODE_NOT_SUBSCRIBED_PACKAGES);
        uriMatcher.addURI(ModuleDataSourceService.ACCOUNT.toString(), "device_list", CODE_DEVICE_LIST);
        uriMatcher.addURI(ModuleDataSourceService.ACCOUNT.toString(), "contract_list", CODE_CONTRACT_LIST);
        uriMatcher.addURI(ModuleDataSourceService.ACCOUNT.toString(), "favorite_list", CODE_FAVOURITE_LIST);
        uriMatcher.addURI(ModuleDataSourceService.ACCOUNT.toString(), "one_click_buy", CODE_ONE_CLICK_BUY);
    }

    /**
     * Resolves the data source of the given module config to an observable.
     * Returns null if the request method is unknown.
     */
    public Observable resolve(ModuleConfig moduleConfig, int offset, int count) {
        // Guests have no account data.
        if (accountHandler.isGuest()) {
            // Guest users get an empty Observable rather than null, so subscribers complete at
            // once.
            return Observable.empty();
        }
        // Get request url.
        Uri requestUri = new Uri.Builder()
                .authority(moduleConfig.getDataSource().getService().toString())
                .path(moduleConfig.getDataSource().getRequest().getMethod())
                .build();

        // The URI has no scheme, and UriMatcher compares only authority and path. For example, an
        // ACCOUNT service with method "device_list" matches CODE_DEVICE_LIST and returns
        // getDevices().
        switch (uriMatcher.match(requestUri)) {
            case CODE_BOOKMARKS:
                // Only bookmarks use offset and count; every other branch ignores paging.
                return accountHandler.getBookmarks(offset, count);
            case CODE_NOT_SUBSCRIBED_PACKAGES:
                return accountHandler.getNotSubscribedPackages();
            case CODE_DEVICE_LIST:
                return accountHandler.getDevices();
            case CODE_CONTRACT_LIST:
                return accountHandler.getContractList();
            case CODE_FAVOURITE_LIST:
                // A list data source with a non-empty item list fetches favourites for those
                // items. A null or empty list, or any other data source type, falls through to
                // fetching all favourites.
                if (moduleConfig.getDataSource() instanceof ListModuleDataSource) {
                    List<VodItem> items = ((ListModuleDataSource) moduleConfig.getDataSource()).getItems();
                    if (!CollectionUtils.isEmpty(items)) {
                        return accountHandler.getFavourites(items);
                    }
                }
                // Each emission is wrapped in a DataSource, unlike the item branch, which returns
                // the handler's Observable unchanged.
                return accountHandler.getAllFavourites().map(DataSource::new);
            case CODE_ONE_CLICK_BUY:
                return accountHandler.getOneClickBuy();
        }

        return null;
    }
}
