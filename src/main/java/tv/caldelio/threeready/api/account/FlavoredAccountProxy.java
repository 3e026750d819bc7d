package tv.caldelio.threeready.api.account;

import java.io.IOException;
import java.util.List;

import okhttp3.RequestBody;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.account.model.Contracts;
import tv.caldelio.threeready.api.account.model.Devices;
import tv.caldelio.threeready.api.account.model.GeolocationResponse;
import tv.caldelio.threeready.api.account.model.PinType;
import tv.caldelio.threeready.api.account.model.ProductService;
import tv.caldelio.threeready.api.account.model.SsoSessionInfo;
import tv.caldelio.threeready.api.account.model.UserInfo;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.generic.model.FtpCredentials;
import tv.caldelio.threeready.api.vod.model.VodItem;

/**
 * Synchronous account backend API: results come back directly rather than as Rx types, and every
 * method except getAccount declares IOException for request failures. Shapes differ from
 * FlavoredAccountHandler in places: getContract returns Contracts where the handler returns a
 * contract list, removeDevice returns Devices where the handler returns a Single of a device list,
 * and the bookmark methods take the current profile id explicitly. validateToken returns null
 * rather than throwing when the token is invalid. Offset and limit are passed as given, so
 * getFavourites(0, 20) asks for the first twenty entries. authenticateSso has two forms: without
 * arguments it relies on the existing sso session, and with a request body it sends the card
 * number and password.
 */
public interface FlavoredAccountProxy extends Component {

    /**
     * Get the crm subscriberId for the JWT token to authenticate it.
     * @return The latest stored subscriberId.
     */
    String getToken() throws IOException;

    /**
     * Authenticate using CRM (sso token)
     * @return SsoSessionInfo if the users session is a new session after a successful authentication by sso cookie.
     */
    SsoSessionInfo authenticateSso() throws IOException;

    /**
     * Authenticate using SSO (card number and password).
     * @param requestBody The request with the card number and password.
     * @return SsoSessionInfo if the users session is a new session after a successful authentication by password.
     */
    SsoSessionInfo authenticateSso(RequestBody requestBody) throws IOException;

    /**
     * Validate the give authentication token.
     * @param token The authentication token.
     * @return The new authentication token, null if invalid.
     * @throws IOException If the request failed because of an network/backend error.
     */
    String validateToken(String token) throws IOException;

    /**
     * Get the logged in user information.
     * @return The user information if the user is logged in and data refresh succeed.
     */
    UserInfo getAccount();

    /**
     * Validate the given pin code.
     * @param pinCode The pin code to validate.
     * @param pinType Type of pin to validate.
     * @throws IOException If the request failed because of an network/backend error.
     */
    void validatePin(String pinCode, PinType pinType) throws IOException;


    /**
     * Get the configured backend ftp credentials.
     * @param caller: Caller identifier.
     * @return FTP credentials used to encrypt and upload the logs to the backend storage.
     * @throws IOException If the request failed because of an network/backend error.
     */
    FtpCredentials getFtpCredentials(String caller) throws IOException;

    /**
     * Change the pin code of a specific type.
     * @param oldPinCode The old pin code for validation.
     * @param newPinCode New pin code to set.
     * @throws IOException If the request failed because of a network/backend error.
     */
    void changePin(String oldPinCode, String newPinCode, PinType pinType) throws IOException;

    /**
     * Reset the pin code if it was forgotten.
     * @throws IOException If the request failed because of a network/backend error.
     */
    void resetPin() throws IOException;

    /**
     * @param pin Parental control pin code.
     * @param ageRating Age rating used during parsing.
     */
    void setAgeRestriction(int pin, String ageRating) throws IOException;

    /**
     * Enable or disable the parental control of the TV device.
     * @param isEnabled True to enable parental control, false otherwise.
     * @param pinCode The pin code used to confirm the action.
     */
    void setParentalControlState(Boolean isEnabled, String pinCode) throws IOException;

    /**
     * Get the contract list.
     * @return The contract list if found and succeed.
     */
    Contracts getContract() throws IOException;

    /**
     * Update the default contract.
     * @param contractId The new contract ID.
     * @throws IOException If the request failed because of an network/backend error.
     */
    void updateContract(String contractId) throws IOException;

