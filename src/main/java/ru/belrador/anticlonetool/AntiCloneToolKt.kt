@file:JvmName("AntiCloneToolKt")

package ru.belrador.anticlonetool

import java.util.logging.Logger

import org.endera.enderalib.utils.configuration.ConfigurationManager

import ru.belrador.anticlonetool.config.ConfigSchem

/**
 * These are assigned in onEnable. Reading them before that throws
 * UninitializedPropertyAccessException.
 */
lateinit var config: ConfigSchem
lateinit var configManager: ConfigurationManager<ConfigSchem>
lateinit var logger: Logger
