// Stand-in for vanilla's commands and for what players and the local client do, as console commands of the host.
package net.minecraft.server.commands;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.datafixers.util.Either;

import de.marhali.json5.Json5Object;

import dev.ftb.mods.ftblibrary.client.config.EditableConfigGroup;
import dev.ftb.mods.ftblibrary.client.config.gui.EditConfigScreen;
import dev.ftb.mods.ftblibrary.client.gui.screens.BaseScreen;
import dev.ftb.mods.ftblibrary.util.TooltipList;
import dev.ftb.mods.ftbquests.FTBQuestsEventHandler;
import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.client.gui.quests.QuestButton;
import dev.ftb.mods.ftbquests.client.gui.quests.TaskButton;
import dev.ftb.mods.ftbquests.quest.BaseQuestFile;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.QuestObject;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;
import dev.ftb.mods.ftbquests.quest.TeamData;
import dev.ftb.mods.ftbquests.quest.reward.Reward;
import dev.ftb.mods.ftbquests.quest.task.Task;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

import org.jetbrains.annotations.NotNull;

public class ConsoleCommands {
    private interface Action {
        void run(CommandContext<CommandSourceStack> context) throws Exception;
    }

    public static void register(@NotNull CommandDispatcher<CommandSourceStack> dispatcher) {
        command(dispatcher, "join player team", c -> Main.join(server(c), text(c, "player"), text(c, "team")));
        command(dispatcher, "leave player", c -> Main.leave(server(c), player(c)));
        command(dispatcher, "op player", c -> server(c).getPlayerList().op(player(c).getUUID()));
        command(dispatcher, "lock team locked", c -> team(c).setLocked(Boolean.parseBoolean(text(c, "locked"))));
        command(dispatcher, "as player command...", c -> server(c).getCommands().performPrefixedCommand(player(c).createCommandSourceStack(), text(c, "command")));
        // Unlike vanilla /tick, which sets the tick rate or steps a frozen game, this runs count
        // ticks at once with a 50 ms sleep after each, holding the console thread until done.
        command(dispatcher, "tick count", c -> {
            for (int i = Integer.parseInt(text(c, "count")); i > 0; i--) {
                Main.tick(server(c));
                Thread.sleep(50L);
            }
        });
        // Unlike vanilla /kill, the named player is the killer: an entity of the given type is
        // made only to die, and a mob kill is counted when the death event is not cancelled.
        command(dispatcher, "kill player entity", c -> {
            LivingEntity killed = new LivingEntity(Identifier.parse(text(c, "entity")), UUID.randomUUID());
            if (!NeoForge.EVENT_BUS.post(new LivingDeathEvent(killed, new DamageSource(player(c)))).isCanceled()) {
                player(c).getStats().increment(Stats.CUSTOM.get(Identifier.parse("mob_kills")), 1);
                FTBQuestsEventHandler.INSTANCE.onPlayerKilledEntity(killed, new DamageSource(player(c)));
            }
        });
        // No drops or respawn happen here, unlike a vanilla death: the player stays in the game
        // and health returns to its maximum.
        command(dispatcher, "die player", c -> {
            if (!NeoForge.EVENT_BUS.post(new LivingDeathEvent(player(c), new DamageSource(null))).isCanceled()) {
                player(c).getStats().increment(Stats.CUSTOM.get(Identifier.parse("deaths")), 1);
                player(c).setHealth(player(c).getMaxHealth());
                say(c, player(c).getScoreboardName() + " died");
            }
        });
        // Unlike vanilla /damage, health is set directly with no damage type, and only the
        // post-damage event fires, carrying the drop in health as read back.
        command(dispatcher, "damage player amount", c -> {
            float before = player(c).getHealth();
            player(c).setHealth(before - Float.parseFloat(text(c, "amount")));
            NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(player(c), before - player(c).getHealth()));
        });
        // Vanilla /data refuses to modify players; here Health sets the health and any other key
        // stores the value, parsed as SNBT, in the player's data.
        command(dispatcher, "data player key value...", c -> {
            if (text(c, "key").equals("Health")) {
                player(c).setHealth(Float.parseFloat(text(c, "value")));
            } else {
                player(c).data.put(text(c, "key"), TagParser.parseCompoundFully("{v:" + text(c, "value") + "}").get("v"));
            }
        });
        command(dispatcher, "stat player stat amount", c -> player(c).getStats().increment(Stats.CUSTOM.get(Identifier.parse(text(c, "stat"))), Integer.parseInt(text(c, "amount"))));
        // Unlike vanilla /give, the count is required here.
        command(dispatcher, "give player item count", c -> player(c).getInventory().placeItemBackInInventory(new ItemStack(ItemStack.item(text(c, "item")).getOrThrow(), Integer.parseInt(text(c, "count")))));
        command(dispatcher, "inventory player", c -> say(c, player(c).getInventory().toString()));
        // Unlike vanilla /attribute, there are no get or set subcommands: this prints the value
        // together with the current health.
        command(dispatcher, "attribute player attribute", c -> {
            AttributeInstance instance = player(c).getAttribute(BuiltInRegistries.ATTRIBUTE.get(Identifier.parse(text(c, "attribute"))).orElseThrow());
            say(c, instance == null ? "No such attribute" : text(c, "attribute") + " = " + instance.getValue() + ", health " + player(c).getHealth());
        });
        command(dispatcher, "submit player task", c -> {
            ServerPlayer player = player(c);
            Task task = (Task) object(file(), c, "task");
            file().withPlayerContext(player, () -> task.submitTask(file().getTeamData(player).orElseThrow(), player, ItemStack.EMPTY));
        });
        command(dispatcher, "interact player", c -> FTBQuestsEventHandler.INSTANCE.playerInteract(player(c), Either.left(new BlockPos(0, 64, 0))));
        command(dispatcher, "claim player reward", c -> say(c, ((Reward) object(file(), c, "reward")).tryClaim(player(c), true) ? "Claimed" : "Cannot claim"));
        command(dispatcher, "progress player", c -> {
            ServerPlayer player = player(c);
            TeamData data = file().getTeamData(player).orElseThrow();
            for (Quest quest : file().collect(Quest.class)) {
                say(c, "quest " + hex(quest) + (data.isCompleted(quest) ? " completed" : ""));
                quest.getTasks().forEach(task -> say(c, "  task " + hex(task) + ": " + data.getProgress(task) + "/" + task.getMaxProgress() + (data.isCompleted(task) ? " completed" : "")));
                quest.getRewards().forEach(reward -> say(c, "  reward " + hex(reward) + ": " + data.getClaimType(player.getUUID(), reward)));
            }
        });
        command(dispatcher, "tooltips", c -> {
            for (Quest quest : client().collect(Quest.class)) {
                TooltipList list = new TooltipList();
                new QuestButton(quest).addMouseOverText(list);
                quest.getTasks().forEach(task -> new TaskButton(task).addMouseOverText(list));
                list.getLines().forEach(line -> say(c, line.getString()));
            }
        });
        command(dispatcher, "edit object", c -> {
            QuestObject edited = object(client(), c, "object");
            QuestObject target = object(file(), c, "object");
            EditableConfigGroup group = new EditableConfigGroup("ftbquests", accepted -> {
                if (accepted) {
                    Json5Object json = new Json5Object();
                    edited.writeData(json, server(c).registryAccess());
                    target.readData(json, server(c).registryAccess());
                    file().edited = true;
                }
            });
            edited.fillConfigGroup(group);
            EditConfigScreen screen = new EditConfigScreen(group);
            screen.setAutoclose(true);
            screen.openGui();
            screen(c);
        });
        command(dispatcher, "screen", ConsoleCommands::screen);
        command(dispatcher, "click row", c -> {
            current().click(Integer.parseInt(text(c, "row")));
            screen(c);
        });
        command(dispatcher, "set row value...", c -> {
            say(c, current().set(Integer.parseInt(text(c, "row")), text(c, "value")) ? "Set" : "Refused");
            screen(c);
        });
        command(dispatcher, "accept", c -> {
            current().accept();
            screen(c);
        });
        command(dispatcher, "cancel", c -> {
            current().cancel();
            screen(c);
        });
        command(dispatcher, "suggest line...", c -> say(c, String.valueOf(dispatcher.getCompletionSuggestions(dispatcher.parse(text(c, "line") + " ", c.getSource())).join().getList())));
        command(dispatcher, "save", c -> Main.save(server(c)));
        command(dispatcher, "stop", c -> Main.stop(server(c)));
    }

    /**
     * Registers a literal followed by word arguments; an argument named with "..." takes the rest of the line.
     */
    private static void command(CommandDispatcher<CommandSourceStack> dispatcher, String usage, Action action) {
        Command<CommandSourceStack> command = c -> {
            try {
                action.run(c);
            } catch (CommandSyntaxException e) {
                throw e;
            } catch (Exception e) {
                throw new CommandSyntaxException(String.valueOf(e.getMessage()));
            }
            return 1;
        };
        String[] words = usage.split(" ");
        ArgumentBuilder<CommandSourceStack, ?> node = null;
        for (int i = words.length - 1; i > 0; i--) {
            var argument = Commands.argument(words[i].replace("...", ""), words[i].endsWith("...") ? StringArgumentType.greedyString() : StringArgumentType.word());
            node = node == null ? argument.executes(command) : argument.then(node);
        }
        LiteralArgumentBuilder<CommandSourceStack> literal = Commands.literal(words[0]);
        dispatcher.register(node == null ? literal.executes(command) : literal.then(node));
    }

    private static String text(CommandContext<CommandSourceStack> context, String name) {
        return StringArgumentType.getString(context, name);
    }

    private static void say(CommandContext<CommandSourceStack> context, String text) {
        context.getSource().sendSystemMessage(Component.literal(text));
    }

    private static MinecraftServer server(CommandContext<CommandSourceStack> context) {
        return context.getSource().getServer();
    }

    private static ServerPlayer player(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = server(context).getPlayerList().getPlayerByName(text(context, "player"));
        if (player == null) {
            throw new CommandSyntaxException("No player named " + text(context, "player"));
        }
        return player;
    }

    private static TeamData team(CommandContext<CommandSourceStack> context) {
        return file().teamData(UUID.nameUUIDFromBytes(("team:" + text(context, "team")).getBytes(StandardCharsets.UTF_8)));
    }

    private static ServerQuestFile file() {
        return ServerQuestFile.getInstance();
    }

    private static ClientQuestFile client() throws CommandSyntaxException {
        if (!ClientQuestFile.exists()) {
            throw new CommandSyntaxException("The local client is not connected");
        }
        return ClientQuestFile.getInstance();
    }

    private static QuestObject object(BaseQuestFile file, CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        QuestObject object = file.get(Long.parseUnsignedLong(text(context, name), 16));
        if (object == null) {
            throw new CommandSyntaxException("No quest object " + text(context, name));
        }
        return object;
    }

    private static String hex(QuestObject object) {
        return Long.toUnsignedString(object.id, 16);
    }

    private static BaseScreen current() throws CommandSyntaxException {
        if (Minecraft.getInstance().screen == null) {
            throw new CommandSyntaxException("No screen is open");
        }
        return Minecraft.getInstance().screen;
    }

    private static void screen(CommandContext<CommandSourceStack> context) {
        BaseScreen screen = Minecraft.getInstance().screen;
        say(context, screen == null ? "No screen is open" : String.join("\n", screen.lines()));
    }
}
