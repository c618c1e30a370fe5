// Stand-in for Minecraft's TagParser: reads SNBT text into a compound tag.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class TagParser {
    private static final Pattern NUMBER = Pattern.compile("([-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?|NaN|[-+]?Infinity)([bBsSlLfFdD]?)");
    private final String text;
    private int pos;

    private TagParser(String text) {
        this.text = text;
    }

    // Reads one compound; anything but whitespace after it is an error.
    public static @NotNull CompoundTag parseCompoundFully(@NotNull String text) throws CommandSyntaxException {
        TagParser parser = new TagParser(text);
        CompoundTag tag = parser.compound();
        if (parser.peek() != 0) {
            throw parser.error("Unexpected trailing data");
        }
        return tag;
    }

    private CompoundTag compound() throws CommandSyntaxException {
        expect('{');
        CompoundTag tag = new CompoundTag();
        if (!accept('}')) {
            do {
                String key = isQuote(peek()) ? quoted() : word("key");
                expect(':');
                tag.put(key, value());
            } while (accept(','));
            expect('}');
        }
        return tag;
    }

    /**
     * Typed arrays such as [I;1,2] are not read here, because the ';' fails the closing ']' check;
     * Minecraft's parser makes an int, byte or long array tag from them.
     */
    private ListTag list() throws CommandSyntaxException {
        expect('[');
        ListTag list = new ListTag();
        if (!accept(']')) {
            do {
                list.add(value());
            } while (accept(','));
            expect(']');
        }
        return list;
    }

    private Tag value() throws CommandSyntaxException {
        char next = peek();
        if (next == '{') {
            return compound();
        }
        if (next == '[') {
            return list();
        }
        if (isQuote(next)) {
            return StringTag.valueOf(quoted());
        }
        return scalar(word("value"));
    }

    // true/false become bytes; numbers take their suffix type (int or double without one); the rest is a string.
    private static Tag scalar(String word) {
        if (word.equals("true") || word.equals("false")) {
            return ByteTag.valueOf(word.equals("true"));
        }
        Matcher matcher = NUMBER.matcher(word);
        if (matcher.matches()) {
            String number = matcher.group(1);
            boolean whole = number.matches("[-+]?\\d+");
            try {
                Tag tag = switch (matcher.group(2).toLowerCase(Locale.ROOT)) {
                    case "b" -> whole ? new ByteTag(Byte.parseByte(number)) : null;
                    case "s" -> whole ? ShortTag.valueOf(Short.parseShort(number)) : null;
                    case "l" -> whole ? new LongTag(Long.parseLong(number)) : null;
                    case "f" -> FloatTag.valueOf(Float.parseFloat(number));
                    case "d" -> DoubleTag.valueOf(Double.parseDouble(number));
                    default -> whole ? IntTag.valueOf(Integer.parseInt(number)) : number.matches(".*\\d.*") ? DoubleTag.valueOf(Double.parseDouble(number)) : null;
                };
                if (tag != null) {
                    return tag;
                }
            } catch (NumberFormatException ignored) {
                // Out of range for its type: kept as a string.
            }
        }
        return StringTag.valueOf(word);
    }

    private String quoted() throws CommandSyntaxException {
        char quote = text.charAt(pos++);
        StringBuilder out = new StringBuilder();
        while (pos < text.length()) {
            char next = text.charAt(pos++);
            if (next == quote) {
                return out.toString();
            }
            out.append(next == '\\' && pos < text.length() ? text.charAt(pos++) : next);
        }
        throw error("Unclosed quoted string");
    }

    // An unquoted run of [A-Za-z0-9._+-].
    private String word(String what) throws CommandSyntaxException {
        int start = pos;
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) && text.charAt(pos) < 128 || "._+-".indexOf(text.charAt(pos)) >= 0)) {
            pos++;
        }
        if (start == pos) {
            throw error("Expected " + what);
        }
        return text.substring(start, pos);
    }

    private static boolean isQuote(char next) {
        return next == '"' || next == '\'';
    }

    // The next character after whitespace, or 0 at the end.
    private char peek() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
        return pos < text.length() ? text.charAt(pos) : 0;
    }

    private boolean accept(char expected) {
        if (peek() != expected) {
            return false;
        }
        pos++;
        return true;
    }

    private void expect(char expected) throws CommandSyntaxException {
        if (!accept(expected)) {
            throw error("Expected '" + expected + "'");
        }
    }

    private CommandSyntaxException error(String message) {
        return new CommandSyntaxException(message + " at position " + pos + ": " + text);
    }
}
