// Stand-in for Minecraft's KeyMapping: plain, just enough for this mod to run without the game.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.common.MinecraftForge;
import org.lwjgl.glfw.GLFW;

// A key binding whose state the host sets: press() counts a click and holds it down, release() lets go.
public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final int key;
    private final String category;
    private IKeyConflictContext conflictContext;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
        ALL.add(this);
    }

    public boolean m_90857_() {
        return down;
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    // Key name shown to the player: the character for printable keys, else the GLFW code.
    public Component m_90863_() {
        if (key >= 32 && key <= 96) return Component.m_237113_(String.valueOf((char) key));
        return Component.m_237113_("key" + key);
    }

    public void setKeyConflictContext(IKeyConflictContext context) {
        this.conflictContext = context;
    }

    public IKeyConflictContext getKeyConflictContext() {
        return conflictContext;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public int getKey() {
        return key;
    }

    public void press() {
        down = true;
        clickCount++;
    }

    public void release() {
        down = false;
    }

    // Presses or releases every mapping bound to this GLFW key code, then posts the key event as the keyboard does.
    public static void pressKey(int key) {
        for (KeyMapping m : ALL) if (m.key == key) m.press();
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, GLFW.GLFW_PRESS));
    }

    public static void releaseKey(int key) {
        for (KeyMapping m : ALL) if (m.key == key) m.release();
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, GLFW.GLFW_RELEASE));
    }

    public static void releaseAll() {
        for (KeyMapping m : ALL) {
            m.down = false;
            m.clickCount = 0;
        }
    }
}
