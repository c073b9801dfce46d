/*
 * Registers the /auth command tree when commands are registered. Every executor reads the level
 * and the executing entity from the command source and hands them to one procedure. Some executors
 * also pass the parsed argument context or the source's position. The procedures do all the actual
 * work, and every executor returns 0 whatever the outcome.
 */
package ixtarix.command;

import ixtarix.procedures.AuthorAddProcedure;
import ixtarix.procedures.AuthorClearProcedure;
import ixtarix.procedures.AuthorImportProcedure;
import ixtarix.procedures.AuthorRemoveProcedure;
import ixtarix.procedures.CommandAdminProcedure;
import ixtarix.procedures.CommandKeyProcedure;
import ixtarix.procedures.CommandLockProcedure;
import ixtarix.procedures.CommandLogoutProcedure;
import ixtarix.procedures.CommandLogoutSelfProcedure;
import ixtarix.procedures.CommandMenuProcedure;
import ixtarix.procedures.CommandResetPassProcedure;
import ixtarix.procedures.JoinGUIProcedure;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.HashMap;

import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber
public class AuthCommand {
	@SubscribeEvent
	public static void registerCommand(RegisterCommandsEvent event) {
		event.getDispatcher().register(Commands.literal("auth")
				.then(Commands.literal("login").executes(arguments -> {
					Level world = arguments.getSource().getLevel();
					Entity entity = arguments.getSource().getEntity();
					JoinGUIProcedure.execute(world, entity);
					return 0;
				}))
				.then(Commands.literal("logout").executes(arguments -> {
					Level world = arguments.getSource().getLevel();
					Entity entity = arguments.getSource().getEntity();
					CommandLogoutSelfProcedure.execute(world, entity);
					return 0;
				}).then(Commands.argument("user", EntityArgument.players()).executes(arguments -> {
					Level world = arguments.getSource().getLevel();
					Entity entity = arguments.getSource().getEntity();
					CommandLogoutProcedure.execute(world, arguments, entity);
					return 0;
				})))
				.then(Commands.literal("key").then(Commands.argument("user", EntityArgument.player()).executes(arguments -> {
					Level world = arguments.getSource().getLevel();
					Entity entity = arguments.getSource().getEntity();
					CommandKeyProcedure.execute(world, arguments, entity);
					return 0;
				})))
				.then(Commands.literal("lock").then(Commands.argument("user", EntityArgument.player()).then(Commands.argument("time", DoubleArgumentType.doubleArg()).executes(arguments -> {
					Level world = arguments.getSource().getLevel();
					Entity entity = arguments.getSource().getEntity();
					CommandLockProcedure.execute(world, arguments, entity);
					return 0;
				}))))
				.then(Commands.literal("passreset").then(Commands.argument("user", EntityArgument.player()).executes(arguments -> {
					Level world = arguments.getSource().getLevel();
					Entity entity = arguments.getSource().getEntity();
					CommandResetPassProcedure.execute(world, arguments, entity);
					return 0;
				})))
				.then(Commands.literal("menu").executes(arguments -> {
					Level world = arguments.getSource().getLevel();
					double x = arguments.getSource().getPosition().x();
					double y = arguments.getSource().getPosition().y();
					double z = arguments.getSource().getPosition().z();
					Entity entity = arguments.getSource().getEntity();
					CommandMenuProcedure.execute(world, x, y, z, entity);
					return 0;
				}))
				.then(Commands.literal("admin").executes(arguments -> {
					Level world = arguments.getSource().getLevel();
					double x = arguments.getSource().getPosition().x();
					double y = arguments.getSource().getPosition().y();
					double z = arguments.getSource().getPosition().z();
					Entity entity = arguments.getSource().getEntity();
					CommandAdminProcedure.execute(world, x, y, z, entity);
					return 0;
				}))
				.then(Commands.literal("authorization")
						.then(Commands.literal("add").then(Commands.argument("user", StringArgumentType.word()).executes(arguments -> {
							Level world = arguments.getSource().getLevel();
							Entity entity = arguments.getSource().getEntity();
							AuthorAddProcedure.execute(world, arguments, entity);
							return 0;
						})))
						.then(Commands.literal("remove").then(Commands.argument("user", StringArgumentType.word()).executes(arguments -> {
							Level world = arguments.getSource().getLevel();
							Entity entity = arguments.getSource().getEntity();
							AuthorRemoveProcedure.execute(world, arguments, entity);
							return 0;
						})))
						.then(Commands.literal("clear").executes(arguments -> {
							Level world = arguments.getSource().getLevel();
							Entity entity = arguments.getSource().getEntity();
							AuthorClearProcedure.execute(world, entity);
							return 0;
						}))
						.then(Commands.literal("import").then(Commands.argument("arguments", StringArgumentType.greedyString()).executes(arguments -> {
							Level world = arguments.getSource().getLevel();
							Entity entity = arguments.getSource().getEntity();
							// Keys are stringified indexes counted from the second
							// whitespace-separated token of the whole input.
							HashMap<String, String> cmdparams = new HashMap<>();
							int index = -1;
							// Example: "auth authorization import alice bob" yields "auth"
							// (skipped at index -1), then 0=authorization, 1=import, 2=alice,
							// 3=bob, so the imported names start at key "2".
							for (String param : arguments.getInput().split("\\s+")) {
								if (index >= 0)
									cmdparams.put(Integer.toString(index), param);
								index++;
							}
							AuthorImportProcedure.execute(world, entity, cmdparams);
							return 0;
						})))));
	}
}
