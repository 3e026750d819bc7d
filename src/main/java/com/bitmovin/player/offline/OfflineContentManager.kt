package com.bitmovin.player.offline

class OfflineContentManager {
    /**
     * Reads through to OfflineConfigurationProvider on every access; nothing is cached here.
     */
    companion object {

        /**
         * Gets the current offline configuration used to configure downloads.
         *
         * @return The offline configuration.
         */
        @JvmStatic
        val offlineConfiguration: OfflineConfiguration?
            get() = OfflineConfigurationProvider.get()
    }
}
