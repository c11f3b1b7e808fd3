// Stand-in for EnderaLib's configuration manager: a serializable config kept as YAML with kaml.
package org.endera.enderalib.utils.configuration

import com.charleskorn.kaml.Yaml
import java.io.File
import java.util.logging.Logger
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import org.endera.enderalib.utils.PluginException

class ConfigurationManager<T : Any>(
    private val configFile: File,
    private val dataFolder: File,
    private val defaultConfig: T,
    private val serializer: KSerializer<T>,
    private val logger: Logger,
    private val kClass: KClass<T>,
) {
    /** Writes the default config when the file is missing, then decodes the file. */
    fun loadOrCreateConfig(): T = try {
        if (!configFile.exists()) {
            dataFolder.mkdirs()
            configFile.writeText(Yaml.default.encodeToString(serializer, defaultConfig))
            logger.info("Created default ${configFile.name}")
        }
        Yaml.default.decodeFromString(serializer, configFile.readText())
    } catch (e: Exception) {
        throw PluginException("Cannot load ${kClass.simpleName} from $configFile: ${e.message}", e)
    }
}
