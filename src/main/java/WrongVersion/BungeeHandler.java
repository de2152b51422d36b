/*
 * Rewrites the proxy's ping reply (version name and description) for clients whose protocol number
 * is missing from the plugin's whitelist.
 */
package WrongVersion;

import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.event.ProxyPingEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class BungeeHandler implements Listener {

	@EventHandler
	public void proxyPing(ProxyPingEvent e) {
		int clientVersion = e.getConnection().getVersion();

		ServerPing serverPing = e.getResponse();

		// The whitelist holds strings, so protocol 47 becomes "47" and matches the default entry,
		// which leaves the reply untouched.
		if (!Main.getInstance().getValidProtocolNumbers().contains(String.valueOf(clientVersion))) {
			serverPing.getVersion().setName(Main.getInstance().getVersionMessage());
			serverPing.setDescriptionComponent(new TextComponent(Main.getInstance().getMotdMessage()));
		}

	}
}
