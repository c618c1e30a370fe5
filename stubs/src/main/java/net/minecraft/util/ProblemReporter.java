// Stand-in for Minecraft's ProblemReporter: where problems met while saving go; DISCARDING drops them.
package net.minecraft.util;

public interface ProblemReporter {
    ProblemReporter DISCARDING = new ProblemReporter() {
    };
}
