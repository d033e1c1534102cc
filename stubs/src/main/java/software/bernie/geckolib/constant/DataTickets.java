// Stand-in for GeckoLib's DataTickets: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.constant;

public class DataTickets {
}
