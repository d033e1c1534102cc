// Stand-in for Minecraft's Minecraft: plain, just enough for this mod to run without the game.
package net.minecraft.client;

import java.io.File;
import java.util.function.Function;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import com.weltanix.corelib.hook.HeldItemRenderEvent;
import com.weltanix.corelib.hook.PlayerAnimationCompleteEvent;
import com.weltanix.corelib.hook.PlayerRenderBeginEvent;
import com.weltanix.corelib.hook.PlayerRenderFinishEvent;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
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
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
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
    private final PlayerModel<Player> playerModel = new PlayerModel<>(new ModelPart(), false);
    // Client resources: the "assets" root on the classpath.
    private ResourceManager resourceManager = new ResourceManager("assets");
    private Overlay overlay;
    private float partialTick;
    private boolean windowActive = true;

    public Minecraft(File gameDirectory) {
        this.f_91069_ = gameDirectory;
        gameDirectory.mkdirs();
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

    // A new level stops what the old one was playing.
    public void setLevel(ClientLevel level) {
        this.f_91073_ = level;
        this.soundManager.stopAll();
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

    // One frame as the game draws it: the camera at the player's eye with its angles from ViewportEvent.ComputeCameraAngles;
    // each level stage posted on the Forge bus, with every entity (players through corelib's player hooks) drawn before
    // AFTER_ENTITIES, every block entity before AFTER_BLOCK_ENTITIES (camera-relative) and the particles before
    // AFTER_PARTICLES; the batch ended; in first person RenderHandEvent for the main hand; then the GUI. Draws are
    // counted by the render buffers' buffer source.
    public GuiGraphics render() {
        float pt = partialTick;
        Camera camera = f_91063_.m_109153_();
        if (f_91074_ != null) {
            camera.m_90584_(f_91074_.m_20299_(pt));
            ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(camera, pt,
                    f_91074_.m_146908_(), f_91074_.m_146909_(), 0.0F);
            MinecraftForge.EVENT_BUS.post(angles);
            camera.setRotation(angles.getYaw(), angles.getPitch());
        }
        PoseStack pose = new PoseStack();
        MultiBufferSource.BufferSource buffers = renderBuffers.m_110104_();
        Vec3 cam = camera.m_90583_();
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            if (f_91073_ != null && stage == RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
                for (Entity e : f_91073_.m_104735_()) {
                    if (e == f_91074_ && f_91066_.m_92176_() == CameraType.FIRST_PERSON) continue;
                    double x = Mth.m_14139_(pt, e.f_19854_, e.m_20185_()) - cam.f_82479_;
                    double y = Mth.m_14139_(pt, e.f_19855_, e.m_20186_()) - cam.f_82480_;
                    double z = Mth.m_14139_(pt, e.f_19856_, e.m_20189_()) - cam.f_82481_;
                    if (e instanceof Player player) renderPlayer(player, x, y, z, pt, pose, buffers);
                    else entityRenderDispatcher.m_114384_(e, x, y, z, e.m_146908_(), pt, pose, buffers,
                            entityRenderDispatcher.m_114394_(e, pt));
                }
            }
            if (f_91073_ != null && stage == RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES) {
                for (BlockEntity be : f_91073_.getBlockEntities()) {
                    BlockPos p = be.m_58899_();
                    pose.m_85836_();
                    pose.m_85837_(p.m_123341_() - cam.f_82479_, p.m_123342_() - cam.f_82480_, p.m_123343_() - cam.f_82481_);
                    blockEntityRenderDispatcher.render(be, pt, pose, buffers);
                    pose.m_85849_();
                }
            }
            if (stage == RenderLevelStageEvent.Stage.AFTER_PARTICLES) particleEngine.render(camera, pt);
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, pt, camera));
        }
        buffers.m_109911_();
        if (f_91074_ != null && f_91066_.m_92176_() == CameraType.FIRST_PERSON) {
            MinecraftForge.EVENT_BUS.post(new RenderHandEvent(InteractionHand.MAIN_HAND, new PoseStack(), pt, 0.0F));
            buffers.m_109911_();
        }
        return renderGui();
    }

    // A player: corelib's hooks around the (empty) model, then the held item unless a hook cancels it.
    private void renderPlayer(Player player, double x, double y, double z, float pt, PoseStack pose,
                              MultiBufferSource.BufferSource buffers) {
        pose.m_85836_();
        pose.m_85837_(x, y, z);
        MinecraftForge.EVENT_BUS.post(new PlayerRenderBeginEvent(player, pose,
                buffers.m_6299_(RenderType.m_110458_(new ResourceLocation("textures/entity/player/wide/steve.png"))), pt));
        MinecraftForge.EVENT_BUS.post(new PlayerAnimationCompleteEvent(player, playerModel, pt));
        MinecraftForge.EVENT_BUS.post(new PlayerRenderFinishEvent(player, pose, playerModel));
        if (!MinecraftForge.EVENT_BUS.post(new HeldItemRenderEvent.Before(player)) && !player.m_21205_().m_41619_()) {
            itemRenderer.m_269128_(player.m_21205_(), ItemDisplayContext.THIRD_PERSON_RIGHT_HAND,
                    entityRenderDispatcher.m_114394_(player, pt), OverlayTexture.f_118083_, pose, buffers, f_91073_, 0);
        }
        pose.m_85849_();
    }

    // One frame of the GUI: RenderGuiEvent.Pre (canceling skips the HUD), each overlay's Post and RenderGuiEvent.Post,
    // then the open screen on top. Returns what was drawn.
    public GuiGraphics renderGui() {
        GuiGraphics g = new GuiGraphics();
        if (!MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(g, partialTick))) {
            for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(g, partialTick, overlay.type()));
            }
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(g, partialTick));
        }
        if (f_91080_ != null) f_91080_.m_88315_(g, 0, 0, partialTick);
        return g;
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

    public boolean m_91302_() {
        return windowActive;
    }

    public void setWindowActive(boolean active) {
        this.windowActive = active;
    }

    public Overlay m_91265_() {
        return overlay;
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
}
