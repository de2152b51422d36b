/*
 * Tests copy the built jar into a fresh plugins folder, boot it through StandInProxy.start, and
 * check the plugin only from outside. Every test must call start first, because it also sets
 * config to the path where the plugin writes its config.yml. They cover the defaults written on
 * first start and the command registration. They also check the ping rewrite for protocols missing
 * from ValidProtocolNumbers, and the command's permission and reload paths.
 */
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.io.IOException;
import java.nio.file.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

import net.md_5.bungee.api.*;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.plugin.PluginManager;

// Loads the packaged jar in the stand-in proxy, as a proxy would.
public class WrongVersionIT {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Path config;

	private PluginManager start() throws IOException {
		Path plugins = folder.newFolder("plugins").toPath();
		// The jar must be packaged beforehand; if target/WrongVersion.jar is absent, Files.copy
		// throws and the test fails.
		Files.copy(Paths.get("target/WrongVersion.jar"), plugins.resolve("WrongVersion.jar"));
		config = plugins.resolve("WrongVersion/config.yml");
		return StandInProxy.start(plugins.toFile());
	}

	@Test
	public void firstStartWritesDefaultsAndRegistersCommand() throws IOException {
		PluginManager manager = start();
		assertEquals("Prefix: '&7[&bWrongVersion&7]'\nCommandPermission: wrongversion.admin\nValidProtocolNumbers:\n- '47'\n"
				+ "VersionMessage: '&c1.X.X'\nMotdMessage: |-\n  &cYou use a wrong client version\n  &fPlease use &61.X\n",
				new String(Files.readAllBytes(config), UTF_8));
		assertTrue(manager.isExecutableCommand("wrongversion", mock(CommandSender.class)));
	}

	@Test
	public void onlyUnlistedProtocolsGetTheWrongVersionPing() throws IOException {
		PluginManager manager = start();
		assertEquals("BungeeCord 1.8.x-1.21.x", StandInProxy.ping(manager, 47).getVersion().getName());
		ServerPing unlisted = StandInProxy.ping(manager, 5);
		assertEquals("§c1.X.X", unlisted.getVersion().getName());
		assertEquals("§cYou use a wrong client version\n§fPlease use §61.X", unlisted.getDescriptionComponent().toPlainText());
	}

	@Test
	public void reloadNeedsThePermissionAndAppliesEdits() throws IOException {
		PluginManager manager = start();
		// Only the version text changes on disk; the following assertions show the running plugin
		// keeps the old value until an authorized reload.
		Files.write(config, new String(Files.readAllBytes(config), UTF_8).replace("&c1.X.X", "&aUse 1.8").getBytes(UTF_8));
		CommandSender guest = mock(CommandSender.class);
		CommandSender admin = mock(CommandSender.class);
		when(admin.hasPermission("wrongversion.admin")).thenReturn(true);

		manager.dispatchCommand(guest, "wrongversion reload");
		manager.dispatchCommand(admin, "wrongversion");
		verify(guest).sendMessage(argThat((BaseComponent reply) -> reply.toPlainText().contains("permission")));
		verify(admin).sendMessage(argThat((BaseComponent reply) -> reply.toPlainText().contains("Usage: /wrongversion reload")));
		// Neither the refused call nor the usage call reloaded, so the version name is still the
		// default.
		assertEquals("§c1.X.X", StandInProxy.ping(manager, 5).getVersion().getName());

		manager.dispatchCommand(admin, "wrongversion reload");
		assertEquals("§aUse 1.8", StandInProxy.ping(manager, 5).getVersion().getName());
	}
}
