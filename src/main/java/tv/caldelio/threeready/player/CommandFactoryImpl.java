/*
 * Builds the command objects the player executes: start commands for live TV, radio, replay, VOD,
 * recordings, trailers, tutorials and apps, plus control commands such as stop, pause, jump, mute
 * and track selection. Each start command is bound to the PlaybackControl that the ControlProvider
 * returns for one PlaybackDomain, so initialize must be given a reachable provider before any
 * start method is called. Live and radio starts first ask the TV cache for the channel's playback
 * options, passing the current internet availability; a live start then turns each option into one
 * candidate command. Control commands carry only a user id and never touch the provider.
 */
package tv.caldelio.threeready.player;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.InternetChecker;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.PlaybackOptionType;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.player.commands.AppStartCommand;
import tv.caldelio.threeready.player.commands.ForceStopCommand;
import tv.caldelio.threeready.player.commands.JumpCommand;
import tv.caldelio.threeready.player.commands.LiveStartCommand;
import tv.caldelio.threeready.player.commands.MetadataChangedCommand;
import tv.caldelio.threeready.player.commands.MuteCommand;
import tv.caldelio.threeready.player.commands.OttStartCommand;
import tv.caldelio.threeready.player.commands.PauseCommand;
import tv.caldelio.threeready.player.commands.RecordingStartCommand;
import tv.caldelio.threeready.player.commands.ReplayStartCommand;
import tv.caldelio.threeready.player.commands.ResumeCommand;
import tv.caldelio.threeready.player.commands.SelectAudioCommand;
import tv.caldelio.threeready.player.commands.SelectSubtitleCommand;
import tv.caldelio.threeready.player.commands.StopCommand;
import tv.caldelio.threeready.player.commands.TrailerStartCommand;
import tv.caldelio.threeready.player.commands.UnMuteCommand;
import tv.caldelio.threeready.player.commands.VodStartCommand;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.commands.base.StartOverCommand;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;

/**
 * Implementation of the {@link CommandFactory} contract.
 */
public class CommandFactoryImpl implements CommandFactory {

