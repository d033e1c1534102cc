// Stand-in for Minecraft's BlockPlaceContext: plain, just enough for this mod to run without the game.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

// The position a block goes to: the clicked cell when it can be replaced, else the cell in front
// of the clicked face.
public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.m_43725_(), context.m_43723_(), context.getHand(), context.m_43722_(), context.getHitResult());
        this.replaceClicked = m_43725_().m_8055_(getHitResult().m_82425_()).m_247087_();
        this.relativePos = getHitResult().m_82425_().m_121945_(getHitResult().m_82434_());
    }

    @Override
    public BlockPos m_8083_() { return replaceClicked ? super.m_8083_() : relativePos; }

    public boolean canPlace() { return m_43725_().m_8055_(m_8083_()).m_247087_(); }
}
