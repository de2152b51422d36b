import static org.mockito.Mockito.*;

import java.io.*;
import java.util.logging.Logger;

import net.md_5.bungee.api.*;
import net.md_5.bungee.api.chat.*;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.event.ProxyPingEvent;
import net.md_5.bungee.api.plugin.PluginManager;

// Stand-in for the BungeeCord proxy, which no registry serves: a ProxyServer answered by Mockito, and
// the API's own PluginManager loading the jars of a plugins folder. Each line read is then
// "ping <protocol>" or a command from a console that holds every permission.
public class StandInProxy {
	private static final ProxyServer proxy = mock(ProxyServer.class);

	public static void main(String[] args) throws Exception {
		PluginManager manager = start(new File(args[0]));
		CommandSender console = mock(CommandSender.class, call -> {
			if (call.getMethod().getName().equals("sendMessage")) {
				System.out.println(((BaseComponent) call.getArgument(0)).toLegacyText());
			}
			return call.getMethod().getName().equals("hasPermission") ? true : RETURNS_DEFAULTS.answer(call);
		});
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			if (line.startsWith("ping ")) {
				ServerPing ping = ping(manager, Integer.parseInt(line.substring(5).trim()));
				System.out.println(ping.getVersion().getName() + "\n" + ping.getDescriptionComponent().toLegacyText());
			} else if (!manager.dispatchCommand(console, line)) {
				System.out.println("Unknown command: " + line);
			}
		}
	}

	public static PluginManager start(File pluginsFolder) {
		if (ProxyServer.getInstance() == null) {
			ProxyServer.setInstance(proxy);
			when(proxy.getLogger()).thenReturn(Logger.getLogger("Proxy"));
			when(proxy.getConfig()).thenReturn(mock(ProxyConfig.class));
		}
		when(proxy.getPluginsFolder()).thenReturn(pluginsFolder);
		PluginManager manager = new PluginManager(proxy);
		when(proxy.getPluginManager()).thenReturn(manager);
		manager.detectPlugins(pluginsFolder);
		manager.loadPlugins();
		manager.enablePlugins();
		return manager;
	}

	// The answer to an ordinary ping from a client of this protocol number, after the plug-ins.
	public static ServerPing ping(PluginManager manager, int protocol) {
		PendingConnection connection = mock(PendingConnection.class);
		when(connection.getVersion()).thenReturn(protocol);
		ServerPing ping = new ServerPing(new ServerPing.Protocol("BungeeCord 1.8.x-1.21.x", protocol),
				new ServerPing.Players(1, 0, null), new TextComponent("Another Bungee server"), null);
		return manager.callEvent(new ProxyPingEvent(connection, ping, (event, error) -> {
		})).getResponse();
	}
}
