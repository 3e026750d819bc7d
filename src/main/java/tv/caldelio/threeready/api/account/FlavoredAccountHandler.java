package tv.caldelio.threeready.api.account;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import kotlin.Pair;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.account.model.Contract;
import tv.caldelio.threeready.api.account.model.Device;
import tv.caldelio.threeready.api.account.model.Devices;
import tv.caldelio.threeready.api.account.model.GeolocationResponse;
import tv.caldelio.threeready.api.account.model.PinType;
import tv.caldelio.threeready.api.account.model.Product;
import tv.caldelio.threeready.api.account.model.ProductService;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.vod.model.VodItem;

/**
 * Rx-based account API. Because it extends Component directly, it is a lookup key of its own, and
 * AccountHandler implementations registered in Components are reachable through it. The
 * synchronous counterpart is FlavoredAccountProxy, whose methods return plain values and declare
 * IOException instead.
 */
public interface FlavoredAccountHandler extends Component {

    /**
     * Get the logged in subscriberId.
     * @return The subscriberId of the current logged in subscriber.
     * */
    Observable<String> getToken();

    /**
     * Authenticate using CRM (sso token) or SSO (card number and password)
     * @param trigger: Trigger type that caused the refresh.
     */
    Completable authenticate(AuthenticationTrigger trigger);

    /**
     * Authenticate using SSO (card number and password).
     * @param cardNumber The card number of the tv service.
     * @param password The password of the account.
     */
    Completable authenticate(String cardNumber, String password);

    /**
     * Validate the give authentication token.
     * @param token The authentication token to validate.
     * @return The authentication token response if valid.
     */
    Observable<String> validateToken(String token);

    /**
     * Validate the given pin code.
     * @param pinCode The pin code to validate.
     * @param pinType Type of pin to validate.
     */
    Completable validatePin(String pinCode, PinType pinType);

    /**
     * Change the pin code of a specific type.
     * @param oldPinCode The old pin code for validation.
     * @param newPinCode New pin code to set.
     * @param pinType Type of pin to change.
     */
    Completable changePin(String oldPinCode, String newPinCode, PinType pinType);

    /**
     * Reset the pin code if it was forgotten.
     */
    Completable resetPin();

    /**
     * Enable or disable the parental control of the TV device.
     * @param isEnabled True to enable parental control, false otherwise.
     * @param pinCode The pin code used to confirm the action.
     */
    Completable setParentalControlState(Boolean isEnabled, String pinCode);

    /**
     * @param pin Parental control pin code.
     * @param ageRating Age rating used during parsing.
     */
    Completable setAgeRestriction(int pin, String ageRating);

    /**
     * Get the contract list.
     * @return The contract list if found and succeed.
     */
    Observable<List<Contract>> getContractList();

    /**
     * Update the default contract.
     * @param contractId The new contract ID.
     */
    Completable updateContract(String contractId);

    /**
     * Load all the available devices which are registered in the account.
     * @return The device list if found.
     */
    Observable<Devices> getDevices();

    /**
     * Update the custom name of a device.
     * @param deviceId The device id.
     * @param name The name of the device.
     */
    Completable updateDevice(String deviceId, String name);

    /**
     * Remove a device with from the account with the given ID.
     * @param deviceId The id of the device to remove.
     * @return The list of all available devices at the moment.
     */
    Single<List<Device>> removeDevice(String deviceId);

    /**
     * Request the list of subscription packages which are not subscribed.
     * @return Not subscribed product list.
     */
    Observable<DataSource<? extends ProductService>> getNotSubscribedPackages();

    /**
     * Get the subscribed packages for a specific vod id.
     * @param vodId Vod id which presence should be checked inside the subscribed packages.
     * @return Subscribed packages containing the vod with the given id.
     */
    Observable<List<? extends ProductService>> getSubscribedPackages(String vodId);

    /**
     * Get not subscribed product ids.
     * @param vodId Vod id which presence should be checked inside the not subscribed packages.
     * @return Not subscribed product id list.
     */
    Observable<List<? extends ProductService>> getNotSubscribedPackagesById(String vodId);

    /**
     * Get subscription details for vod with the given id.
     * @param vodId Id of the vod to get the details for.
     */
    Observable<? extends ProductService> getSubscriptionDetails(String vodId);

    /**
     * List of all subscription packages available.
     * @param vodId Vod id used to check if inside any subscription.
     * @return List of all subscription packages which contains the vod with the given id.
     */
    Observable<List<? extends ProductService>> getSubscriptionPackagesForVod(String vodId);

    /**
     * List of all subscription products available.
     * @param vodId Vod id used to check if inside any subscription.
     * @return List of all subscription products which contains the vod with the given id.
     */
    Observable<List<? extends Product>> getSubscriptionProductsForVod(String vodId);

    /**
     * Add a list of items to favourite list.
     * @param contentItems List of contents to add.
     */
    Completable addToFavourites(List<ContentItem> contentItems);

    /**
     * Remove a list of contents to favourite list.
     * @param contentItems List of contents to remove.
     */
    Completable removeFromFavourites(List<ContentItem> contentItems);

    /**
     * Get the list of vod items from the user favourites
     * that are matching the list of give local vod items.
     * @param items List of local vod items.
     */
    Observable<DataSource<VodItem>> getFavourites(List<VodItem> items);


    /**
     * Get the list of vod items from the user favourites.
     */
    Observable<List<VodItem>> getAllFavourites();


    /**
     * Add the given list of contents to the user likes.
     * @param contentItems The list of contents to add.
     */
    Completable likeContent(List<ContentItem> contentItems);

    /**
     * Remove the given list of contents from the user likes.
     * @param contentItem The content to remove.
     */
    Completable unlikeContent(ContentItem contentItem);


    /**
     * Get the list of bookmarks.
     * @param offset How many entities to skip.
     * @param limit The maximum number of entities in the list.
     * @return The list of bookmarks.
     */
    Observable<DataSource<VodItem>> getBookmarks(int offset, int limit);

    /**
     * Get the list of bookmarks for a specific series.
     * @param seasonId ID of the parent season to get bookmarks for.
     * @param offset How many entities to skip.
     * @param limit The maximum number of entities in the list.
     * @return The list of bookmarks.
     */
    Single<List<VodItem>> getBookmarksForSeries(String seasonId, int offset, int limit);

    /**
     * Completes when the preferred audio language is set; the proxy counterpart documents its
     * language argument as not null.
     */
    Completable setAudioLanguage(String audioLanguage);

    /**
     * Completes when the preferred subtitle language is set; the proxy counterpart documents its
     * language argument as not null.
     */
    Completable setSubtitleLanguage(String subtitleLanguage);


    /**
     * Collect the encrypted logs from the box and upload it via FTP to the backend storage.
     * @param username Username of ftp account which used for logs encryption
     * @param password Password of ftp account which used for logs encryption
     * @return {@code true} if users have enabled ftp upload and logs are successfully uploaded to
     * the backend {@code false} otherwise.
     */
    Single<Boolean> uploadLogs(String username, String password);

    /**
     *
     * @return the list of available oneClickBuyContracts.
     */
    Observable<Pair<List<Contract>, Boolean>> getOneClickBuy();

    /**
     * Get geolocation response for user.
     * @return Operation completable.
     */
    Single<GeolocationResponse> getGeolocation();

    /**
     * Check if the user needs to select a contract by default.
     *
     * @return True when the user needs to choose a default contract after the login, else, false.
     */
    default boolean hasToSelectDefaultContract() {
        // Defaults to false, so flavors without default contract selection need not override it.
        return false;
    }
}
