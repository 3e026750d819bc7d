/*
 * Redirects a channel switch to the TV guide instead of the player when the guide is the content
 * fragment and the content overlay is shown. In every other case the generic switch from the
 * superclass runs unchanged.
 */
package tv.caldelio.threeready.ui.claro.dialog;

import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.ui.claro.tvguide.fragment.TvGuideFragment;
import tv.caldelio.threeready.ui.generic.dialog.ChannelSwitchDialog;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.player.fragment.PlayerFragment;

public abstract class ClaroFlavoredChannelSwitchDialog extends ChannelSwitchDialog {

    @Override
    protected void handleChannelSwitch(TvChannel channel, boolean fromUp, PlayerFragment playerFragment) {
        BaseFragment contentFragment = navigator.getContentFragment();

        // All three conditions must hold. The null check comes first so that
        // equalsByTransactionTag is never called on a missing fragment, and the cast below is only
        // reached once the tag matches TvGuideFragment.
        if (contentFragment != null
                && contentFragment.equalsByTransactionTag(TvGuideFragment.class)
                && navigator.isContentOverlayDisplayed()) {

            ((TvGuideFragment)contentFragment).jumpToChannelByPosition(channel.getId());
        } else {
            super.handleChannelSwitch(channel, fromUp, playerFragment);
        }
    }
}
