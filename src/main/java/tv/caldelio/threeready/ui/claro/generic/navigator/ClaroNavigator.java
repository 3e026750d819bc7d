/*
 * Adds the navigation specific to this UI variant on top of the generic Navigator. It opens the TV
 * guide as the content, pops a startup screen off the back stack, and builds the variant's channel
 * switch dialog. Each startup and purchase step is shown by first showing the content overlay and
 * then replacing the content fragment. The two methods that touch the fragment manager directly
 * first check whether the activity's state is already saved, and they do nothing in that case.
 */
package tv.caldelio.threeready.ui.claro.generic.navigator;

import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.account.model.Contract;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.ui.claro.generic.ClaroChannelSwitchDialog;
import tv.caldelio.threeready.ui.claro.startup.fragment.ChannelPurchaseOption;
import tv.caldelio.threeready.ui.claro.startup.fragment.VodPurchaseOptionScreen;
import tv.caldelio.threeready.ui.claro.tvguide.fragment.TvGuideFragment;
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;

public class ClaroNavigator extends Navigator implements Component {

    @Override
    public void showEpgGrid() {
        // Once the activity has saved its instance state, fragment transactions may no longer be
        // committed, so the request is dropped rather than attempted.
        if (activity.isInstanceStateSaved()) {
            return;
        }
        showContentFragment(new TvGuideFragment());
    }

    public void popStartFragment() {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        BaseFragment contentFragment = getContentFragment();

        // The back stack is popped only when a StartFragment is the current content, so calling
        // this while a normal screen is shown leaves navigation untouched.
        if (contentFragment instanceof StartFragment) {
            activity.getFragmentManager().popBackStack();
        }
    }

    @Override
    protected BaseDialogFragment createSwitchChannelDialog(String channelNumber, String channelId) {
        // Returning the variant dialog makes numeric-key absorption, the guest check and the guide
        // redirect apply to every channel switch this navigator opens.
        return ClaroChannelSwitchDialog.newInstance(channelNumber, channelId);
    }

    @Override
    public void showLandingFragment(StepCallback stepCallBack) {
        // The overlay is shown before the fragment is swapped, the same order used by each startup
        // step below.
        showContentOverlay();
        showContentFragment(uiComponentProvider.newLandingScreenPageInstance(stepCallBack));
    }

    @Override
    public void showLoadingScreen(StepCallback stepCallback) {
        showContentOverlay();
        showContentFragment(uiComponentProvider.newLoadingScreenInstance(stepCallback));
    }

    @Override
    public void showSubscriptionDetailsScreen(StepCallback stepCallback) {
        showContentOverlay();
        showContentFragment(uiComponentProvider.newSubscriptionDetailsScreenInstance(stepCallback));
    }

    @Override
    public void showContractScreen(StepCallback stepCallback, List<Contract> contracts) {
        showContentOverlay();
        showContentFragment(uiComponentProvider.newContractScreen(stepCallback, contracts));
    }

    @Override
    public void showSubscriptionStep(StepCallback stepCallback, VodItem vodItem) {
        showContentOverlay();
        // Two showSubscriptionStep overloads choose the purchase screen by argument type: a VOD
        // item opens the VOD purchase options, and a vendor id string opens the channel purchase
        // options.
        showContentFragment(VodPurchaseOptionScreen.newInstance(stepCallback, vodItem));
    }

    @Override
    public void showSubscriptionStep(StepCallback stepCallback, String applicationVendorId) {
        showContentOverlay();
        showContentFragment(ChannelPurchaseOption.newInstance(stepCallback, applicationVendorId));
    }
}
