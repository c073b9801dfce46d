// Stand-in host for Minecraft and NeoForge: loads the mod, runs one server and a client per joined player, and reads the console lines that play the players' part.
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public class StandInServer {
	private static final IEventBus MOD_BUS = BusBuilder.builder().markerType(IModBusEvent.class).build();
	private static boolean loaded;
	public final MinecraftServer server = new MinecraftServer();
	private final Map<String, Minecraft> clients = new LinkedHashMap<>();
	private final Map<String, Map<AttachmentType<?>, Object>> saved = new HashMap<>();
	private final Map<Minecraft, Vec3> walking = new HashMap<>();

	public StandInServer() throws Exception {
		if (!loaded)
			loadMod();
		loaded = true;
		NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
	}

	public static void main(String[] args) throws Exception {
		Minecraft.echo = true;
		StandInServer host = new StandInServer();
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = input.readLine()) != null;) {
			try {
				System.out.print(host.run(line));
			} catch (RuntimeException e) {
				System.out.println("error: " + e);
			}
		}
	}

	private static void loadMod() throws Exception {
		ClassLoader loader = StandInServer.class.getClassLoader();
		Path toml = Path.of(loader.getResource("META-INF/neoforge.mods.toml").toURI());
		String modId = Files.readAllLines(toml).stream().filter(l -> l.trim().startsWith("modId")).findFirst().orElseThrow().replaceAll(".*\"(.*)\".*", "$1");
		try (Reader lang = new InputStreamReader(loader.getResourceAsStream("assets/" + modId + "/lang/en_us.json"), StandardCharsets.UTF_8)) {
			Component.LANGUAGE.putAll(new Gson().<Map<String, String>>fromJson(lang, new TypeToken<Map<String, String>>() {
			}.getType()));
		}
		Path root = toml.getParent().getParent();
		List<Class<?>> classes = new ArrayList<>();
		try (Stream<Path> files = Files.walk(root)) {
			for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList())
				classes.add(Class.forName(root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", ""), false, loader));
		}
		// Only a constructor taking just an IEventBus is tried, while NeoForge also accepts ones
		// that take ModContainer or Dist.
		for (Class<?> type : classes)
			if (type.isAnnotationPresent(Mod.class) && type.getAnnotation(Mod.class).value().equals(modId))
				type.getConstructor(IEventBus.class).newInstance(MOD_BUS);
		for (Class<?> type : classes) {
			// Every subscriber is registered whatever Dist it names, whereas FML registers one
			// only on a matching side.
			if (type.isAnnotationPresent(EventBusSubscriber.class)) {
				boolean modBus = false;
				for (Method method : type.getMethods())
					modBus |= method.isAnnotationPresent(SubscribeEvent.class) && IModBusEvent.class.isAssignableFrom(method.getParameterTypes()[0]);
				(modBus ? MOD_BUS : NeoForge.EVENT_BUS).register(type);
			}
		}
		MOD_BUS.post(new RegisterPayloadHandlersEvent());
		MOD_BUS.post(new RegisterMenuScreensEvent());
	}

	@SuppressWarnings("unchecked")
	public Minecraft join(String name, int permissionLevel) {
		if (clients.containsKey(name))
			throw new IllegalArgumentException(name + " has already joined");
		Minecraft client = new Minecraft();
		ServerPlayer player = new ServerPlayer(server, new GameProfile(name), permissionLevel);
		client.player = new LocalPlayer(client, player.getGameProfile(), permissionLevel);
		client.player.level().players.add(client.player);
		new ServerGamePacketListenerImpl(player, client);
		player.teleportTo(0.5, 64, 0.5);
		client.player.teleportTo(0.5, 64, 0.5);
		saved.getOrDefault(name, Map.of()).forEach((type, tag) -> ((INBTSerializable<Object>) player.getData(() -> (AttachmentType<Object>) type)).deserializeNBT(player.registryAccess(), tag));
		server.overworld().players.add(player);
		clients.put(name, client);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		return client;
	}

	public void leave(String name) {
		Minecraft client = client(name);
		ServerPlayer player = client.connection.player;
		player.doCloseContainer();
		// Attachments outlive a leave only in this host's memory, keyed by player name, not in
		// player save files, and only values that are INBTSerializable are kept.
		Map<AttachmentType<?>, Object> data = new HashMap<>();
		player.attachments.forEach((type, value) -> {
			if (type.serializable && value instanceof INBTSerializable<?> serializable)
				data.put(type, serializable.serializeNBT(player.registryAccess()));
		});
		saved.put(name, data);
		player.removed = true;
		server.overworld().players.remove(player);
		clients.remove(name);
		walking.remove(client);
	}

	public void tick() {
		for (Runnable packet; (packet = server.inbox.poll()) != null;)
			packet.run();
		// Only Post tick events are sent here; NeoForge also sends a Pre event for each player and
		// level tick.
		for (Player player : new ArrayList<>(server.overworld().players()))
			NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
		NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(server.overworld()));
		for (Minecraft client : new ArrayList<>(clients.values())) {
			client.makeCurrent();
			for (Runnable packet; (packet = client.inbox.poll()) != null;)
				packet.run();
			walk(client);
			if (client.screen != null)
				client.screen.tick();
			NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(client.player));
			NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(client.player.level()));
		}
	}

	/**
	 * Movement is a straight glide of at most 0.25 blocks a tick with no collision, set on client
	 * and server at once; a target 1 block away moves 0.25 for three ticks, then the last 0.25
	 * gives step 1, so it lands on the fourth tick and the target is dropped.
	 */
	private void walk(Minecraft client) {
		Vec3 target = walking.get(client);
		if (target == null)
			return;
		Player player = client.player;
		double dx = target.x() - player.getX(), dy = target.y() - player.getY(), dz = target.z() - player.getZ();
		double step = Math.min(1, 0.25 / Math.max(1e-9, Math.sqrt(dx * dx + dy * dy + dz * dz)));
		double x = player.getX() + dx * step, y = player.getY() + dy * step, z = player.getZ() + dz * step;
		if (step == 1)
			walking.remove(client);
		player.teleportTo(x, y, z);
		client.connection.handle(serverPlayer -> serverPlayer.teleportTo(x, y, z));
	}

	public Minecraft client(String name) {
		Minecraft client = clients.get(name);
		if (client == null)
			throw new IllegalArgumentException(name + " has not joined");
		return client;
	}

	public ServerPlayer player(String name) {
		return client(name).connection.player;
	}

	public String run(String line) {
		String[] words = line.trim().split("\\s+", 3);
		String output = "";
		if (words[0].equals("join")) {
			join(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0);
		} else if (words[0].equals("leave")) {
			leave(words[1]);
		} else if (words[0].equals("tick")) {
			for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--)
				tick();
			return "";
		} else if (words.length > 1) {
			output = act(words[0], words[1], words.length > 2 ? words[2] : "");
		} else if (!words[0].isEmpty()) {
			throw new IllegalArgumentException("Unknown line: " + line);
		}
		for (int i = 0; i < 4; i++)
			tick();
		return output;
	}

	private String act(String name, String action, String argument) {
		Minecraft client = client(name);
		client.makeCurrent();
		String[] parts = argument.split(" ", 2);
		if (action.startsWith("/")) {
			String command = (action + " " + argument).trim();
			client.connection.handle(player -> server.getCommands().performPrefixedCommand(new CommandSourceStack(player, server.overworld()), command));
		} else if (action.equals("click")) {
			widget(client, Button.class, argument).onPress();
		} else if (action.equals("type")) {
			EditBox field = widget(client, EditBox.class, parts[0]);
			field.setValue(parts.length > 1 ? field.getValue() + parts[1] : "");
		} else if (action.equals("check")) {
			widget(client, Checkbox.class, argument).onPress();
		} else if (action.equals("esc")) {
			client.screen.keyPressed(256, 0, 0);
		} else if (action.equals("move")) {
			double[] to = Arrays.stream(argument.split(" ")).mapToDouble(Double::parseDouble).toArray();
			walking.put(client, new Vec3(to[0], to[1], to[2]));
		} else if (action.equals("screen")) {
			return screen(name, parts[0].isEmpty() ? 0 : Integer.parseInt(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
		} else {
			throw new IllegalArgumentException("Unknown action: " + action);
		}
		return "";
	}

	private <T extends AbstractWidget> T widget(Minecraft client, Class<T> type, String text) {
		for (String suffix : new String[]{"." + text, text}) {
			if (client.screen != null)
				for (AbstractWidget widget : client.screen.children) {
					String key = widget.getMessage().key;
					if (type.isInstance(widget) && widget.visible && (strip(widget.getMessage().getString()).equalsIgnoreCase(text) && !text.isEmpty() || key != null && key.endsWith(suffix)))
						return type.cast(widget);
				}
		}
		throw new IllegalArgumentException("No visible " + type.getSimpleName() + " '" + text + "' on this screen");
	}

	public String screen(String name, int mouseX, int mouseY) {
		Minecraft client = client(name);
		client.makeCurrent();
		Player player = client.player;
		StringBuilder out = new StringBuilder("[" + name + "] " + (client.screen == null ? "no screen" : client.screen.getClass().getSimpleName()));
		out.append(" at ").append(player.getX()).append(' ').append(player.getY()).append(' ').append(player.getZ()).append('\n');
		if (client.screen == null)
			return out.toString();
		GuiGraphics graphics = new GuiGraphics();
		client.screen.render(graphics, mouseX, mouseY, 0);
		for (String text : graphics.texts)
			out.append("  text: ").append(strip(text)).append('\n');
		for (AbstractWidget widget : client.screen.children) {
			String key = widget.getMessage().key;
			key = key == null ? "" : key.substring(key.lastIndexOf('.') + 1);
			if (widget instanceof EditBox field)
				out.append("  field ").append(key).append(" = ").append(field.getValue()).append('\n');
			else if (widget instanceof Checkbox checkbox)
				out.append("  checkbox ").append(key).append(checkbox.selected() ? " [x]" : " [ ]").append('\n');
			else if (widget.visible)
				out.append("  button ").append(key).append(": ").append(strip(widget.getMessage().getString())).append('\n');
		}
		return out.toString();
	}

	private static String strip(String text) {
		return text.replaceAll("\u00a7.", "");
	}
}
