package com.weltanix.vehicle.network.sync;

import com.weltanix.vehicle.entity.MotorRig;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.player.Player;

/**
 * A rig value kept in the entity's synced data, with a local copy for the client that drives.
 * The driving client reads and writes its own copy (so its input is not undone by the server's
 * echo); everyone else reads the synced data.
 */
public class SyncedVehicleData<T> {

    private final EntityDataAccessor<T> key;
    /** Last value set here, or pulled in by refresh. */
    private T local;

    /**
     * The accessor must already be defined on the owner's data; MotorRig subclasses define theirs
     * before their fields are built. Registers itself with the owner so refresh runs on updates.
     */
    public SyncedVehicleData(MotorRig owner, EntityDataAccessor<T> key) {
        this.key = key;
        this.local = owner.m_20088_().m_135370_(key);
        owner.trackSynced(this);
    }

    /**
     * On the client of the driving player this is the local copy; anywhere else the synced value.
     */
    public T get(MotorRig rig) {
        return drivenHere(rig) ? local : rig.m_20088_().m_135370_(key);
    }

    /**
     * Sets both the local copy and the synced data. Only the server's write reaches other
     * players; a client's write stays on that client.
     */
    public void set(MotorRig rig, T value) {
        this.local = value;
        rig.m_20088_().m_135381_(key, value);
    }

    /** The local copy, as the driving client predicts it. */
    public T predicted() {
        return local;
    }

    public EntityDataAccessor<T> param() {
        return key;
    }

    /** Pulls the synced value into the local copy. */
    public void refresh(MotorRig rig) {
        this.local = rig.m_20088_().m_135370_(key);
    }

    private static boolean drivenHere(MotorRig rig) {
        return rig.m_9236_().f_46443_ && rig.m_6688_() instanceof Player driver && driver.m_7578_();
    }
}
