// Stand-in for EnderaLib's bStats metrics: the bStats service is not rebuilt, so nothing is sent.
package org.endera.enderalib.bstats

import org.bukkit.plugin.Plugin

class MetricsLite(plugin: Plugin, serviceId: Int) {
    init {
        plugin.logger.info("bStats stand-in: metrics of service $serviceId are not sent")
    }
}
