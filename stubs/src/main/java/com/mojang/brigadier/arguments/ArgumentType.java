// Stand-in for brigadier's ArgumentType: an argument's kind; its value is the text it matched.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    // True when the argument takes the rest of the line rather than one word.
    boolean greedy();
}
