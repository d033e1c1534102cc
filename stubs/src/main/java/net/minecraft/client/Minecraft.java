// Stand-in for Minecraft's Minecraft: plain, just enough for this mod to run without the game.
package net.minecraft.client;

import java.io.File;
import java.util.function.Function;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * The client: made by the host with {@code new Minecraft(gameDir)} (which becomes the instance),
 * then given a level and a player with {@link #setLevel} and {@link #setPlayer}. {@link #tick()}
 * ticks the open screen, the particles and the sounds; the host sets the partial tick. Making it
 * also hooks NetworkHooks.openScreen to MenuScreens, so a menu opened for the player shows its screen.
 */
public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    public Screen f_91080_;
    public HitResult f_91077_;
    public final File f_91069_;
    public final GameRenderer f_91063_ = new GameRenderer();

    private final Window window = new Window(427, 240);
    private final SoundManager soundManager = new SoundManager();
    private final ParticleEngine particleEngine;
    private final TextureManager textureManager = new TextureManager();
    private final ModelManager modelManager = new ModelManager();
    private final ItemRenderer itemRenderer = new ItemRenderer(modelManager);
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher(modelManager);
    private final EntityRenderDispatcher entityRenderDispatcher;
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher;
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityModelSet entityModels = new EntityModelSet();
    // Client resources: the "assets" root on the classpath.
    private ResourceManager resourceManager = new ResourceManager("assets");
    private Overlay overlay;
    private float partialTick;
    private boolean windowActive = true;

    public Minecraft(File gameDirectory) {
        this.f_91069_ = gameDirectory;
        this.particleEngine = new ParticleEngine(textureManager);
        this.entityRenderDispatcher = new EntityRenderDispatcher(this);
        this.blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(this);
        instance = this;
        // NetworkHooks.openScreen hands the client menu here: its bound screen opens.
        NetworkHooks.client = new NetworkHooks.ClientSide() {
            @Override
            public Inventory inventory() {
                return f_91074_ == null ? null : f_91074_.m_150109_();
            }

            @Override
            public void openScreen(AbstractContainerMenu menu, Component title) {
                MenuScreens.create(menu.getType(), menu, inventory(), title);
            }
        };
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public void setLevel(ClientLevel level) {
        this.f_91073_ = level;
        this.particleEngine.setLevel(level);
    }

    public void setPlayer(LocalPlayer player) {
        this.f_91074_ = player;
    }

    // Ticks what the client ticks on its own (the level and its entities tick through the level):
    // the player's movement input from the keys, the open screen, particles and sounds.
    public void tick() {
        if (f_91074_ != null) f_91074_.applyInput(f_91066_);
        if (f_91080_ != null) f_91080_.tick();
        particleEngine.tick();
        soundManager.tick();
    }

    public void m_91152_(Screen screen) {
        Screen old = this.f_91080_;
        if (old != null && old != screen) old.removed();
        this.f_91080_ = screen;
        if (screen != null) screen.init(this, window.m_85445_(), window.m_85446_());
    }

    public float m_91296_() {
        return partialTick;
    }

    public void setPartialTick(float partialTick) {
        this.partialTick = partialTick;
    }

    public boolean m_91302_() {
        return windowActive;
    }

    public void setWindowActive(boolean active) {
        this.windowActive = active;
    }

    public Overlay m_91265_() {
        return overlay;
    }

    public void setOverlay(Overlay overlay) {
        this.overlay = overlay;
    }

    public Window m_91268_() {
        return window;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        return blockEntityRenderDispatcher;
    }

    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    public ModelManager m_91304_() {
        return modelManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public Function<ResourceLocation, TextureAtlasSprite> m_91258_(ResourceLocation atlas) {
        return textureManager.getAtlas(atlas)::getSprite;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public ParticleEngine particleEngine() {
        return particleEngine;
    }

    public EntityModelSet m_167973_() {
        return entityModels;
    }

    public ResourceManager m_91098_() {
        return resourceManager;
    }

    public void setResourceManager(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }
}
