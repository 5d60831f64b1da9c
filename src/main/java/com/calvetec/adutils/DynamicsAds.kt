package com.calvetec.adutils

/**
 * Ad unit ids that can be swapped at run time, by key. AdSdk fills them from the config map it is
 * initialised with; a key without one keeps the built-in id.
 */
class DynamicsAds {
    companion object {
        private val dynamicAdsIds = HashMap<String, String>()

        internal fun putDynamicAdsIds(configMap: Map<*, *>) {
            for ((key, value) in configMap) {
                if (key is String && value is String && value.isNotBlank()) dynamicAdsIds[key] = value
            }
        }

        fun getDynamicAdsId(default: String, key: String): String = dynamicAdsIds[key] ?: default
    }
}
