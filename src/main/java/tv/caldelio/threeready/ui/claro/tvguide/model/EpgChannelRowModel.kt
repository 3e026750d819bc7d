/*
 * Holds one TV channel and its broadcasts for an EPG row, with equality, hash code and string form
 * written out by hand from those two properties.
 */
package tv.caldelio.threeready.ui.claro.tvguide.model

import tv.caldelio.threeready.api.tv.model.Broadcast
import tv.caldelio.threeready.api.tv.model.TvChannel

/**
 * Model class to represent a channel and its broadcast items in the epg screen.
 */
class EpgChannelRowModel(val channel: TvChannel, val programs: List<Broadcast>) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EpgChannelRowModel) return false

        if (channel != other.channel) return false
        if (programs != other.programs) return false

        return true
    }

    override fun hashCode(): Int {
        var result = channel.hashCode()
        // Combines the channel and program list hashes with the usual multiplier 31, so rows that
        // are equal also hash alike.
        result = 31 * result + programs.hashCode()
        return result
    }

    override fun toString(): String {
        return "EpgChannelRowModel(channel=$channel, programs=$programs)"
    }
}
