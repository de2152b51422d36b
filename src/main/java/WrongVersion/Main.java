/*
 * Bootstraps the proxy plugin: onEnable makes sure config.yml exists, loads it, fills in defaults
 * on first run, caches colour-translated settings, then registers the command and the ping
 * listener. Other classes read the cached settings through the static instance, which onEnable
 * sets before anything else, so the getters return null until loadSettings has run.
 */
package WrongVersion;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.YamlConfiguration;

public class Main extends Plugin {
	private static Main instance;
	private File configurationFile;
	/**
	 * Replaced on each successful load; a failed load keeps the previous object.
	 */
	private Configuration configuration = new Configuration();

	private String prefix;
	private String commandPermission;
	private String motdMessage;
	private String versionMessage;
	private List<String> validProtocolNumbers;

	public void onEnable() {
		instance = this;
		
		configurationFile = new File(Main.getInstance().getDataFolder(), "config.yml");
		// Records whether this is a first run before the file gets created below.
		boolean exist = configurationFile.exists();

		if (!exist) {
			try {
				this.getDataFolder().mkdirs();
				configurationFile.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			configuration = YamlConfiguration.getProvider(YamlConfiguration.class).load(configurationFile);
			// Writes the loaded contents back to the file, then reads that written form again.
			YamlConfiguration.getProvider(YamlConfiguration.class).save(configuration, configurationFile);

			configuration = YamlConfiguration.getProvider(YamlConfiguration.class).load(configurationFile);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Defaults are written only when the file did not exist at startup; an existing file keeps
		// its values as they are.
		loadSettings(!exist);

		ProxyServer.getInstance().getPluginManager().registerCommand(this, new BungeeCommand("wrongversion"));
		ProxyServer.getInstance().getPluginManager().registerListener(this, new BungeeHandler());

	}

	public void onDisable() {
	}

	public static Main getInstance() {
		return instance;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getCommandPermission() {
		return commandPermission;
	}

	public String getMotdMessage() {
		return motdMessage;
	}

	public String getVersionMessage() {
		return versionMessage;
	}

	public List<String> getValidProtocolNumbers() {
		return validProtocolNumbers;
	}

	public void loadSettings(boolean setup) {

		// Overwrites these five keys in memory, then saves and reloads so the file holds them.
		if (setup) {
			configuration.set("Prefix", "&7[&bWrongVersion&7]");
			configuration.set("CommandPermission", "wrongversion.admin");
			configuration.set("ValidProtocolNumbers", Arrays.asList("47"));
			configuration.set("VersionMessage", "&c1.X.X");
			configuration.set("MotdMessage", "&cYou use a wrong client version\n&fPlease use &61.X");

			try {
				YamlConfiguration.getProvider(YamlConfiguration.class).save(configuration, configurationFile);
				configuration = YamlConfiguration.getProvider(YamlConfiguration.class).load(configurationFile);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}

		try {
			// Always reads the file from disk again, rebuilding its path from the data folder.
			configuration = YamlConfiguration.getProvider(YamlConfiguration.class)
					.load(configurationFile = new File(Main.getInstance().getDataFolder(), "config.yml"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Turns '&' codes into colour codes, e.g. "&c1.X.X" becomes red "1.X.X"; the permission
		// node is left as plain text.
		prefix = ChatColor.translateAlternateColorCodes('&', configuration.getString("Prefix"));
		commandPermission = configuration.getString("CommandPermission");
		versionMessage = ChatColor.translateAlternateColorCodes('&', configuration.getString("VersionMessage"));
		motdMessage = ChatColor.translateAlternateColorCodes('&', configuration.getString("MotdMessage"));
		validProtocolNumbers = configuration.getStringList("ValidProtocolNumbers");
		
	}

}
