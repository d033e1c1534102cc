// Stand-in for GeckoLib's DataTicket: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.core.object;

/** A typed key for extra data carried by an AnimationState. */
public final class DataTicket<D> {
    private final String id;
    private final Class<? extends D> objectType;

    public DataTicket(String id, Class<? extends D> objectType) {
        this.id = id;
        this.objectType = objectType;
    }

    public String id() {
        return id;
    }

    public Class<? extends D> objectType() {
        return objectType;
    }

    @Override
    public String toString() {
        return "DataTicket{" + id + "}";
    }
}