    private final Application application;
    /**
     * Both helpers are resolved from Components while the constructor runs, so they must already
     * be registered when this factory is created.
     */
    private final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);
    protected final InternetChecker internetChecker = Components.get(InternetChecker.class);

    /**
     * Held weakly and read with get() inside every start method; those methods assume the provider
     * is still reachable and has already been set through initialize.
     */
    private WeakReference<ControlProvider> controller;

    public CommandFactoryImpl(Application application) {
        this.application = application;
    }

    @Override
    public void initialize(WeakReference<ControlProvider> controller) {
        this.controller = controller;
    }

    @Override
    public PlaybackCommand[] makeLiveStartCommand(String channelId, Bundle metaData) {
        List<PlaybackOptionType> options = queryPlaybackOptions(channelId);

        // This overload draws a fresh id from the shared counter, so every live start made through
        // it gets its own user id; the other overload reuses whatever id the caller passes.
        return makeLiveStartCommand(PlaybackCommand.userIdCounter.getNextId(), channelId, options, metaData);

    }

    @Override
    public PlaybackCommand[] makeLiveStartCommand(long userId, String channelId, List<PlaybackOptionType> options, Bundle metaData) {
        // The array has one slot per option, in the same order as the options. Example: options
        // [Ott, DvbC] give commands[0] of type LiveTvOtt carrying [Ott, DvbC] and commands[1] of
        // type LiveTvDvbC carrying [DvbC]. An empty option list gives an empty array.
        PlaybackCommand[] commands = new PlaybackCommand[options.size()];
        // The provider is read once, so every command in this call is bound to controls from the
        // same provider.
        ControlProvider provider = controller.get();
        for (int i = 0; i < commands.length; i++) {
            PlaybackOptionType option = options.get(i);
            switch (option) {
                case DvbC: {
                    // subList(i, size) hands each command its own option and all options after it.
                    // The sublist is a view backed by the caller's list, so later changes to that
                    // list show through it.
                    commands[i] = new LiveStartCommand(userId, PlaybackType.LiveTvDvbC, provider.getControl(PlaybackDomain.LiveTvDvbC), metaData, channelId, options.subList(i, options.size()));
                } break;
                case DvbT: {
                    commands[i] = new LiveStartCommand(userId, PlaybackType.LiveTvDvbT, provider.getControl(PlaybackDomain.LiveTvDvbT), metaData, channelId, options.subList(i, options.size()));
                }  break;
                case Ott: {
                    commands[i] = new LiveStartCommand(userId, PlaybackType.LiveTvOtt, provider.getControl(PlaybackDomain.LiveTvOtt), metaData, channelId, options.subList(i, options.size()));
                } break;
                case Iptv: {
                    commands[i] = new LiveStartCommand(userId, PlaybackType.LiveTvIpTv, provider.getControl(PlaybackDomain.LiveTvIpTv), metaData, channelId, options.subList(i, options.size()));
                } break;
                // Any option type other than the four handled here leaves its slot in the array
                // null.
                default:
                    break;
            }
        }
        return commands;
    }

    @Override
    public PlaybackCommand[] makeLiveReplayStartCommand(long userId, Broadcast nowOnTv, boolean isLive, Bundle metaData) {
        // Live replay and replay share the Replay domain control and differ only in the
        // PlaybackType given to the command.
        PlaybackControl control = controller.get().getControl(PlaybackDomain.Replay);
        return new PlaybackCommand[] {new ReplayStartCommand(userId, PlaybackType.LiveReplay, control, metaData, nowOnTv, isLive)};
    }

    @Override
    public PlaybackCommand[] makeReplayStartCommand(long userId, Broadcast broadcast, boolean isLive, Bundle metaData) {
        PlaybackControl control = controller.get().getControl(PlaybackDomain.Replay);
        return new PlaybackCommand[] {new ReplayStartCommand(userId, PlaybackType.Replay, control, metaData, broadcast, isLive)};
    }

    @Override
    public PlaybackCommand[] makeRadioStartCommand(String channelId, Bundle metaData) {
        // Unlike live starts, radio builds a single command on the Radio control and passes it the
        // whole option list. It also draws a new user id rather than taking one from the caller.
        List<PlaybackOptionType> options = queryPlaybackOptions(channelId);
        PlaybackControl control = controller.get().getControl(PlaybackDomain.Radio);
        long userId = PlaybackCommand.userIdCounter.getNextId();
        return new PlaybackCommand[] {new LiveStartCommand(userId, PlaybackType.Radio, control, metaData, channelId, options)};
    }

    @Override
    public PlaybackCommand[] makeVodStartCommand(long userId, VodItem vodItem, VodVariant vodVariant, boolean isLive, Bundle metaData) {
        PlaybackControl control = controller.get().getControl(PlaybackDomain.Vod);
        return new PlaybackCommand[] {new VodStartCommand(userId, PlaybackType.Vod, control, metaData, vodItem, vodVariant, isLive)};
    }

    @Override
    public PlaybackCommand[] makeRecordingStartCommand(long userId, Recording recording, boolean canResume, Bundle metaData) {
        // Recording and live recording share the Recording control and differ only in
        // PlaybackType.
        PlaybackControl control = controller.get().getControl(PlaybackDomain.Recording);
        return new PlaybackCommand[] {new RecordingStartCommand(userId, PlaybackType.Recording, control, metaData, recording, canResume)};
    }

    @Override
    public PlaybackCommand[] makeLiveRecordingStartCommand(long userId, Recording recording, boolean canResume, Bundle metaData) {
        PlaybackControl control = controller.get().getControl(PlaybackDomain.Recording);
        return new PlaybackCommand[] {new RecordingStartCommand(userId, PlaybackType.LiveRecording, control, metaData, recording, canResume)};
    }

    @Override
    public PlaybackCommand[] makeTrailerStartCommand(long userId, VodItem vodItem, Bundle metaData) {
        PlaybackControl control = controller.get().getControl(PlaybackDomain.Trailer);
        // The final flag is always false here, whereas the VOD start passes the caller's isLive.
        return new PlaybackCommand[] {new TrailerStartCommand(userId, PlaybackType.VodTrailer, control, metaData, vodItem, false)};
    }

    @Override
    public PlaybackCommand[] makeTutorialStartCommand(long userId, String url, Bundle metaData) {
        PlaybackControl control = controller.get().getControl(PlaybackDomain.Tutorial);
        // Tutorials reuse OttStartCommand with a plain URL and false for the final flag.
        return new PlaybackCommand[] {new OttStartCommand(userId, PlaybackType.Tutorial, control, metaData, url, false)};
    }

    @Override
    public PlaybackCommand makeAppStartCommand(long userId, String appPackage, Intent intent, Bundle metaData) {
        PlaybackControl control = controller.get().getControl(PlaybackDomain.App);
        // App starts return a single command rather than an array.
        return new AppStartCommand(userId, PlaybackType.App, control, metaData, appPackage, intent);
    }

    @Override
    public PlaybackCommand makeStopCommand(long userId) {
        // This and the following control commands are built from the user id alone and do not read
        // the provider, so they work even before initialize.
        return new StopCommand(userId);
    }

    @Override
    public PlaybackCommand makeMuteCommand(long userId) {
        return new MuteCommand(userId);
    }

    @Override
    public PlaybackCommand makeUnMuteCommand(long userId) {
        return new UnMuteCommand(userId);
    }

    @Override
    public PlaybackCommand makeForceStopCommand(long userId) {
        return new ForceStopCommand(userId);
    }

    @Override
    public PlaybackCommand makePauseCommand(long userId) {
        return new PauseCommand(userId);
    }

    @Override
    public PlaybackCommand makeResumeCommand(long userId) {
        return new ResumeCommand(userId);
    }

    @Override
    public PlaybackCommand makeJumpCommand(long userId, long position) {
        return new JumpCommand(userId, position);
    }

    @Override
    public PlaybackCommand makeStartOverCommand(long userId) {
        return new StartOverCommand(userId);
    }

    @Override
    public PlaybackCommand makeSelectAudioCommand(long userId, String language) {
        return new SelectAudioCommand(userId, language);
    }

    @Override
    public PlaybackCommand makeSelectSubtitleCommand(long userId, String language) {
        // A null language selects the constructor without a language. Any other value, including
        // an empty string, is passed through unchanged.
        return language == null ? new SelectSubtitleCommand(userId) : new SelectSubtitleCommand(userId, language);
    }

    private List<PlaybackOptionType> queryPlaybackOptions(String channelId) {
        // Internet availability is checked on every call, so the returned options reflect
        // connectivity at the moment the command is built. The other three flags are fixed.
        return tvCacheProxy.getChannelPlaybackOptions(channelId, true,
                true, internetChecker.isInternetAvailable(),
                false);
    }

    @Override
    public PlaybackCommand makeMetadataChangedCommand(long userId, Bundle metaData) {
        return new MetadataChangedCommand(userId, metaData);
    }
}
