/*
 * Defines the kinds of playback command and, for each kind, how its command relates to another
 * command's action. AbstractCommand.relate calls this.action.relate(other.getAction()) once the
 * two domains qualify, so the receiver is the calling command's action and the argument is the
 * other one. The table is not symmetric: Resume.relate(FastForward) gives CancelOther while
 * FastForward.relate(Resume) gives None, so swapping the two commands can change the outcome.
 */
package tv.caldelio.threeready.player.contract;

public enum PlaybackAction {
    /**
     * Start returns CancelOther against every action, because the listed cases and default all
     * fall into the same return. Adding a constant therefore needs no change here.
     */
    Start {
        @Override
        public PlaybackRelation relate(PlaybackAction currentAction) {
            switch (currentAction) {
                case Select:
                case Notify:
                case StartOver:
                case Pause:
                case Freeze:
                case Resume:
                case Volume:
                case FastForward:
                case Rewind:
                case Jump:
                case Blank:
                case Release:
                case Stop:
                case Inactivate:
                default:
                    return PlaybackRelation.CancelOther;
            }
        }
    },
    /**
     * Select, Volume, Blank and Notify only react to another command of their own kind and return
     * None for all others.
     */
    Select {
        @Override
        public PlaybackRelation relate(PlaybackAction currentAction) {
            switch (currentAction) {
                case Select:
                    return PlaybackRelation.CancelOther;
                default:
                    return PlaybackRelation.None;
            }
        }
    },
    Volume {
        @Override
        public PlaybackRelation relate(PlaybackAction currentAction) {
            switch (currentAction) {
                case Volume:
                    return PlaybackRelation.CancelOther;
                default:
                    return PlaybackRelation.None;
            }
        }
    },
    /**
     * Pause and Resume cancel each other with CancelBoth. Pause also supersedes trick play and the
     * freeze toggles, while Resume supersedes only another Resume and trick play.
     */
    Pause {
        @Override
        public PlaybackRelation relate(PlaybackAction currentAction) {
            switch (currentAction) {
                case Pause:
                case FastForward:
                case Rewind:
                case Freeze:
                case Unfreeze:
                    return PlaybackRelation.CancelOther;
                case Resume:
                    return PlaybackRelation.CancelBoth;
                default:
                    return PlaybackRelation.None;
            }
        }
    },
    /**
     * Freeze and Unfreeze form a CancelBoth pair like Pause and Resume. Each overrides pause,
     * resume and trick play but not itself, so two Freeze commands return None.
     */
    Freeze {
        @Override
        public PlaybackRelation relate(PlaybackAction currentAction) {
            switch (currentAction) {
                case Pause:
                case Resume:
                case FastForward:
                case Rewind:
                    return PlaybackRelation.CancelOther;
                case Unfreeze:
                    return PlaybackRelation.CancelBoth;
                default:
                    return PlaybackRelation.None;
            }
        }
    },
    Unfreeze {
        @Override
        public PlaybackRelation relate(PlaybackAction currentAction) {
            switch (currentAction) {
                case Pause:
                case Resume:
                case FastForward:
                case Rewind:
                    return PlaybackRelation.CancelOther;
                case Freeze:
                    return PlaybackRelation.CancelBoth;
                default:
                    return PlaybackRelation.None;
            }
        }
    },
    Resume {
        @Override
        public PlaybackRelation relate(PlaybackAction currentAction) {
            switch (currentAction) {
                case Resume:
                case FastForward:
                case Rewind:
                    return PlaybackRelation.CancelOther;
                case Pause:
                    return PlaybackRelation.CancelBoth;
                default:
                    return PlaybackRelation.None;
            }
        }
    },
    /**
     * FastForward, Rewind and Jump return Cumulate against their own kind and CancelOther against
     * Pause. FastForward and Rewind also cancel each other.
     */
    FastForward {
        @Override
        public PlaybackRelation relate(PlaybackAction currentAction) {
            switch (currentAction) {
                case FastForward:
                    return PlaybackRelation.Cumulate;
                case Rewind:
                case Pause:
                    return PlaybackRelation.CancelOther;
                default:
                    return PlaybackRelation.None;
            }
        }
    },
    Rewind {
        @Override
        public PlaybackRelation relate(PlaybackAction currentAction) {
            switch (currentAction) {
                case Rewind:
                    return PlaybackRelation.Cumulate;
                case FastForward:
                case Pause:
                    return PlaybackRelation.CancelOther;
                default:
                    return PlaybackRelation.None;
            }
        }
    },
    Jump {
        @Override
        public PlaybackRelation relate(PlaybackAction currentAction) {
            switch (currentAction) {
                case Jump:
                    return PlaybackRelation.Cumulate;
                case Pause:
                    return PlaybackRelation.CancelOther;
                default:
                    return PlaybackRelation.None;
            }
        }
    },
    /**
     * StartOver only cancels a Pause or another StartOver.
     */
    StartOver {
        @Override
        public PlaybackRelation relate(PlaybackAction currentAction) {
            switch (currentAction) {
                case Pause:
                case StartOver:
                    return PlaybackRelation.CancelOther;
                default:
                    return PlaybackRelation.None;
            }
        }
    },
    /**
     * Inactivate and Stop cancel any other action, including one of their own kind.
     */
    Inactivate {
        @Override
        public PlaybackRelation relate(PlaybackAction currentAction) {
            return PlaybackRelation.CancelOther;
        }
    },
    Stop {
        @Override
        public PlaybackRelation relate(PlaybackAction currentAction) {
            return PlaybackRelation.CancelOther;
        }
    },
    /**
     * Release cancels every action except Stop, for which it returns None.
     */
    Release {
        @Override
        public PlaybackRelation relate(PlaybackAction currentAction) {
            switch (currentAction) {
                case Stop:
                    return PlaybackRelation.None;
                default:
                    return PlaybackRelation.CancelOther;
            }
        }
    },
    Blank {
        @Override
        public PlaybackRelation relate(PlaybackAction currentAction) {
            switch (currentAction) {
                case Blank:
                    return PlaybackRelation.CancelOther;
                default:
                    return PlaybackRelation.None;
            }
        }
    },
    Notify {
        @Override
        public PlaybackRelation relate(PlaybackAction currentAction) {
            // Compared with ==, which is enough for enum constants and also handles a null
            // argument, whereas the switch-based constants throw NullPointerException on null.
            if (currentAction == PlaybackAction.Notify) {
                return PlaybackRelation.CancelOther;
            }
            return PlaybackRelation.None;
        }
    };

    /**
     * Every constant supplies its own rule. Adding a constant means deciding its relation here and
     * checking the switches of the others, whose defaults return None except in Start and Release.
     */
    public abstract PlaybackRelation relate(PlaybackAction currentAction);
}
