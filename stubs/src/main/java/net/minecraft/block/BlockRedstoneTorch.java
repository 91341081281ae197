// Stand-in for Minecraft 1.6.4's BlockRedstoneTorch (MCP class name, SRG member names): a lit torch that toggles
// 8 times within 60 ticks burns out. The stand-in has no redstone power: each update of a lit torch is a toggle.
package net.minecraft.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.world.World;

public class BlockRedstoneTorch extends Block {
    /** torchActive */
    private final boolean field_72130_a;
    /** the ticks of the last toggles */
    private final List<Long> toggles = new ArrayList<Long>();

    public BlockRedstoneTorch(int id, boolean active) {
        super(id, Material.field_76260_u);
        this.field_72130_a = active;
    }

    /** checkForBurnout: records a toggle; true at 8 within 60 ticks. */
    private boolean func_72128_l(World world, int x, int y, int z, boolean logToggle) {
        long now = world.func_82737_E();
        while (!this.toggles.isEmpty() && now - this.toggles.get(0) > 60L) {
            this.toggles.remove(0);
        }
        if (logToggle) {
            this.toggles.add(now);
        }
        return this.toggles.size() >= 8;
    }

    /** updateTick: a lit torch toggles off; burnt out, it fizzles and smokes. */
    @Override
    public void func_71847_b(World world, int x, int y, int z, Random random) {
        if (this.field_72130_a) {
            world.func_72832_d(x, y, z, Block.field_72035_aQ.field_71990_ca, world.func_72805_g(x, y, z), 3);
            if (this.func_72128_l(world, x, y, z, true)) {
                world.func_72908_a(x + 0.5D, y + 0.5D, z + 0.5D, "random.fizz", 0.5F, 2.6F);
                for (int i = 0; i < 5; ++i) {
                    world.func_72869_a("smoke", x + random.nextDouble() * 0.6D + 0.2D, y + random.nextDouble() * 0.6D + 0.2D,
                            z + random.nextDouble() * 0.6D + 0.2D, 0.0D, 0.0D, 0.0D);
                }
            }
        }
    }
}