    /**
     * Load all the available devices which are registered in the account.
     * @return The device list if found.
     * @throws IOException If the request failed because of an network/backend error.
     */
    Devices getDevices() throws IOException;

    /**
     * Update the custom name of a device.
     * @param deviceId The device id.
     * @param deviceName The new name of the device.
     * @throws IOException If the request failed because of an network/backend error.
     */
    void updateDevice(String deviceId, String deviceName) throws IOException;

    /**
     * Remove a device with from the account with the given ID.
     * @param deviceId The id of the device to remove.
     * @return The list of all available devices at the moment.
     */
    Devices removeDevice(String deviceId) throws IOException;

    /**
     * Add a list of contents to favourites.
     * @param contentItems The list of contents to add.
     * @throws IOException If the request failed because of an network/backend error.
     */
    void addToFavourites(List<ContentItem> contentItems) throws IOException;

    /**
     * Remove a list of contents from favourites.
     * @param contentItems The list of contents to remove.
     * @throws IOException If the request failed because of an network/backend error.
     */
    void removeFromFavourites(List<ContentItem> contentItems) throws IOException;

    /**
     * Get the list of favourites.
     * @param offset How many entities to skip.
     * @param limit The maximum number of entities in the list.
     * @return The list of favourites.
     * @throws IOException If the request failed because of an network/backend error.
     */
    List<VodItem> getFavourites(int offset, int limit) throws IOException;

    /**
     * Get the list of active subscription packages.
     * @param withEntitlements If the result should include non entitled packages.
     * @return The list of all active subscription packages.
     * @throws IOException If the request failed because of an network/backend error.
     */
    DataSource<? extends ProductService> getSubscriptionPackages(boolean withEntitlements) throws IOException;

    /**
     * Get a specific package.
     * @param packageId The package ID.
     * @return The package info.
     * @throws IOException If the request failed because of an network/backend error.
     */
    List<? extends ProductService> getSubscriptionPackagesById(String packageId) throws IOException;

    /**
     * Get the list of subscription packages which contain the vod with the given id.
     * @return The list of subscription packages.
     * @throws IOException If the request failed because of an network/backend error.
     */
    List<? extends ProductService> getSubscriptionPackagesForVod(String vodId) throws IOException;

    /**
     * Get a specific package.
     * @param packageId The package ID.
     * @return The package info.
     * @throws IOException If the request failed because of an network/backend error.
     */
    ProductService getSubscriptionPackageDetails(String packageId) throws IOException;

    /**
     * Get the list of subscribed packages for a specified vod.
     * @param vodId ID of the vod.
     * @return The list of subscription packages which contain the vod with the given id.
     * @throws IOException If the request failed because of an network/backend error.
     */
    List<? extends ProductService> getSubscribedPackages(String vodId) throws IOException;

    /**
     * Get the list of bookmarks.
     * @param offset How many entities to skip.
     * @param limit The maximum number of entities in the list.
     * @return The list of bookmarks.
     * @throws IOException If the request failed because of an network/backend error.
     */
    DataSource<VodItem> getBookmarks(String currentProfileId, int offset, int limit) throws IOException;

    /**
     * Get the list of bookmarks for a specific series.
     * @param seasonId ID of the parent season to get bookmarks for.
     * @param offset How many entities to skip.
     * @param limit The maximum number of entities in the list.
     * @return The list of bookmarks.
     * @throws IOException If the request failed because of an network/backend error.
     */
    List<VodItem> getBookmarksForSeries(String currentProfileId, String seasonId, int offset, int limit) throws IOException;

    /**
     * Set the preferred audio language.
     * @param language not null.
     * @throws IOException If the request failed because of an network/backend error.
     */
    void changeAudioLanguage(String language) throws IOException;

    /**
     * Set the preferred subtitle language.
     * @param language not null.
     * @throws IOException If the request failed because of an network/backend error.
     */
    void changeSubtitleLanguage(String language) throws IOException;

    /**
     * Add the given list of contents to the user likes.
     * @param contentItems The list of contents to add.
     */
    void likeContent(List<ContentItem> contentItems) throws IOException;

    /**
     * Remove the given list of contents from the user likes.
     * @param contentItem The content to remove.
     */
    void unlikeContent(ContentItem contentItem) throws IOException;

    /**
     * Get the geolocation information of the user.
     * @return The user's geolocation information.
     */
    GeolocationResponse getGeolocation() throws IOException;
}
