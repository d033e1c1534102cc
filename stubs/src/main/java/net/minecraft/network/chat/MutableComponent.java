// Stand-in for Minecraft's MutableComponent: plain, just enough for this mod to run without the game.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;       // literal text, or the translation key
    private final Object[] args;     // null for a literal
    private final Set<ChatFormatting> style = EnumSet.noneOf(ChatFormatting.class);
    private final List<Component> siblings = new ArrayList<>();

    private MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key, Object[] args) {
        return new MutableComponent(key, args.clone());
    }

    /** Literal text or translation key. */
    public String getText() { return text; }

    public Object[] getArgs() { return args == null ? new Object[0] : args.clone(); }

    /**
     * The game's style treats a colour as replacing the previous one and RESET as clearing the
     * style, while this stub's set keeps every format added.
     */
    public MutableComponent m_130940_(ChatFormatting format) {
        style.add(format);
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... formats) {
        Collections.addAll(style, formats);
        return this;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(text, args == null ? null : args.clone());
        copy.style.addAll(style);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(args == null ? text : translate());
        for (Component s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    private String translate() {
        String pattern = Language.getInstance().getOrDefault(text);
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
        }
        try {
            // String.format takes any Java specifier here, while the game's translation parser
            // takes only %s and indexed %n$s and shows the raw pattern for others.
            return String.format(pattern, shown);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent m && m.text.equals(text) && java.util.Arrays.equals(m.args, args)
                && m.style.equals(style) && m.siblings.equals(siblings);
    }

    @Override
    public int hashCode() {
        return text.hashCode() * 31 + siblings.hashCode();
    }

    @Override
    public String toString() {
        return (args == null ? "literal{" + text + "}" : "translation{" + text + ", " + java.util.Arrays.toString(args) + "}")
                + (style.isEmpty() ? "" : style.toString()) + (siblings.isEmpty() ? "" : siblings.toString());
    }
}
