/*
 * Holds the download limits, the scheduler Requirements and the tweak settings for offline
 * downloads, and flattens them into an Android Parcel and back. writeToParcel writes the four
 * values in a fixed order, and OfflineConfigurationCreator.createFromParcel reads them back in
 * that same order through the constructor, so the two sides must always be changed together.
 */
package com.bitmovin.player.offline

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.config.Configuration
import com.bitmovin.player.offline.service.BitmovinDownloadService
import com.google.android.exoplayer2.scheduler.Requirements

/**
 * Represents an offline configuration used to configure downloads.
 */
class OfflineConfiguration(
    private val maxSimultaneousDownloads: Int = 3,
    val maxSimultaneousSegmentDownloads: Int = 3,
    val requirements: Requirements = BitmovinDownloadService.DEFAULT_REQUIREMENTS,
    val tweaksConfiguration: OfflineTweaksConfiguration = OfflineTweaksConfiguration()
) : Configuration() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The writes here must match the reads in createFromParcel. Reordering or adding a field
        // on only one side shifts every later read.
        parcel.writeInt(maxSimultaneousDownloads)
        parcel.writeInt(maxSimultaneousSegmentDownloads)
        requirements.writeToParcel(parcel, 0)
        tweaksConfiguration.writeToParcel(parcel, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OfflineConfiguration> = OfflineConfigurationCreator()
    }

    class OfflineConfigurationCreator : Parcelable.Creator<OfflineConfiguration> {
        override fun createFromParcel(source: Parcel): OfflineConfiguration {
            return OfflineConfiguration(
                source.readInt(),
                source.readInt(),
                Requirements.CREATOR.createFromParcel(source),
                OfflineTweaksConfiguration.CREATOR.createFromParcel(source)
            )
        }

        override fun newArray(size: Int): Array<OfflineConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
