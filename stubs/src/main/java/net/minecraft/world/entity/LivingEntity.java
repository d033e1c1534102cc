// Stand-in for Minecraft's LivingEntity: plain, just enough for this mod to run without the game.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    public float f_20902_;
    public float f_20900_;
    public float f_20883_;
    public float f_20884_;
    public float yHeadRot;
    private float health;
    private float maxHealth = 20.0F;
    private ItemStack mainHand = ItemStack.f_41583_;
    private ItemStack offHand = ItemStack.f_41583_;
    private HumanoidArm mainArm = HumanoidArm.RIGHT;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = maxHealth;
        setMaxUpStep(0.6F);
    }

    /**
     * This stub defines no synched data, unlike Minecraft, whose LivingEntity registers health and
     * other values here.
     */
    @Override
    protected void m_8097_() {
    }

    /**
     * Only Health is read and written here; Minecraft's LivingEntity also saves attributes,
     * effects and more.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
    }

    @Override
    public void setOldPosAndRot() {
        super.setOldPosAndRot();
        this.f_20884_ = f_20883_;
    }

    // ---- health ----

    public boolean isDeadOrDying() { return health <= 0; }

    @Override
    public boolean m_6084_() { return super.m_6084_() && !isDeadOrDying(); }

    /** Leaves the vehicle and, on the server, stands where the vehicle puts dismounting riders. */
    @Override
    public void stopRiding() {
        Entity vehicle = m_20202_();
        super.stopRiding();
        if (vehicle != null && !m_9236_().m_5776_()) {
            Vec3 spot = vehicle.m_7688_(this);
            moveTo(spot.f_82479_, spot.f_82480_, spot.f_82481_, m_146908_(), m_146909_());
        }
    }

    // ---- hands ----

    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? m_21205_() : m_21206_(); }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) setMainHandItem(stack);
        else setOffhandItem(stack);
    }

    public ItemStack m_21205_() { return mainHand; }

    public ItemStack m_21206_() { return offHand; }

    protected void setMainHandItem(ItemStack stack) { this.mainHand = stack; }

    protected void setOffhandItem(ItemStack stack) { this.offHand = stack; }

    public HumanoidArm m_5737_() { return mainArm; }

    // ---- rotation ----

    @Override
    public void m_5618_(float yaw) { this.f_20883_ = yaw; }

    @Override
    public void m_5616_(float yaw) { this.yHeadRot = yaw; }

    @Override
    public float m_6080_() { return yHeadRot; }
}
