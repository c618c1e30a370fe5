// Stand-in for Minecraft's permissions: a permission level, and the level a command source holds.
package net.minecraft.server.permissions;

public record Permissions(int level) {
    public static final Permissions COMMANDS_GAMEMASTER = new Permissions(2);

    public boolean hasPermission(Permissions permission) {
        return level >= permission.level;
    }
}
