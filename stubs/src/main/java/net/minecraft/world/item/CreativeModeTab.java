// Stand-in for Minecraft's CreativeModeTab: plain, just enough for this mod to run without the game.
package net.minecraft.world.item;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    private CreativeModeTab() {
    }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        public Builder m_257737_(Supplier<ItemStack> icon) {
            return this;
        }

        public Builder m_257941_(Component title) {
            return this;
        }

        public CreativeModeTab m_257652_() { return new CreativeModeTab(); }
    }
}
