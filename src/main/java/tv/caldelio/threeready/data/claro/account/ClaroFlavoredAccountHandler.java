/*
 * Adapts the Claro account API to RxJava by wrapping each blocking AccountProxy call in a
 * Completable, Single or Observable, so the call runs only when someone subscribes. Apart from
 * trigger-based authentication and getOneClickBuy, which move to the io scheduler, each call runs
 * on the thread chosen by the caller. Both authentication paths end in setAccountDetails, a
 * detached io-thread fetch of the account whose result setUserSettings writes into Settings and
 * hands to the parental control manager. Session and Settings hold the shared login and user
 * state. Subscription details are merged with the TV handler's channel map so that package
 * channels gain logos.
 */
package tv.caldelio.threeready.data.claro.account;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.account.AccountProxy;
import tv.caldelio.threeready.api.account.AuthenticationTrigger;
import tv.caldelio.threeready.api.account.model.Contract;
import tv.caldelio.threeready.api.account.model.Device;
import tv.caldelio.threeready.api.account.model.Devices;
import tv.caldelio.threeready.api.account.model.GeolocationResponse;
import tv.caldelio.threeready.api.account.model.PinType;
import tv.caldelio.threeready.api.account.model.Product;
import tv.caldelio.threeready.api.account.model.ProductService;
import tv.caldelio.threeready.api.account.model.SsoSessionInfo;
import tv.caldelio.threeready.api.account.model.UserInfo;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.generic.FTPUploader;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.generic.model.FtpCredentials;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.account.AuthenticationIntentService;
import tv.caldelio.threeready.data.claro.account.model.ClaroProduct;
import tv.caldelio.threeready.data.claro.account.model.ClaroSsoSessionInfo;
import tv.caldelio.threeready.data.claro.generic.model.ClaroImage;
import tv.caldelio.threeready.data.claro.tv.model.ClaroChannel;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.Session;
import tv.caldelio.threeready.data.generic.observable.BookmarkListObservable;
import tv.caldelio.threeready.data.generic.observable.FavoritesObservable;
import tv.caldelio.threeready.data.generic.observable.ResultServiceSource;
import tv.caldelio.threeready.data.generic.observable.SubscriptionListObservable;
import tv.caldelio.threeready.data.pc.ParentalControlManager;

/**
 * Implementation of the account handler which has to be used for Claro based flavors.
 */
public abstract class ClaroFlavoredAccountHandler implements AccountHandler {
    /**
     * Built from getClass(), so concrete subclasses log under their own class name.
     */
    protected final String TAG = LogTag.makeTag(getClass());

    /**
     * These initializers run during construction, so each of these types must already be
     * registered in Components before a handler is created.
     */
    protected final AccountProxy accountProxy = Components.get(AccountProxy.class);
    private final TvHandler tvHandler = Components.get(TvHandler.class);
    private final ParentalControlManager mParentalControlManager = Components.get(ParentalControlManager.class);
    protected final LocalConfig localConfig = Components.get(LocalConfig.class);
    /**
     * Context for the Session and Settings writes and for the list observables created below.
     */
    protected Application application;

    public ClaroFlavoredAccountHandler(Application app) {
        application = app;
    }

