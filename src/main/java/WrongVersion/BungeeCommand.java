/*
 * Implements the plugin's admin command: a sender without the configured permission is refused;
 * otherwise a lone reload argument calls Main's loadSettings(false) and anything else gets a usage
 * line, with every reply prefixed and &-colour-translated.
 */
package WrongVersion;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.plugin.Command;

public class BungeeCommand extends Command {

	public BungeeCommand(String name) {
		super(name);
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		if (!sender.hasPermission(Main.getInstance().getCommandPermission())) {
			reply(sender, "&cYou do not have permission to use this command.");
			return;
		}

		// Argument case is ignored; no argument, extra arguments or any other word get the usage
		// line.
		if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
			Main.getInstance().loadSettings(false);
			reply(sender, "&aThe config was reloaded.");
		} else {
			reply(sender, "&7Usage: /" + getName() + " reload");
		}
	}

	private void reply(CommandSender sender, String message) {
		sender.sendMessage(new TextComponent(Main.getInstance().getPrefix() + " " + ChatColor.translateAlternateColorCodes('&', message)));
	}
}
