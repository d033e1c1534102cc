/*
 * Runs an engine hoist that assembles one engine from a recipe's components, with all of its state
 * held in an EngineAssemblyProgress. startAssembly picks the engine and sizes the component slots
 * from its recipe. build consumes the recipe counts and moves the stage to BUILT. takeBuilt hands
 * the engine out and returns the stage to ASSEMBLING, and cancel hands items back and resets. Each
 * of these ends in syncAndSave, and progress is written under the "Progress" tag both for saving
 * and for client updates.
 */
package com.weltanix.vehicle.block.entity;

import com.weltanix.vehicle.assembly.EngineAssemblyProgress;
import com.weltanix.vehicle.assembly.EngineAssemblyRecipe;
import com.weltanix.vehicle.assembly.EngineAssemblyRecipes;
import com.weltanix.vehicle.assembly.EngineStage;
import com.weltanix.vehicle.common.EngineRegistry;
import com.weltanix.vehicle.entity.MotorType;
import com.weltanix.vehicle.init.NavSounds;
import com.weltanix.vehicle.init.NavTileEntities;
import com.weltanix.vehicle.item.MotorItem;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class EngineHoistBlockEntity extends BlockEntity implements GeoBlockEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * progress() returns this object itself, so changes made through it are marked for saving and
     * sent only when onSlotsChanged or another method calls syncAndSave.
     */
    private final EngineAssemblyProgress progress = new EngineAssemblyProgress();

    public EngineHoistBlockEntity(BlockPos pos, BlockState state) {
        super(NavTileEntities.ENGINE_HOIST.get(), pos, state);
    }

    public EngineAssemblyProgress progress() {
        return progress;
    }

    @Nullable
    public EngineAssemblyRecipe currentRecipe() {
        // Returns null without a level or a selected engine; the recipe is looked up again on each
        // call and is not stored.
        if (f_58857_ == null || progress.selectedEngine() == null) return null;
        return EngineAssemblyRecipes.forEngine(progress.selectedEngine(), f_58857_).orElse(null);
    }

    // ── Engine selection ──────────────────────────────────────────────────

    public void startAssembly(@Nullable MotorType engine, @Nullable Player player) {
        // Acts only with a level present and m_5776_ false; any other call does nothing.
        if (f_58857_ == null || f_58857_.m_5776_()) return;

        // Reselecting the current engine returns before anything is handed back, so a filled
        // assembly is kept; a null engine always falls through and clears the selection.
        if (engine != null && engine == progress.selectedEngine()) return;

        // Components and any built engine are handed back before the selection changes. Whatever
        // the first call does not take, the second call drops. With a null player nothing
        // is handed back.
        if (player != null) {
            for (ItemStack s : progress.components()) {
                // Copies are handed over, so the stacks held in progress are not given to the
                // player directly.
                ItemStack c = s.m_41777_();
                if (!c.m_41619_() && !player.m_36356_(c)) {
                    player.m_36176_(c, false);
                }
            }
            ItemStack b = progress.builtEngine().m_41777_();
            if (!b.m_41619_() && !player.m_36356_(b)) {
                player.m_36176_(b, false);
            }
        }

        // A null engine clears the selection with zero slots.
        if (engine == null) { progress.selectEngine(null, 0); syncAndSave(); return; }

        Optional<EngineAssemblyRecipe> recipe = EngineAssemblyRecipes.forEngine(engine, f_58857_);
        // An engine without a recipe also clears the selection instead of keeping the old one.
        if (recipe.isEmpty()) { progress.selectEngine(null, 0); syncAndSave(); return; }

        // The slot count is the recipe's component count; a recipe listing 3 components passes 3.
        progress.selectEngine(engine, recipe.get().components().size());
        syncAndSave();
    }

    // ── Slot change ───────────────────────────────────────────────────────

    public void onSlotsChanged() { syncAndSave(); }

    // ── Build ─────────────────────────────────────────────────────────────

    public void build() {
        if (f_58857_ == null || f_58857_.m_5776_()) return;

        EngineAssemblyRecipe recipe = currentRecipe();
        // Building needs a recipe, the ASSEMBLING stage and a complete assembly, so a second build
        // while BUILT is refused.
        if (recipe == null || progress.stage() != EngineStage.ASSEMBLING) return;
        if (!progress.isComplete(recipe)) return;

        MotorItem item = EngineRegistry.motorItem(progress.selectedEngine());
        // With no MotorItem for the engine, nothing is consumed.
        if (item == null) return;

        for (int i = 0; i < recipe.components().size(); i++) {
            ItemStack slot = progress.getComponent(i);
            // Slot i loses the count of recipe component i: 5 items in a slot needing 2 leaves 3,
            // and an emptied stack is replaced by ItemStack.f_41583_.
            slot.m_41774_(recipe.components().get(i).count());
            progress.setComponent(i, slot.m_41619_() ? ItemStack.f_41583_ : slot);
        }

        progress.setBuiltEngine(new ItemStack(item));
        progress.setStage(EngineStage.BUILT);

        // The sound plays at the block position plus 0.5 on each axis.
        f_58857_.m_6263_(null, f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5,
                f_58858_.m_123343_() + 0.5, NavSounds.BLOCK_ENGINE_HOIST_BUILD.get(), SoundSource.BLOCKS, 1.0f, 1.0f);

        syncAndSave();
    }

    // ── Take built engine ─────────────────────────────────────────────────

    public void takeBuilt(Player player) {
        if (f_58857_ == null || f_58857_.m_5776_()) return;
        // Only a BUILT hoist gives out an engine; afterwards the stage is ASSEMBLING again with
        // the remaining components kept, so another engine can be built.
        if (progress.stage() != EngineStage.BUILT) return;

        ItemStack engine = progress.builtEngine();
        // A copy is given, and the stored stack is then replaced with f_41583_ below.
        if (!engine.m_41619_() && !player.m_36356_(engine.m_41777_()))
            player.m_36176_(engine.m_41777_(), false);

        progress.setBuiltEngine(ItemStack.f_41583_);
        progress.setStage(EngineStage.ASSEMBLING);
        syncAndSave();
    }

    // ── Cancel ────────────────────────────────────────────────────────────

    public void cancel(@Nullable Player player) {
        if (f_58857_ == null || f_58857_.m_5776_()) return;

        // This is the same hand-back as in startAssembly; with a null player the items are not
        // returned before the reset.
        if (player != null) {
            for (ItemStack s : progress.components()) {
                ItemStack c = s.m_41777_();
                if (!c.m_41619_() && !player.m_36356_(c))
                    player.m_36176_(c, false);
            }
            ItemStack b = progress.builtEngine().m_41777_();
            if (!b.m_41619_() && !player.m_36356_(b))
                player.m_36176_(b, false);
        }

        progress.reset();
        syncAndSave();
    }

    // ── Sync ──────────────────────────────────────────────────────────────

    private void syncAndSave() {
        if (f_58857_ == null || f_58857_.m_5776_()) return;
        // Marks the entity for saving and calls m_7260_ with flag 2, passing the current state as
        // both the old and the new state.
        m_6596_();
        BlockState state = f_58857_.m_8055_(f_58858_);
        f_58857_.m_7260_(f_58858_, state, state, 2);
    }

    // ── NBT sync ──────────────────────────────────────────────────────────

    @Override
    protected void m_183515_(@NotNull CompoundTag tag) {
        super.m_183515_(tag);
        // Saving and the update tag both write progress under "Progress". Both loaders read it
        // only when the key is present, so a tag without it leaves progress unchanged.
        tag.m_128365_("Progress", progress.save());
    }

    @Override
    public void m_142466_(@NotNull CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_("Progress")) progress.load(tag.m_128469_("Progress"));
    }

    @Override
    @NotNull
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        tag.m_128365_("Progress", progress.save());
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        super.handleUpdateTag(tag);
        if (tag.m_128441_("Progress")) progress.load(tag.m_128469_("Progress"));
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // Client packets are built from this entity, and onDataPacket passes their tag on to
        // handleUpdateTag.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket pkt) {
        CompoundTag tag = pkt.m_131708_();
        // A packet without a tag is ignored.
        if (tag != null) handleUpdateTag(tag);
    }

    // ── GeckoLib ──────────────────────────────────────────────────────────

    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}
    /**
     * Returns the cache created with the entity; no animation controllers are registered.
     */
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
