package ru.belrador.anticlonetool.command

import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.bukkit.command.TabCompleter

class AntiCloneTabCompleter : TabCompleter {
    private val subcommands = listOf("lock", "unlock", "reload")

    override fun onTabComplete(sender: CommandSender, command: Command, label: String, args: Array<String>): List<String> {
        // Only the first argument is completed, with the subcommands that start with what is typed.
        if (args.size != 1) return emptyList()
        return subcommands.filter { it.startsWith(args[0].lowercase()) }
    }
}
