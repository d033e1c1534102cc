// Stand-in for Minecraft's Player: plain, just enough for this mod to run without the game.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

// A player: inventory with hands, open menu, abilities, and the messages shown to it (kept in a
// list). The use*/interact* methods are the host's way to click as a player would.
public abstract class Player extends LivingEntity {
    /** A chat line or action-bar text shown to this player. */
    public record Message(Component text, boolean actionBar) {
    }

    private final String name;
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu f_36096_;
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final List<Message> messages = new ArrayList<>();
    private boolean creative;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.inventoryMenu = new InventoryMenu(inventory, this);
        this.f_36096_ = inventoryMenu;
    }

    @Override
    public Component m_7755_() { return Component.m_237113_(name); }

    @Override
    public float getEyeHeight() { return 1.62F; }

    // ---- game mode ----

    public boolean m_7500_() { return creative; }

    public void setCreative(boolean creative) {
        this.creative = creative;
        abilities.f_35937_ = creative;
    }

    public boolean m_5833_() { return false; }

    public boolean m_7578_() { return false; }

    public boolean m_36341_() { return m_6144_(); }

    public Abilities m_150110_() { return abilities; }

    public ItemCooldowns m_36335_() { return cooldowns; }

    // ---- inventory ----

    public Inventory m_150109_() { return inventory; }

    @Override
    public ItemStack m_21205_() { return inventory.getSelected(); }

    @Override
    public ItemStack m_21206_() { return inventory.offhand.get(0); }

    @Override
    protected void setMainHandItem(ItemStack stack) { inventory.items.set(inventory.selected, stack); }

    @Override
    protected void setOffhandItem(ItemStack stack) { inventory.offhand.set(0, stack); }

    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }

    /** Throws a stack out in front of the player as an item entity (server side; null on the client). */
    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        if (stack.m_41619_() || m_9236_().m_5776_()) return null;
        Vec3 look = m_20154_().m_82490_(0.3);
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_() + look.f_82479_, m_20186_() + getEyeHeight() - 0.3,
                m_20189_() + look.f_82481_, stack);
        item.m_20256_(look);
        m_9236_().m_7967_(item);
        return item;
    }

    // ---- messages and sounds ----

    public void m_5661_(Component message, boolean actionBar) { messages.add(new Message(message, actionBar)); }

    public void m_213846_(Component message) { messages.add(new Message(message, false)); }

    public List<Message> getMessages() { return messages; }

    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_9236_().recordSound(this, m_20185_(), m_20186_(), m_20189_(), sound, source, volume, pitch);
    }

    // ---- menus ----

    public void closeContainer() {
        f_36096_.m_6877_(this);
        f_36096_ = inventoryMenu;
    }

    // ---- ticking ----

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        cooldowns.tick();
        if (!m_9236_().m_5776_() && f_36096_ != inventoryMenu && !f_36096_.m_6875_(this)) closeContainer();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    // ---- host-facing clicks ----

    /** Breaks a block as a player does: the block's m_5707_, then the level breaks it (drops unless creative). */
    public boolean breakBlock(BlockPos pos) {
        BlockState state = m_9236_().m_8055_(pos);
        state.m_60734_().m_5707_(m_9236_(), pos, state, this);
        return m_9236_().m_46953_(pos, !m_7500_(), this);
    }

    /** Right-click on an entity at a point on it (hitVec relative to the entity), as Forge and the game do. */
    public InteractionResult interactOn(Entity target, Vec3 hitVec, InteractionHand hand) {
        PlayerInteractEvent.EntityInteractSpecific event = new PlayerInteractEvent.EntityInteractSpecific(this, hand, target, hitVec);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        InteractionResult result = target.m_7111_(this, hitVec, hand);
        if (result.consumesAction()) return result;
        return target.m_6096_(this, hand);
    }

    /** Right-click on a block face: Forge event, item's onItemUseFirst, block use, then item useOn. */
    public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(this, hand, hit.m_82425_(), hit);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        ItemStack stack = m_21120_(hand);
        UseOnContext context = new UseOnContext(this, hand, hit);
        if (!stack.m_41619_()) {
            InteractionResult first = stack.m_41720_().onItemUseFirst(stack, context);
            if (first != InteractionResult.PASS) return first;
        }
        boolean skipBlock = m_6144_() && !(m_21205_().m_41619_() && m_21206_().m_41619_());
        if (!skipBlock) {
            BlockPos pos = hit.m_82425_();
            BlockState state = m_9236_().m_8055_(pos);
            InteractionResult used = state.m_60734_().m_6227_(state, m_9236_(), pos, this, hand, hit);
            if (used.consumesAction()) return used;
        }
        if (stack.m_41619_()) return InteractionResult.PASS;
        return stack.m_41720_().m_6225_(context);
    }

    /** Right-click in the air with the item in the hand. */
    public InteractionResult useItem(InteractionHand hand) {
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(this, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_()) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(m_9236_(), this, hand);
        if (result.getObject() != stack) setItemInHand(hand, result.getObject());
        return result.getResult();
    }

    // ---- save ----

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Creative", creative);
        // corelib keeps its tracked player state with the player's save data
        com.weltanix.corelib.playerstate.PlayerStateTracker.saveTo(this, tag);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        setCreative(tag.m_128471_("Creative"));
        com.weltanix.corelib.playerstate.PlayerStateTracker.loadFrom(this, tag);
    }
}
