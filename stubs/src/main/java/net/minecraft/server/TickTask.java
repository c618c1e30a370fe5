// Stand-in for Minecraft's TickTask: work scheduled on the server thread, run on the next tick.
package net.minecraft.server;

import org.jetbrains.annotations.NotNull;

public record TickTask(int tick, @NotNull Runnable runnable) implements Runnable {
    @Override
    public void run() {
        runnable.run();
    }
}