    @Override
    public Completable authenticate(AuthenticationTrigger trigger) {
        // The nested source starts the SSO authentication intent service. setAccountDetails runs
        // only on successful completion, never on error.
        return Completable.create(new SsoAuthenticateCompletable(application, trigger))
                .doOnComplete(this::setAccountDetails)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Completable authenticate(String username, String password) {
        // The JSON body is built when the method is called, not on subscribe. If a put fails, the
        // error is only logged and the body is sent with whatever fields were already added.
        JSONObject map = new JSONObject();
        try {
            map.put("username", username);
            map.put("password", password);
        } catch (Exception e) {
            Log.e(TAG, "Error while building the authentication params", e);
        }
        // There is no subscribeOn here, so the proxy call runs on the subscriber's thread. An
        // exception from the proxy or the cast reaches subscribers as onError, and
        // setAccountDetails is skipped.
        return Completable.fromAction(() -> {
            SsoSessionInfo info = accountProxy.authenticateSso(RequestBody.create(map.toString(), JSON));
            Session.isGuest.put(application, false);
            // The cast requires the proxy to return a ClaroSsoSessionInfo. isGuest has already
            // been written by this point, so a failing cast leaves it false while the token and
            // the other settings stay unwritten.
            Session.ssoSessionToken.put(application, ((ClaroSsoSessionInfo) info).getSessionId());
            Settings.authenticated.put(application, true);
            // A null Claro id is stored as an empty string rather than null.
            Settings.claroId.put(application, info.getClaroId() != null ? info.getClaroId() : "");
            Settings.needsToSelectDefaultContract.put(application, info.hasToSelectDefaultContract());
            Log.d(TAG, "authenticate with username, password");
        }).doOnComplete(this::setAccountDetails);
    }

    /**
     * Fire-and-forget: the returned disposable is dropped and errors are only logged. authenticate
     * therefore completes before the account details are stored, and code that reads
     * Settings.userId right after login can still find it unset.
     */
    private void setAccountDetails() {
        Completable.fromAction(() -> setUserSettings(accountProxy.getAccount()))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(() -> { }, e -> Log.e(TAG, "Error while fetching the account details", e));
    }

    @Override
    public Completable changePin(String oldPin, String newPin, PinType pinType) {
        // This and the following PIN, parental control and language operations are thin deferred
        // wrappers. Proxy exceptions surface as onError, and no scheduler is applied.
        return Completable.fromAction(() -> accountProxy.changePin(oldPin, newPin, pinType));
    }

    @Override
    public Completable validatePin(String pin, PinType pinType) {
        return Completable.fromAction(() -> accountProxy.validatePin(pin, pinType));
    }

    @Override
    public Completable resetPin() {
        return Completable.fromAction(() -> accountProxy.resetPin());
    }

    @Override
    public Completable setParentalControlState(Boolean enable, String pin) {
        return Completable.fromAction(() -> accountProxy.setParentalControlState(enable, pin));
    }

    @Override
    public Completable setAgeRestriction(int age, String pin) {
        return Completable.fromAction(() -> accountProxy.setAgeRestriction(age, pin));
    }

    @Override
    public Completable setAudioLanguage(String languageCode) {
        return Completable.fromAction(() -> accountProxy.changeAudioLanguage(languageCode));
    }

    @Override
    public Completable setSubtitleLanguage(String languageCode) {
        return Completable.fromAction(() -> accountProxy.changeSubtitleLanguage(languageCode));
    }

    @Override
    public Observable<DataSource<VodItem>> getBookmarks(int limit, int offset) {
        // Paging is delegated to BookmarkListObservable, which receives the limit and offset
        // unchanged.
        return Observable.create(new BookmarkListObservable(application, limit, offset));
    }

    @Override
    public Observable<DataSource<? extends ProductService>> getNotSubscribedPackages() {
        return Observable.create(new SubscriptionListObservable(application, false));
    }

    @Override
    public Observable<List<? extends ProductService>> getNotSubscribedPackagesById(String skuId) {
        // fromCallable emits the proxy's list once and then completes. If the proxy returns null,
        // RxJava signals onError instead of emitting.
        return Observable.fromCallable(() -> accountProxy.getSubscriptionPackagesById(skuId));
    }

    @Override
    public Observable<List<? extends ProductService>> getSubscribedPackages(String claroId) {
        return Observable.fromCallable(() -> accountProxy.getSubscribedPackages(claroId));
    }

    @Override
    public Observable<List<Contract>> getContractList() {
        // create emits once and never calls onComplete, so operators that wait for completion,
        // such as toList or concat, will not proceed. An exception thrown by the proxy is routed
        // to onError by create.
        return Observable.create(emitter -> emitter.onNext(accountProxy.getContract().getContractList()));
    }

    @Override
    public Observable<Devices> getDevices() {
        // Same single-emission, never-completing pattern as getContractList.
        return Observable.create(emitter -> emitter.onNext(accountProxy.getDevices()));
    }

    @Override
    public Single<List<Device>> removeDevice(String deviceId) {
        return Single.create(emitter -> {
            try {
                // The proxy's response after removal supplies the list that is emitted, so
                // subscribers receive that list rather than the removed device.
                emitter.onSuccess(accountProxy.removeDevice(deviceId).getDeviceList());
            } catch (Exception e) {
                Log.e(TAG, "removeDevice() for device [" + deviceId + "] failed with: " + e);
                emitter.onError(e);
            }
        });
    }

    @Override
    public Completable updateDevice(String deviceId, String name) {
        return Completable.fromAction(() -> accountProxy.updateDevice(deviceId, name));
    }

    @Override
    public Completable updateContract(String customerId) {
        // The customer id is passed through unchanged to select the contract.
        return Completable.fromAction(() -> accountProxy.updateContract(customerId));
    }

    @Override
    public Observable<List<? extends ProductService>> getSubscriptionPackagesForVod(String contentId) {
        return Observable.fromCallable(() -> accountProxy.getSubscriptionPackagesForVod(contentId));
    }

    @Override
    public Observable<List<? extends Product>> getSubscriptionProductsForVod(String contentId) {
        // Uses the same proxy call as getSubscriptionPackagesForVod, but converts the packages to
        // products with ClaroProduct.from.
        return Observable.fromCallable(() -> ClaroProduct.from(accountProxy.getSubscriptionPackagesForVod(contentId)));
    }

    @Override
    public Observable<? extends ProductService> getSubscriptionDetails(String id) {
        Observable<ProductService> packageDetail = Observable.fromCallable(() -> accountProxy.getSubscriptionPackageDetails(id));
        // zip pairs the single package emission with the first channel map emission. Because
        // packageDetail completes after one item, at most one result is produced.
        Observable<Map<String, TvChannel>> channelsMap = tvHandler.getChannelsMap();

        // Replace the package channels with copies carrying the logo of the full channel.
        return Observable.zip(packageDetail, channelsMap, ((thisPackage, channels) -> {
            List<TvChannel> channelList = thisPackage.getChannels();
            if (channelList != null) {
                for (int i = 0; i < channelList.size(); i++) {
                    TvChannel serviceChannel = channelList.get(i);
                    // Channels are matched by id. A package channel missing from the map is left
                    // untouched, so it keeps whatever image it had.
                    TvChannel fullChannel = channels.get(serviceChannel.getId());
                    if (fullChannel != null) {
                        // The copy takes id, type, number, order and name from the package channel
                        // and only the logo from the full channel. Any other field of the package
                        // channel is not carried over.
                        ClaroChannel.Builder channelBuilder = new ClaroChannel.Builder();
                        channelBuilder.setId(serviceChannel.getId());
                        channelBuilder.setType(serviceChannel.getType().name());
                        channelBuilder.setChannelNumber(serviceChannel.getNumber());
                        channelBuilder.setOrderNumber(serviceChannel.getOrder());
                        channelBuilder.setTitle(serviceChannel.getName());
                        ClaroImage.Builder imageBuilder = new ClaroImage.Builder();
                        imageBuilder.setLogo(fullChannel.getLogoUrl());
                        channelBuilder.setImage(imageBuilder.build());
                        // The package's own list is changed in place, so getChannels must return a
                        // mutable list; set on an unmodifiable list would end the stream with
                        // onError.
                        channelList.set(i, channelBuilder.build());
                    }
                }
            }
            return thisPackage;
        }));
    }

    /**
     * Writes through tvHandler.getApp() rather than the application field. It is public, so
     * callers other than setAccountDetails can also push account data into Settings.
     */
    public void setUserSettings(UserInfo userInfo) {
        Settings.userId.put(tvHandler.getApp(), userInfo.getUserId());
        Settings.userName.put(tvHandler.getApp(), userInfo.getUserName());
        Settings.firstname.put(tvHandler.getApp(), userInfo.getFirstName());
        Settings.lastname.put(tvHandler.getApp(), userInfo.getLastName());
        // Language preferences are overwritten only when the account carries them; otherwise the
        // previously stored values stay.
        if (userInfo.getLanguages() != null) {
            Settings.subtitlesLanguage.put(tvHandler.getApp(), userInfo.getLanguages().getSubtitleLanguage());
            Settings.audioLanguage.put(tvHandler.getApp(), userInfo.getLanguages().getAudioLanguage());
        }
        // Parental control state is reinitialized from the account on every call, replacing
        // whatever the manager held before.
        mParentalControlManager.initialize(userInfo.getParentalControl());
    }

    @Override
    public Completable likeContent(List<ContentItem> likedContent) {
        // The whole list is sent in one proxy call; unlikeContent below takes a single item
        // instead.
        return Completable.fromAction(() -> accountProxy.likeContent(likedContent));
    }

    @Override
    public Completable unlikeContent(ContentItem contentItem) {
        return Completable.fromAction(() -> accountProxy.unlikeContent(contentItem));
    }

    @Override
    public Single<GeolocationResponse> getGeolocation() {
        return Single.create(emitter -> {
            try {
                emitter.onSuccess(accountProxy.getGeolocation());
            } catch (Exception e) {
                Log.e(TAG, "getGeolocation() failed with: " + e);
                emitter.onError(e);
            }
        });
    }

    @Override
    public Completable addToFavourites(List<ContentItem> contentItems) {
        return Completable.fromAction(() -> accountProxy.addToFavourites(contentItems));
    }

    @Override
    public Completable removeFromFavourites(List<ContentItem> contentItems) {
        return Completable.fromAction(() -> accountProxy.removeFromFavourites(contentItems));
    }

    @Override
    public Observable<DataSource<VodItem>> getFavourites(List<VodItem> vodItemList) {
        // The caller's VOD list is handed to FavoritesObservable, which produces the paged data
        // source.
        return Observable.create(new FavoritesObservable(application, vodItemList));
    }

    @Override
    public Observable<List<VodItem>> getAllFavourites() {
        // Offset 0 with Integer.MAX_VALUE asks for every favourite in one page. Like the other
        // create-based lookups, this never completes.
        return Observable.create(emitter -> emitter.onNext(accountProxy.getFavourites(0, Integer.MAX_VALUE)));
    }

    @Override
    public Single<List<VodItem>> getBookmarksForSeries(String seriesId, int offset, int limit) {
        return Single.create(emitter -> {
            try {
                // userId is only stored by setUserSettings, so this fails with onError until the
                // asynchronous account fetch after login has finished.
                String userId = Settings.userId.get(application, null);
                if (TextUtils.isEmpty(userId)) {
                    throw new Exception("UserId is empty or user is not logged in.");
                }
                // The parameter order differs from the method signature: the proxy takes offset
                // before limit, matching the signature here.
                emitter.onSuccess(accountProxy.getBookmarksForSeries(userId, seriesId, offset, limit));
            } catch (Exception e) {
                Log.w(TAG, "Could not get bookmarks for series[" + seriesId + "]", e);
                emitter.onError(e);
            }
        });
    }

    @Override
    public Observable<UserInfo> getUserInfo() {
        // On failure the error is logged and forwarded to subscribers as onError.
        return Observable.create(emitter -> {
            try {
                emitter.onNext(accountProxy.getAccount());
            } catch (Exception e) {
                Log.e(TAG, "error occurred in getUserInfo", e);
                emitter.onError(e);
            }
        });
    }

    @Override
    public Observable<Pair<List<Contract>, Boolean>> getOneClickBuy() {
        // The one-click flag is read at map time for each contract emission, defaulting to true.
        // Because getContractList never completes, neither does this stream.
        return getContractList().subscribeOn(Schedulers.io())
                .map(contracts -> new Pair<>(contracts, Settings.oneClickBuy.get(application, true)));
    }

    @Override
    public Observable<String> getToken() {
        return Observable.create(emitter -> {
            try {
                // Like validateToken below, onError is signalled before the failure is logged.
                emitter.onNext(accountProxy.getToken());
            } catch (Exception e) {
                emitter.onError(e);
                Log.e(TAG, "Can't get token with error:", e);
            }
        });
    }

    @Override
    public Observable<String> validateToken(String token) {
        return Observable.create(emitter -> {
            try {
                emitter.onNext(accountProxy.validateToken(token));
            } catch (Exception e) {
                emitter.onError(e);
                Log.e(TAG, "Token validation failed with error:", e);
            }
        });
    }

    @Override
    public Single<Boolean> uploadLogs(String configurationId, String fileToUpload) {
        return Single.create(emitter -> {
            try {
                // A failure fetching the credentials and a failure thrown by the upload both
                // produce the same log message and onError. An upload that returns false is still
                // delivered as onSuccess(false).
                FtpCredentials credentials = accountProxy.getFtpCredentials(configurationId);
                boolean success = FTPUploader.Companion.uploadFile(credentials, fileToUpload, Settings.userName.get(application, ""));
                emitter.onSuccess(success);
            } catch (Exception e) {
                Log.e(TAG, "Failed to retrieve credentials for ftp", e);
                emitter.onError(e);
            }
        });
    }

    /**
     * ResultServiceSource drives the Completable; this subclass only supplies the intent that
     * carries the authentication trigger to the service.
     */
    private static final class SsoAuthenticateCompletable extends ResultServiceSource {
        private final AuthenticationTrigger authenticationTrigger;

        SsoAuthenticateCompletable(Context context, AuthenticationTrigger authenticationTrigger) {
            super(context);
            this.authenticationTrigger = authenticationTrigger;
        }

        @Override
        protected Intent buildIntent() {
            return AuthenticationIntentService.buildSsoAuthenticateIntent(context, authenticationTrigger);
        }
    }

    /**
     * Media type for the JSON credentials body built in authenticate(username, password).
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");
}
