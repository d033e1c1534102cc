/*
 * Scans a circle around the player for crude oil and reports the nearest find in chat, with a
 * sound. On use the cooldown is set, findNearestOil samples a two-block grid across every chunk
 * overlapping the radius within a clamped height band, and compassOf turns the offset into one of
 * eight direction keys. A miss gives a gray message naming the radius instead.
 */
package com.weltanix.vehicle.item;

import com.weltanix.vehicle.init.NavFuelFamily;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.Fluid;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Oil divining rod: scans nearby chunks for crude oil fluid and reports the horizontal
 * distance, compass direction and height of the closest find.
 */
public class OilProspectorItem extends Item {

    /**
     * Horizontal search radius in blocks, measured as a circle around the player's column and also
     * shown in the no-find message.
     */
    private static final int RADIUS = 48;
    private static final int STEP = 2;
    private static final int MIN_Y = -56;
    private static final int MAX_Y = 24;

    private static final int COOLDOWN = 40;

    /**
     * Eight direction keys, clockwise from north in 45 degree sectors; compassOf indexes into this
     * order, and each entry becomes a navsmotorsinc.direction translation key.
     */
    private static final String[] COMPASS = {
            "north", "north_east", "east", "south_east",
            "south", "south_west", "west", "north_west"
    };

    public OilProspectorItem(Properties properties) {
        super(properties);
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        if (level.m_5776_()) {
            return InteractionResultHolder.m_19090_(held);
        }

        // The cooldown is applied before the scan, so it holds whether or not oil is found.
        player.m_36335_().m_41524_(this, COOLDOWN);

        BlockPos origin = player.m_20183_();
        BlockPos found = findNearestOil(level, origin);
        if (found == null) {
            player.m_5661_(
                    Component.m_237110_("navsmotorsinc.oil_prospector.none", new Object[]{RADIUS})
                            .m_130940_(ChatFormatting.GRAY),
                    false
            );
            player.m_6330_(SoundEvents.f_12209_.m_203334_(), SoundSource.PLAYERS, 0.7f, 0.6f);
            return InteractionResultHolder.m_19090_(held);
        }

        int dx = found.m_123341_() - origin.m_123341_();
        int dz = found.m_123343_() - origin.m_123343_();
        // Horizontal distance only, rounded; for example dx 3, dz 4 gives 5. Height is reported
        // separately as the find's y.
        int distance = (int) Math.round(Math.sqrt((double) dx * dx + (double) dz * dz));
        String dir = compassOf(dx, dz);

        player.m_5661_(
                Component.m_237110_(
                                "navsmotorsinc.oil_prospector.found",
                                new Object[]{
                                        distance,
                                        Component.m_237115_("navsmotorsinc.direction." + dir),
                                        found.m_123342_()
                                }
                        )
                        .m_130940_(ChatFormatting.GOLD),
                false
        );

        // Closer = higher pitch. Maps 0..RADIUS to 1.5f..0.7f.
        float pitch = 0.7f + (1.0f - Math.min(1f, distance / (float) RADIUS)) * 0.8f;
        player.m_6330_(SoundEvents.f_144243_, SoundSource.PLAYERS, 1.0f, pitch);
        return InteractionResultHolder.m_19090_(held);
    }

    // ── Search ────────────────────────────────────────────────────────────────

    @Nullable
    private static BlockPos findNearestOil(Level level, BlockPos origin) {
        // If the clamped band is empty, for example in a level whose range lies entirely above 24,
        // nothing can be searched.
        int yLo = Math.max(level.m_141937_(), MIN_Y);
        int yHi = Math.min(level.m_151558_() - 1, MAX_Y);
        if (yLo > yHi) return null;

        BlockPos.MutableBlockPos cur = new BlockPos.MutableBlockPos();
        BlockPos best = null;
        long bestDistSq = Long.MAX_VALUE;

        // Arithmetic shift floors the division by 16, so negative coordinates land in the right
        // chunk: origin x of -5 gives chunks -53 >> 4 = -4 through 43 >> 4 = 2.
        int minCx = (origin.m_123341_() - RADIUS) >> 4;
        int maxCx = (origin.m_123341_() + RADIUS) >> 4;
        int minCz = (origin.m_123343_() - RADIUS) >> 4;
        int maxCz = (origin.m_123343_() + RADIUS) >> 4;

        for (int cx = minCx; cx <= maxCx; cx++) {
            for (int cz = minCz; cz <= maxCz; cz++) {
                if (!level.m_46805_(new BlockPos(cx << 4, 0, cz << 4))) continue;
                LevelChunk chunk = level.m_6325_(cx, cz);
                int xStart = Math.max(cx << 4, origin.m_123341_() - RADIUS);
                int xEnd   = Math.min((cx << 4) + 15, origin.m_123341_() + RADIUS);
                int zStart = Math.max(cz << 4, origin.m_123343_() - RADIUS);
                int zEnd   = Math.min((cz << 4) + 15, origin.m_123343_() + RADIUS);

                for (int x = xStart; x <= xEnd; x += STEP) {
                    for (int z = zStart; z <= zEnd; z += STEP) {
                        int ddx = x - origin.m_123341_();
                        int ddz = z - origin.m_123343_();
                        // Long arithmetic keeps the squares from overflowing; columns outside the
                        // circle are dropped next.
                        long distSq = (long) ddx * ddx + (long) ddz * ddz;
                        if (distSq > (long) RADIUS * RADIUS) continue;
                        // Columns no closer than the current best are skipped before any blocks
                        // are read, so on ties the first column found wins.
                        if (distSq >= bestDistSq) continue;

                        // Scans upward from yLo and stops at the first crude oil, so the reported
                        // height is the lowest sampled oil block in that column.
                        for (int y = yLo; y <= yHi; y += STEP) {
                            cur.m_122178_(x, y, z);
                            Fluid fluid = chunk.m_8055_(cur).m_60819_().m_76152_();
                            if (NavFuelFamily.CRUDE_OIL.matches(fluid)) {
                                best = new BlockPos(x, y, z);
                                bestDistSq = distSq;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return best;
    }

    private static String compassOf(int dx, int dz) {
        // atan2 of dx against -dz measures degrees clockwise from north (negative z); for example
        // dx 10, dz -10 gives 45.
        double angle = Math.toDegrees(Math.atan2(dx, -dz));
        if (angle < 0) angle += 360.0;
        // Adding 22.5 centers each 45 degree sector on its direction: 45 gives index 1,
        // north_east, and 350 gives 8, which the modulo wraps back to north.
        int index = (int) Math.floor((angle + 22.5) / 45.0);
        return COMPASS[index % COMPASS.length];
    }
}
