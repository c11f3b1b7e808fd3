// Stand-in for EnderaLib's plug-in exception.
package org.endera.enderalib.utils

class PluginException(message: String, cause: Throwable? = null) : Exception(message, cause)
